package atg.searchadmin.adminui.formhandlers;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.HistoryService;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * One indexing task of a project's history as the pages show it: its name, its times as display
 * text, the size of its index and where that index is deployed now.
 */
public class SynchronizationTaskHistoryHelper {

  /**
   * The format of the start and end times.
   */
  public static final String DATE_FORMAT = "MM/dd/yyyy h:mm a";

  private SyncTask mSyncTask;

  private HistoryService mHistoryService;

  public SynchronizationTaskHistoryHelper(SyncTask pSyncTask, HistoryService pHistoryService) {
    mSyncTask = pSyncTask;
    mHistoryService = pHistoryService;
  }

  public SyncTask getSyncTask() {
    return mSyncTask;
  }

  public String getSyncTaskName() {
    return mSyncTask.getName();
  }

  /**
   * @return the environments the task's index is deployed to now, maybe none
   */
  public Collection<SearchEnvironment> getCurrentDeployedTo() {
    return mHistoryService.getCurrentDeployedTo(mSyncTask);
  }

  /**
   * @return true if the task's index is deployed to an environment now
   */
  public boolean isCurrentActive() {
    return !getCurrentDeployedTo().isEmpty();
  }

  /**
   * @return the start time as display text, or null if the task has not started
   */
  public String getCurrentStart() {
    return format(mSyncTask.getStartTime());
  }

  /**
   * @return the end time as display text, or null while the task runs
   */
  public String getCurrentEnd() {
    return format(mSyncTask.getEndTime());
  }

  /**
   * @return the size of the task's index in MB
   */
  public int getCurrentSize() {
    return mHistoryService.getIndexingSummary(mSyncTask).getSizeMB();
  }

  private static String format(Date pTime) {
    return pTime == null ? null : new SimpleDateFormat(DATE_FORMAT).format(pTime);
  }
}
