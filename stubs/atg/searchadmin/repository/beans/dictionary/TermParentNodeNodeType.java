// Stand-in for the repository's kinds of term tree nodes: a dictionary (the top of a tree) or a
// term within it.
package atg.searchadmin.repository.beans.dictionary;

public class TermParentNodeNodeType {

  private static final TermParentNodeNodeType TERM_DICTIONARY = new TermParentNodeNodeType();

  private static final TermParentNodeNodeType TERM = new TermParentNodeNodeType();

  private TermParentNodeNodeType() {
  }

  public static TermParentNodeNodeType getTermDictionary() {
    return TERM_DICTIONARY;
  }

  public static TermParentNodeNodeType getTerm() {
    return TERM;
  }
}
