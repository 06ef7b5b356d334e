package atg.searchadmin.adminui.navigation;

/**
 * The types of content source the UI knows, the component
 * /atg/searchadmin/adminui/navigation/SourceTypesComponent: one component per type.
 */
public class SourceTypesComponent {

  private SourceTypeComponent[] mSourceTypes = new SourceTypeComponent[0];

  public void setSourceTypes(SourceTypeComponent[] pSourceTypes) {
    mSourceTypes = pSourceTypes;
  }

  /** The source type with that id (the Type of a content source's extra configuration), or null. */
  public SourceTypeComponent getSourceTypeById(String pId) {
    for (SourceTypeComponent sourceType : mSourceTypes) {
      if (sourceType.getId().equals(pId)) {
        return sourceType;
      }
    }
    return null;
  }
}
