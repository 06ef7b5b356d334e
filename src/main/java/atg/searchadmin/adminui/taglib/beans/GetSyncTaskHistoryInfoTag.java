/*
 * JSP tag that loads a search project by projectId, fetches its sync task history from the sync
 * service, wraps each task in a SynchronizationTaskHistoryHelper and stores the resulting list
 * under the page attribute named by var. With indexAuditMode set, it skips tasks that
 * GetIndexAuditDataTag.isOddSyncTask flags. It then sorts the rest by end time, newest first, and
 * drops the first helper. A project id that cannot be resolved is logged and rethrown as a
 * DeletedObjectException.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;
import atg.searchadmin.adminui.sort.SyncTaskHistoryComparator;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.HistoryService;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetSyncTaskHistoryInfoTag extends TagSupport {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncTaskHistoryInfoTag.java#2 $$Change: 651448 $";

  /**
   * Variable name to set result to
   */
  private String mVar;

  /**
   * Project id
   */
  private String mProjectId;

  /**
   * When true, this flag enables both the filtering and the removal of the latest-finished entry;
   * on a fresh handler instance it defaults to false if the attribute is never set.
   */
  private boolean mIndexAuditMode;

  public void setVar(String pVar) {
    mVar = pVar;
  }

  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }

  public void setIndexAuditMode(boolean pIndexAuditMode) {
    mIndexAuditMode = pIndexAuditMode;
  }

  public int doEndTag() throws JspException {

    try {
      SearchProjectService searchProjectService =
        ServiceFactory.getInstance().getSearchProjectService();
      HistoryService historyService =
        ServiceFactory.getInstance().getHistoryService();
      SyncService syncService = ServiceFactory.getInstance().getSyncService();

      SearchProject searchProject =
        searchProjectService.getSearchProjectById(this.mProjectId);

      Collection<SyncTask> synchronizationTasks =
        syncService.getSyncTaskHistory(searchProject);

      ArrayList<SynchronizationTaskHistoryHelper> syncTaskHistoryInfoList =
        new ArrayList<SynchronizationTaskHistoryHelper>();

      // Outside audit mode the list keeps the order the service returns, and no sorting takes
      // place.
      for (SyncTask syncTask : synchronizationTasks) {
        if (mIndexAuditMode
          && GetIndexAuditDataTag.isOddSyncTask(syncTask, true)) {
          continue;
        }
        SynchronizationTaskHistoryHelper historyInfo =
          new SynchronizationTaskHistoryHelper(syncTask, historyService);
        syncTaskHistoryInfoList.add(historyInfo);
      }
      
      // in index audit mode the most recently finished task is left out
      if (mIndexAuditMode && syncTaskHistoryInfoList.size() > 0) {
        // The "task_end" field in "desc" mode puts the latest end time at index 0, so the remove
        // below drops that entry; for example, helpers ending at 10:00, 12:00 and 11:00 leave
        // 11:00, then 10:00.
        SyncTaskHistoryComparator c = 
          new SyncTaskHistoryComparator();
        c.setSortField("task_end");
        c.setSortMode("desc");
        Collections.sort(syncTaskHistoryInfoList, c);
        // The size check on the enclosing if keeps this call from throwing
        // IndexOutOfBoundsException when the history was empty or every task was filtered out.
        syncTaskHistoryInfoList.remove(0);
      }

      // On success the attribute always receives a list, possibly empty, so the page can iterate
      // it without a null check.
      this.pageContext.setAttribute(this.mVar, syncTaskHistoryInfoList);
    } catch (ObjectNotFoundException ex) {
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
