// Stand-in for the repository's named set of term weights.
package atg.searchadmin.repository.beans.termweights;

public class TermWeightSet {

  private final String mId;

  private final String mName;

  public TermWeightSet(String pId, String pName) {
    mId = pId;
    mName = pName;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }
}
