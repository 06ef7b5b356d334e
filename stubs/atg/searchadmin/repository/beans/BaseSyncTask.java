// Stand-in for the repository's base indexing task bean: the project a task indexes and its type.
package atg.searchadmin.repository.beans;

public class BaseSyncTask {

  private SearchProject mSearchProject;

  private SyncTaskType mTaskType;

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
}
