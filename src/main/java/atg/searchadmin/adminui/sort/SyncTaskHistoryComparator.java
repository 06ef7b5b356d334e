package atg.searchadmin.adminui.sort;

import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * Orders a project's task history by the tasks' start ("task_start") or end ("task_end") times,
 * ascending ("asc") or descending ("desc"). A task without that time has not reached it yet, so it
 * counts as later than every time.
 */
public class SyncTaskHistoryComparator implements Comparator<SynchronizationTaskHistoryHelper> {

  public static final String TASK_START = "task_start";

  public static final String TASK_END = "task_end";

  public static final String DESC = "desc";

  private String mSortField = TASK_START;

  private String mSortMode;

  public void setSortField(String pSortField) {
    mSortField = pSortField;
  }

  public void setSortMode(String pSortMode) {
    mSortMode = pSortMode;
  }

  public int compare(SynchronizationTaskHistoryHelper pHelper1, SynchronizationTaskHistoryHelper pHelper2) {
    Timestamp time1 = time(pHelper1);
    Timestamp time2 = time(pHelper2);
    int result;
    if (time1 == null || time2 == null) {
      result = time1 == time2 ? 0 : (time1 == null ? 1 : -1);
    } else {
      result = time1.compareTo(time2);
    }
    return DESC.equals(mSortMode) ? -result : result;
  }

  private Timestamp time(SynchronizationTaskHistoryHelper pHelper) {
    return TASK_END.equals(mSortField) ? pHelper.getSyncTask().getEndTime()
      : pHelper.getSyncTask().getStartTime();
  }
}
