/*
 * JSP tag that picks one sync task and exposes a SynchronizationTaskHistoryHelper for it under the
 * page attribute named by var. It first tries the explicit taskId. If that id is absent, blank or
 * no longer found, it falls back to the first entry that GetIndexAuditDataTag.getSyncTasksList
 * returns for projectId. When neither path yields a task, nothing is set and the page continues.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.HistoryService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetSyncTaskHistoryInfoByIdTag extends TagSupport {

  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncTaskHistoryInfoByIdTag.java#2 $$Change: 651448 $";

  private String mVar;
  private String mTaskId;
  private String mProjectId;

  public void setVar(String pVar) {
    mVar = pVar;
  }

  public void setTaskId(String pTaskId) {
    mTaskId = pTaskId;
  }

  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }

  public int doEndTag() throws JspException {
    HistoryService historyService =
      ServiceFactory.getInstance().getHistoryService();
    SyncService syncServices = ServiceFactory.getInstance().getSyncService();

    try {
      SyncTask syncTask = null;
      // Both a null and an empty task id skip the direct lookup and go straight to the project
      // fallback.
      if ((mTaskId != null) && !("".equals(mTaskId))) {
        try {
          syncTask = syncServices.getSyncTaskById(mTaskId);
        } catch (ObjectNotFoundException ex) {
          // if SyncTask was deleted
        }
      }
      // Reached when no id was given or the id lookup failed; for example, taskId "" with a
      // project whose list holds two tasks yields the element at index 0.
      if (syncTask == null) {
        List<SyncTask> syncTasks =
          GetIndexAuditDataTag.getSyncTasksList(mProjectId, false);
        if (syncTasks.size() > 0) {
          syncTask = syncTasks.get(0);
        }
      }

      // An empty project list leaves the var attribute untouched, so any value stored earlier on
      // the page remains.
      if (syncTask == null) {
        return EVAL_PAGE;
      }

      SynchronizationTaskHistoryHelper historyInfo =
        new SynchronizationTaskHistoryHelper(syncTask, historyService);

      pageContext.setAttribute(mVar, historyInfo);
    } catch (ObjectNotFoundException ex) {
      // The inner catch absorbs failures of the task-id lookup, so this handler covers the later
      // calls in the try block and reports them with the project message keys.
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError(
          "Project can not be found by Id.",
          ex);
      }
      throw new DeletedObjectException(
        "error_message.object.not.found.by.id",
        "confirm_object.project",
        ex);
    }
    return EVAL_PAGE;
  }
}
