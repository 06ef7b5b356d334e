/*
 * JSP tag handler that, at the end tag, loads one sync task by the id given in syncTaskId, reduces
 * it to a status string through SyncTaskStatusHelper, and stores that string in page scope under
 * the name given in var. The container must call both setters before doEndTag. A task id the sync
 * service cannot resolve is logged and rethrown as a DeletedObjectException.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.SyncTaskStatusHelper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetSyncTaskGeneralStatusTag extends TagSupport {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncTaskGeneralStatusTag.java#2 $$Change: 651448 $";

  /**
   * Variable name to set result to
   */
  private String mVar;

  /**
   * Task id
   */
  private String mSyncTaskId;

  public void setVar(String pVar) {
    mVar = pVar;
  }

  public void setSyncTaskId(String pSyncTaskId) {
    mSyncTaskId = pSyncTaskId;
  }

  public int doEndTag() throws JspException {

    SyncService syncServices = ServiceFactory.getInstance().getSyncService();

    try {

      SyncTask syncTask = syncServices.getSyncTaskById(this.mSyncTaskId);
      String generalSyncStatus =
        SyncTaskStatusHelper.getSyncTaskGeneralStatusOnPage(syncTask);

      // The two-argument setAttribute writes to page scope, so the status is visible only to the
      // rest of the current page.
      this.pageContext.setAttribute(this.mVar, generalSyncStatus);

    } catch (ObjectNotFoundException ex) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError(
          "Sync Task can not be found by Id.",
          ex);
      }
      // The message keys name the object type so the page can report which item has disappeared;
      // logging happens only when error logging is enabled.
      throw new DeletedObjectException(
        "error_message.object.not.found.by.id",
        "confirm_object.sync_task",
        ex);
    }

    return EVAL_PAGE;
  }
}
