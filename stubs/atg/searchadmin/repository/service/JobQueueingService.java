// Stand-in for the repository's job queueing service: keeps the queued jobs it is given in memory.
package atg.searchadmin.repository.service;

import atg.searchadmin.repository.beans.QueuedTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.FinderException;

public class JobQueueingService {

  private final List<QueuedTask> mQueuedTasks = new ArrayList<QueuedTask>();

  public void addQueuedTask(QueuedTask pQueuedTask) {
    mQueuedTasks.add(pQueuedTask);
  }

  /** The queued jobs, in queue order, in a list of the caller's own. */
  public Collection<QueuedTask> getAllQueuedTasks() throws FinderException {
    return new ArrayList<QueuedTask>(mQueuedTasks);
  }
}
