// Stand-in for the repository's search project bean.
package atg.searchadmin.repository.beans;

import java.util.ArrayList;
import java.util.List;

public class SearchProject {

  private String mId;

  private String mName;

  private final List<SyncTaskDefinition> mSyncTaskDefinitions = new ArrayList<SyncTaskDefinition>();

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

  /** The project's indexing task definitions; add to the list to give it some. */
  public List<SyncTaskDefinition> getSyncTaskDefinitions() {
    return mSyncTaskDefinitions;
  }
}
