// Stand-in for the definition of a text processing option: its name and default values.
package atg.searchadmin.repository.service.tpo;

public class TextProcessingOption {

  private final String mName;

  private final String[] mDefaultValues;

  public TextProcessingOption(String pName, String... pDefaultValues) {
    mName = pName;
    mDefaultValues = pDefaultValues;
  }

  public String getName() {
    return mName;
  }

  public String[] getDefaultValues() {
    return mDefaultValues;
  }
}
