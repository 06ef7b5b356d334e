// Stand-in for the repository's bean of one step of an indexing task: its type, times, status and
// errors. The error count is the number of errors held.
package atg.searchadmin.repository.beans;

import java.sql.Timestamp;
import java.util.LinkedHashSet;
import java.util.Set;

public class SyncStepStatus {

  private String mId;

  private SyncStepType mSyncStepType;

  private SyncStepStatusStatus mStatus;

  private Timestamp mStartTime;

  private Timestamp mEndTime;

  private final Set<SyncStepStatusError> mErrors = new LinkedHashSet<SyncStepStatusError>();

  public SyncStepStatus(String pId, SyncStepType pSyncStepType, SyncStepStatusStatus pStatus) {
    mId = pId;
    mSyncStepType = pSyncStepType;
    mStatus = pStatus;
  }

  public String getId() {
    return mId;
  }

  public SyncStepType getSyncStepType() {
    return mSyncStepType;
  }

  public SyncStepStatusStatus getStatus() {
    return mStatus;
  }

  public Timestamp getStartTime() {
    return mStartTime;
  }

  public void setStartTime(Timestamp pStartTime) {
    mStartTime = pStartTime;
  }

  public Timestamp getEndTime() {
    return mEndTime;
  }

  public void setEndTime(Timestamp pEndTime) {
    mEndTime = pEndTime;
  }

  /** The step's errors; add to the set to give it errors. */
  public Set<SyncStepStatusError> getErrors() {
    return mErrors;
  }

  public int getErrorCount() {
    return mErrors.size();
  }
}
