package atg.searchadmin.adminui.formhandlers;

/**
 * The indexing going on in a project, as the pages show it: empty when nothing runs, else the start
 * and end display text and the status of the running task.
 */
public class SynchronizationProjectStatus {

  private boolean mEmptyBean;

  private String mStart;

  private String mEnd;

  private String mSyncStatus;

  public boolean isEmptyBean() {
    return mEmptyBean;
  }

  public void setEmptyBean(boolean pEmptyBean) {
    mEmptyBean = pEmptyBean;
  }

  public String getStart() {
    return mStart;
  }

  public void setStart(String pStart) {
    mStart = pStart;
  }

  public String getEnd() {
    return mEnd;
  }

  public void setEnd(String pEnd) {
    mEnd = pEnd;
  }

  public String getSyncStatus() {
    return mSyncStatus;
  }

  public void setSyncStatus(String pSyncStatus) {
    mSyncStatus = pSyncStatus;
  }
}
