// Stand-in for the repository's bean of a job waiting in the queue: the project it is for and when
// it was queued.
package atg.searchadmin.repository.beans;

import java.sql.Timestamp;

public class QueuedTask {

  private String mProjectId;

  private Timestamp mQueuedTime;

  public QueuedTask(String pProjectId, Timestamp pQueuedTime) {
    mProjectId = pProjectId;
    mQueuedTime = pQueuedTime;
  }

  public String getProjectId() {
    return mProjectId;
  }

  public Timestamp getQueuedTime() {
    return mQueuedTime;
  }
}
