// Stand-in for the repository's topic set, the top of a tree of topics.
package atg.searchadmin.repository.beans;

public class TopicSet {

  private final String mId;

  private final String mName;

  public TopicSet(String pId, String pName) {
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
