package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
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
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The tag that is used to collect indexing information for the specified
 * environment. The Indexing summary is used by the Show Indexing Environment
 * page and the Show Index Sources page, and shows the status of the last
 * indexing, whether or not indexing is scheduled for this environment, and
 * if indexing is now in progress.
 * <P>Attributes of GetSyncTaskByEnvironmentTag are:
 *   <ul>
 *     <li>var - The var is name of the variable (accessible for the rest of the JSP page)
 *               which is passed by name to the SynchronizationTaskHistoryHelper object.</li>
 *     <li>environment - The search environment for which the indexing
 *                       summary is required.</li>
 *   </ul>
 */
public class GetSyncTaskByEnvironmentTag extends TagSupport {

  /**
   * class version string
   */
  public final static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncTaskByEnvironmentTag.java#2 $$Change: 651448 $";

  //-----------------------------------
  // VAR
  //-----------------------------------
  private String mVar;

  /**
   * Sets the variable name where indexing info will be saved.
   *
   * @param pVar
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }


  //-----------------------------------
  // the environment to look up.
  //-----------------------------------
  private SearchEnvironment mEnvironment;

  /**
   * environment to get sync task for.
   */
  public void setEnvironment(SearchEnvironment pEnvironment) {
    mEnvironment = pEnvironment;
  }

  /**
   * Will find <code>SynchronizationTaskHistoryHelper</code> instance for
   * the specified environment and assign it to the
   * variable with {@link #mVar} name.
   *
   * @return tagSupport.EVAL_PAGE
   * @throws JspException
   */
  @Override
  public int doEndTag()
    throws JspException {
    SearchProject searchProject;
    Collection synchronizationTasks;
    ArrayList syncTaskHistoryInfoList = new ArrayList();

    try {
      SearchProjectService searchProjectService = ServiceFactory.getInstance().getSearchProjectService();
      HistoryService historyService = ServiceFactory.getInstance().getHistoryService();
      SyncService syncService = ServiceFactory.getInstance().getSyncService();

      // A missing environment or parent project is reported as a deleted environment, with a plain
      // Exception as the cause.
      if (mEnvironment == null || mEnvironment.getParentProject() == null) {
        throw new DeletedObjectException("error_message.object.not.found.by.id",
            "confirm_object.search_environment", new Exception());
      }

      searchProject = searchProjectService.getSearchProjectById(mEnvironment.getParentProject());

      // This is the history of the whole project. The loop below narrows it to tasks deployed to
      // this environment.
      synchronizationTasks = syncService.getSyncTaskHistory(searchProject);

      // Wrap the synchronization task history of the environment's project

      for (Iterator iterator = synchronizationTasks.iterator(); iterator.hasNext();) {
        SyncTask syncTask = (SyncTask) iterator.next();
        SynchronizationTaskHistoryHelper historyInfo = new SynchronizationTaskHistoryHelper(syncTask, historyService);

        syncTaskHistoryInfoList.add(historyInfo);
      }

      // An earlier environment's task is cleared first, so an environment without one shows none.
      pageContext.removeAttribute(mVar);

      // Sorting by task start, newest first, makes the first match below the most recent one.
      if (syncTaskHistoryInfoList.size() > 0) {
        SyncTaskHistoryComparator comparator = new SyncTaskHistoryComparator();
        comparator.setSortField("task_start");
        comparator.setSortMode("desc");
        Collections.sort(syncTaskHistoryInfoList, comparator);

        for (Iterator historyIterator = syncTaskHistoryInfoList.iterator(); historyIterator.hasNext();) {
          SynchronizationTaskHistoryHelper t = (SynchronizationTaskHistoryHelper) historyIterator.next();

          // Only a currently active task deployed to this environment is exposed, and matching
          // relies on SearchEnvironment equality. If no task matches, nothing is stored under the
          // variable name.
          if (t.isCurrentActive() && t.getCurrentDeployedTo().contains(mEnvironment)) {
            //return the first sync task that contains the supplied environment
            // in the deployed to list
            pageContext.setAttribute(mVar, t);
            break;
          }
        } //for synchronizationHistoryIter
      }
    } catch (ObjectNotFoundException ex) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Project can not be found by Id.", ex);
      }
      // Only a project lookup can fail with ObjectNotFoundException here, so the message names the
      // project.
      throw new DeletedObjectException("error_message.object.not.found.by.id",
          "confirm_object.project", ex);
    }

    return EVAL_PAGE;
  }


  /**
   * The debug string for GetSyncTaskByEnvironmentTag objects.
   *
   * @return A string containing extended debug info.
   */
  @Override
  public String toString() {
    return super.toString();
  }
}
