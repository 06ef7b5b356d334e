package atg.searchadmin.adminui.util;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.repository.beans.QueuedTask;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.ServiceFactory;

import java.text.SimpleDateFormat;

/**
 * A job in the queue as the pages show it: the project it is for and when it was queued.
 */
public class QueuedTaskHelper {

  private QueuedTask mQueuedTask;

  private SearchProject mProject;

  /**
   * @param pQueuedTask the queued job
   * @throws ObjectNotFoundException if the job's project is not in the repository
   */
  public QueuedTaskHelper(QueuedTask pQueuedTask) throws ObjectNotFoundException {
    mQueuedTask = pQueuedTask;
    mProject = ServiceFactory.getInstance().getSearchProjectService()
      .getSearchProjectById(pQueuedTask.getProjectId());
  }

  public QueuedTask getQueuedTask() {
    return mQueuedTask;
  }

  public SearchProject getProject() {
    return mProject;
  }

  /**
   * @return when the job was queued, as display text
   */
  public String getQueuedTime() {
    return new SimpleDateFormat("MM/dd/yyyy h:mm a").format(mQueuedTask.getQueuedTime());
  }
}
