/*
 * JSP tag that fetches a sync task by taskId through the sync service and exposes the task object
 * itself under the page attribute named by var. An unknown id is logged and turned into a
 * DeletedObjectException with the sync-task message keys.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetSyncTaskTag extends TagSupport {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncTaskTag.java#2 $$Change: 651448 $";

  /**
   * Variable name to set result to
   */
  private String mVar;

  /**
   * Sync task id
   */
  private String mTaskId;

  public void setVar(String pVar) {
    mVar = pVar;
  }

  public void setTaskId(String pTaskId) {
    mTaskId = pTaskId;
  }

  public int doEndTag() throws JspException {

    SyncService ss = ServiceFactory.getInstance().getSyncService();

    // Declared outside the try so it is definitely assigned afterwards; the catch always throws,
    // so control reaches the check below only with a value from the service.
    SyncTask st;

    try {

      st = ss.getSyncTaskById(this.mTaskId);

    } catch (ObjectNotFoundException ex) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError(
          "Indexing Task can not be found by Id.",
          ex);
      }
      throw new DeletedObjectException(
        "error_message.object.not.found.by.id",
        "confirm_object.sync_task",
        ex);
    }
    // A null return from the service leaves var unset instead of storing null, so any earlier
    // value of that attribute stays visible.
    if (null != st) {
      pageContext.setAttribute(this.mVar, st);

    }
    return EVAL_PAGE;

  }
}
