// Stand-in for the repository's term dictionary, the top of a tree of terms, in one language.
package atg.searchadmin.repository.beans.dictionary;

public class TermDictionary extends TermParentNode {

  private final String mLanguage;

  public TermDictionary(String pId, String pName, String pLanguage) {
    super(pId, pName, TermParentNodeNodeType.getTermDictionary());
    mLanguage = pLanguage;
  }

  public String getLanguage() {
    return mLanguage;
  }
}
