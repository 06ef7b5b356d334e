// Stand-in for the customization adapters' types of customization: each value's string form is the
// data type that project selections record.
package atg.search.adapter.customization;

public enum CustomizationType {
  REFINEMENT_CONFIGURATION("Refinement Configuration"),
  LANGUAGE_CONFIGURATION("Language Configuration"),
  TERM_WEIGHTS("Term Weights"),
  PROJECT_TEXT_PROCESSING_OPTIONS("Project Text Processing Options"),
  CONTENT_SET_TEXT_PROCESSING_OPTIONS("Content Set Text Processing Options");

  private final String mName;

  CustomizationType(String pName) {
    mName = pName;
  }

  /** The type whose string form is the given one; null when there is none. */
  public static CustomizationType getEnumFromString(String pName) {
    for (CustomizationType type : values()) {
      if (type.mName.equals(pName)) {
        return type;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return mName;
  }
}
