/*
 * JSP tag that builds a SynchronizationProjectStatus describing the project's currently running
 * sync, if there is one, and stores it under the page attribute named by varCurrent. It loads the
 * project, asks SyncTaskStatusHelper for the active sync tasks and inspects only the first one. A
 * first task with no end time fills the bean with its formatted start, the EMPTY_STRING end marker
 * and its page status. Every other case flags the bean empty, and a blank project id removes the
 * attribute instead.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.formhandlers.SynchronizationProjectStatus;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.SyncTaskStatusHelper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetSynchronizationProjectStatusTag extends TagSupport {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSynchronizationProjectStatusTag.java#2 $$Change: 651448 $";

  /**
   * This literal is stored as the end value of a task that is still running, because such a task
   * has no end date to format.
   */
  public static final String EMPTY_STRING = "empty";

  /**
   * Project Id
   */
  private String mProjectId;

  /**
   * Names the page attribute that receives the status bean, or that is removed when no project id
   * is given.
   */
  private String mVarCurrent;

  /**
   * Set Id from parent
   * 
   * @param pProjectId
   */
  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }

  /**
   * Set Only current synchronization
   * 
   * @param pVarCurrent
   */
  public void setVarCurrent(String pVarCurrent) {
    this.mVarCurrent = pVarCurrent;
  }

  public int doEndTag() throws JspException {

    // get search project Service
    SearchProjectService projectService =
      ServiceFactory.getInstance().getSearchProjectService();

    // init a date formatter
    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy h:mm a");

    ServiceFactory.getInstance().getSyncService();

    // Null, empty or whitespace-only ids such as "  " clear the attribute, so a bean stored
    // earlier on the page is not shown for a missing project.
    if ((this.mProjectId == null) || (this.mProjectId.trim().equals(""))) {
      this.pageContext.removeAttribute(this.mVarCurrent);
      return EVAL_PAGE;
    }

    try {
      // get search project
      SearchProject project =
        projectService.getSearchProjectById(this.mProjectId);
      // get active sync tasks list
      List activeSyncTasks =
        SyncTaskStatusHelper.getActiveSyncTasks(project);
      // init a bean
      SynchronizationProjectStatus current =
        new SynchronizationProjectStatus();
      // get only current synchronization
      if (activeSyncTasks == null || activeSyncTasks.isEmpty()) {
        current.setEmptyBean(true);
      } else {
        // current variable is the first object
        Object firstTask = activeSyncTasks.get(0);
        // A null first element, an empty list and a finished first task all end in
        // setEmptyBean(true); only a running first task fills the bean.
        if (firstTask != null) {
          SyncTask syncTask =
            activeSyncTasks.get(0) == null ? null
              : (SyncTask) activeSyncTasks.get(0);
          if (syncTask == null) {
            current.setEmptyBean(true);
          } else {
            // A missing end time marks the task as still running; the pattern MM/dd/yyyy h:mm a
            // uses a 12-hour clock, so a 14:05 start shows as 2:05 PM after the date.
            if (syncTask.getEndTime() == null) {
              current.setEmptyBean(false);
              current.setStart(formatter.format(syncTask.getStartTime()));
              current.setEnd(EMPTY_STRING);
              current
                .setSyncStatus(SyncTaskStatusHelper
                  .getSyncTaskGeneralStatusOnPage(syncTask));
            } else {
              current.setEmptyBean(true);
            }
          }
        } else {
          current.setEmptyBean(true);
        }
      }
      // set the variables
      this.pageContext.setAttribute(this.mVarCurrent, current);

    } catch (ObjectNotFoundException e) {
      // Logs the exception before converting it to a DeletedObjectException with the project
      // message keys.
      TagManager.getInstance().logError(e);
      throw new DeletedObjectException(
        "error_message.object.not.found.by.id",
        "confirm_object.project",
        e);
    }
    return EVAL_PAGE;
  }
}
