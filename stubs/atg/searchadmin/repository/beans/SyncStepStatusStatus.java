// Stand-in for the repository's enumeration of step statuses: one shared instance per value, so
// statuses compare with ==.
package atg.searchadmin.repository.beans;

public class SyncStepStatusStatus {

  private static final SyncStepStatusStatus NOT_STARTED = new SyncStepStatusStatus("NotStarted");

  private static final SyncStepStatusStatus SKIPPED = new SyncStepStatusStatus("Skipped");

  private static final SyncStepStatusStatus SUCCEEDED = new SyncStepStatusStatus("Succeeded");

  private static final SyncStepStatusStatus CANCELLED = new SyncStepStatusStatus("Cancelled");

  private static final SyncStepStatusStatus WAITING_ON_USER_INPUT =
      new SyncStepStatusStatus("WaitingOnUserInput");

  private static final SyncStepStatusStatus IN_PROGRESS = new SyncStepStatusStatus("InProgress");

  private static final SyncStepStatusStatus FAILED = new SyncStepStatusStatus("Failed");

  private final String mName;

  private SyncStepStatusStatus(String pName) {
    mName = pName;
  }

  public static SyncStepStatusStatus getNotStarted() {
    return NOT_STARTED;
  }

  public static SyncStepStatusStatus getSkipped() {
    return SKIPPED;
  }

  public static SyncStepStatusStatus getSucceeded() {
    return SUCCEEDED;
  }

  public static SyncStepStatusStatus getCancelled() {
    return CANCELLED;
  }

  public static SyncStepStatusStatus getWaitingOnUserInput() {
    return WAITING_ON_USER_INPUT;
  }

  public static SyncStepStatusStatus getInProgress() {
    return IN_PROGRESS;
  }

  public static SyncStepStatusStatus getFailed() {
    return FAILED;
  }

  @Override
  public String toString() {
    return mName;
  }
}
