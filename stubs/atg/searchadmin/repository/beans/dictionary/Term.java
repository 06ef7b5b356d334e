// Stand-in for the repository's term: a node under a dictionary or another term.
package atg.searchadmin.repository.beans.dictionary;

public class Term extends TermParentNode {

  private final TermParentNode mParentNode;

  public Term(String pId, String pName, TermParentNode pParentNode) {
    super(pId, pName, TermParentNodeNodeType.getTerm());
    mParentNode = pParentNode;
  }

  public TermParentNode getParentNode() {
    return mParentNode;
  }
}
