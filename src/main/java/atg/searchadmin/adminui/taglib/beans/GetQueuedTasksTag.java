package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.QueuedTaskHelper;
import atg.searchadmin.repository.beans.QueuedTask;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A tag that returns all the queued tasks from the job queueing service.
 */
public class GetQueuedTasksTag extends TagSupport {

  public static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0"
      + ".3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/"
      + "GetQueuedTasksTag.java#2 $$Change: 651448 $";

  private String mVar;


  //---------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public GetQueuedTasksTag() {
  }

  //---------------------------------------------------------------------------
  /**
   * Sets the name of the result set.
   * 
   * @param pVar
   *        - Set var to the given value
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  //---------------------------------------------------------------------------
  /**
   * Retrieves all queued tasks from the JobQueueingService and stores them,
   * wrapped in helpers, in the page context if there are any.
   * 
   * @return EVAL_PAGE
   * 
   * @exception JspException -
   *            if an exception occurs
   */
  @Override
  public int doEndTag() throws JspException {
    // Each queued task is stored wrapped in a QueuedTaskHelper rather than as the raw QueuedTask.
    ArrayList queuedTaskInfoList = new ArrayList();
    try {
      // 1. get service
      Collection<QueuedTask> queuedTasks = 
        ServiceFactory.getInstance().getJobQueueingService().getAllQueuedTasks();
      // 2. wrap each queued task in a helper
      for(QueuedTask queuedTask : queuedTasks) {
        QueuedTaskHelper queuedHelper = new QueuedTaskHelper(queuedTask);
        queuedTaskInfoList.add(queuedHelper);
      }
    }
    catch (ObjectNotFoundException e) {
      // Both lookup failures are rethrown as JspException, so the page fails instead of showing an
      // empty queue.
      throw new JspException(e);
    }
    catch (FinderException e) {
      throw new JspException(e);
    }
    // The attribute is set only when at least one task exists. With no tasks, mVar is never set by
    // this tag, so the page must test for absence rather than an empty list.
    if (!queuedTaskInfoList.isEmpty()) {
      pageContext.setAttribute(mVar, queuedTaskInfoList);
    }
    return EVAL_PAGE;
  }

}
