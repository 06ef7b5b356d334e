// Stand-in for the repository's search project bean.
package atg.searchadmin.repository.beans;

public class SearchProject {

  private String mId;

  private String mName;

  public SearchProject(String pId, String pName) {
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
