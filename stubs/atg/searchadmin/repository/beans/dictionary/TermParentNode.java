// Stand-in for the repository's node of a term tree: a dictionary or a term.
package atg.searchadmin.repository.beans.dictionary;

public abstract class TermParentNode {

  private final String mId;

  private final String mName;

  private final TermParentNodeNodeType mNodeType;

  protected TermParentNode(String pId, String pName, TermParentNodeNodeType pNodeType) {
    mId = pId;
    mName = pName;
    mNodeType = pNodeType;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public TermParentNodeNodeType getNodeType() {
    return mNodeType;
  }
}
