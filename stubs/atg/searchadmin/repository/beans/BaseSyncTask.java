// Stand-in for the repository's base indexing task bean: the project a task indexes, its type and
// the customization data selections it was made with.
package atg.searchadmin.repository.beans;

import java.util.ArrayList;
import java.util.List;

public class BaseSyncTask {

  private SearchProject mSearchProject;

  private SyncTaskType mTaskType;

  private final List<BaseCustomizationDataSelection> mCustomDataSelections =
      new ArrayList<BaseCustomizationDataSelection>();

  public BaseSyncTask(SearchProject pSearchProject, SyncTaskType pTaskType) {
    mSearchProject = pSearchProject;
    mTaskType = pTaskType;
  }

  public SearchProject getSearchProject() {
    return mSearchProject;
  }

  public SyncTaskType getTaskType() {
    return mTaskType;
  }

  /** The task's customization data selections; add to the list to give it some. */
  public List<BaseCustomizationDataSelection> getCustomDataSelections() {
    return mCustomDataSelections;
  }
}
