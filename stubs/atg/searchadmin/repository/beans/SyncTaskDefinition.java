// Stand-in for the repository's indexing task definition bean: the task a project runs, and when.
package atg.searchadmin.repository.beans;

public class SyncTaskDefinition {

  private String mId;

  private BaseSyncTask mBaseSyncTask;

  private String mSchedule;

  public SyncTaskDefinition(String pId, BaseSyncTask pBaseSyncTask, String pSchedule) {
    mId = pId;
    mBaseSyncTask = pBaseSyncTask;
    mSchedule = pSchedule;
  }

  public String getId() {
    return mId;
  }

  public BaseSyncTask getBaseSyncTask() {
    return mBaseSyncTask;
  }

  /** The schedule as the scheduler's text, or null. */
  public String getSchedule() {
    return mSchedule;
  }
}
