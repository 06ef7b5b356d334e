// Stand-in for the repository's value of one option in a text processing options set.
package atg.searchadmin.repository.beans.tpo;

public class TextProcessingOptionBase {

  private final String[] mValues;

  public TextProcessingOptionBase(String... pValues) {
    mValues = pValues;
  }

  public String[] getValues() {
    return mValues;
  }
}
