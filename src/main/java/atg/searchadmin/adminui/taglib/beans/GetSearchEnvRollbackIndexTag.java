/*
 * JSP tag that, for one indexing task, builds a row for each staging or production search
 * environment. Each row shows which finished index that environment currently runs and whether the
 * task's index may be picked for it. doEndTag loads the task and collects the tasks of its project
 * that have an end time. It sorts them newest first with SyncTaskComparator, then asks fillBean
 * for each qualifying environment's newest deployed task. The task's history helper and the list
 * of row beans are stored as page attributes named by the two var properties; if either name is
 * blank, the tag does nothing.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.beans.SearchEnvRollbackIndexBean;
import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.HistoryService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetSearchEnvRollbackIndexTag extends TagSupport {


  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSearchEnvRollbackIndexTag.java#2 $$Change: 651448 $";

  public GetSearchEnvRollbackIndexTag() {

  }

  /**
   * Candidate environments for the rows; only staging and production ones are kept, and a null
   * list yields no rows.
   */
  public void setSearchEnvironments(List pSearchEnvironments) {
        mSearchEnvironments = pSearchEnvironments;
  }

  /**
   * Id of the task the rows are built for; an id that cannot be found ends in
   * DeletedObjectException.
   */
  public void setSyncTaskId(String pSyncTaskId) {
        mSyncTaskId = pSyncTaskId;
  }

  /**
   * Page attribute name for the list of row beans; the attribute is removed instead when no row is
   * built.
   */
  public void setVarSearchEnvList(String pVarSearchEnvList) {
        mVarSearchEnvList = pVarSearchEnvList;
  }

  /**
   * Page attribute name for the history helper of the task named by the task id.
   */
  public void setVarSyncTaskInfo(String pVarSyncTaskInfo) {
        mVarSyncTaskInfo = pVarSyncTaskInfo;
  }

  /**
   * Fills the bean with the name, start, end and size of the first index in the sorted
   * task list that is currently deployed to the given search environment. The bean is
   * left empty if no such index is found.
   */
  private void fillBean(List pSortedSyncTasksList,
                        HistoryService pHistoryService,
                        SearchEnvironment pSearchEnv,
                        SyncTask pCurrentSyncTask,
                        SearchEnvRollbackIndexBean pBean)
            throws ObjectNotFoundException {

        // The loop below stops once the current index is non-null, so it must start from null; the
        // other fields are cleared so an unmatched environment shows empty values.
        pBean.setCurrentIndex(null);
        pBean.setStart(null);
        pBean.setEnd(null);
        pBean.setSize(0);

        // Because the list is sorted newest first and the outer loop ends as soon as a name is
        // set, the match is the most recently ended task still deployed to this environment. The
        // inner break only ends the scan of one task's environments.
        for (Iterator synchTaskIterator = pSortedSyncTasksList.iterator();
             synchTaskIterator.hasNext() && (pBean.getCurrentIndex() == null);) {
            SyncTask syncTask = (SyncTask) synchTaskIterator.next();
            Collection searchEnvironments = pHistoryService.getCurrentDeployedTo(syncTask);
            for (Iterator searchEnvIterator = searchEnvironments.iterator(); searchEnvIterator.hasNext();) {
                SearchEnvironment searchEnv = (SearchEnvironment) searchEnvIterator.next();
                // Environments are compared by id, so two different objects for the same
                // environment still match.
                if (searchEnv.getId().equals(pSearchEnv.getId())) {
                    SynchronizationTaskHistoryHelper syncTaskHistoryInfo =
                            new SynchronizationTaskHistoryHelper(syncTask, pHistoryService);
                    pBean.setCurrentIndex(syncTaskHistoryInfo.getSyncTaskName());
                    pBean.setStart(syncTaskHistoryInfo.getCurrentStart());
                    pBean.setEnd(syncTaskHistoryInfo.getCurrentEnd());
                    pBean.setSize(syncTaskHistoryInfo.getCurrentSize());
                    break;
                }
            }
        }
    }

  public int doEndTag() throws JspException {
    // Both attribute names are needed; with either one blank, no service is called and no page
    // attribute changes.
    if (mVarSearchEnvList == null || mVarSearchEnvList.trim().length() == 0
            || mVarSyncTaskInfo == null || mVarSyncTaskInfo.trim().length() == 0) {
        return EVAL_PAGE;
    }

    HistoryService historyService = ServiceFactory.getInstance().getHistoryService();
    SyncService syncService = ServiceFactory.getInstance().getSyncService();
    List searchEnvRollbackIndex = new ArrayList();

    try {
        // Throws ObjectNotFoundException for an unknown id, which is turned into
        // DeletedObjectException at the end of the method.
        SyncTask syncTask = syncService.getSyncTaskById(mSyncTaskId);
        SearchProject searchProject = syncTask.getSearchProject();
        Collection syncTasks = syncService.getSyncTaskHistory(searchProject);
        List sortedSyncTasksList = new ArrayList();
        // Tasks without an end time are dropped before sorting, because the comparator reads
        // getEndTime().getTime() and would fail on null.
        for (Iterator it = syncTasks.iterator(); it.hasNext();) {
            SyncTask task = (SyncTask) it.next();
            if (task.getEndTime() != null) {
                sortedSyncTasksList.add(task);
            }
        }
        Collections.sort(sortedSyncTasksList, new SyncTaskComparator());
        SynchronizationTaskHistoryHelper syncTaskHistoryInfo =
                new SynchronizationTaskHistoryHelper(syncTask, historyService);
        pageContext.setAttribute(mVarSyncTaskInfo, syncTaskHistoryInfo);
        // Read once, outside the environment loop, and used only to decide which enabled rows
        // start checked.
        Collection currentDeployedTo = historyService.getCurrentDeployedTo(syncTask);
        if (mSearchEnvironments != null) {
            for (Iterator it = mSearchEnvironments.iterator(); it.hasNext();) {
                SearchEnvironment env = (SearchEnvironment) it.next();
                // Environments of any other type, such as indexing or workbench, produce no row.
                if(!SearchEnvironmentEnvType.getStaging().equals(env.getEnvType()) &&
                   !SearchEnvironmentEnvType.getProduction().equals(env.getEnvType())){
                    continue;
                }
                SearchEnvRollbackIndexBean bean = new SearchEnvRollbackIndexBean();
                bean.setId(env.getId());
                bean.setName(env.getEnvName());
                fillBean(sortedSyncTasksList, historyService, env, syncTask, bean);
                // A row is disabled when the environment already runs this task's index, or when
                // it has no hosts. Otherwise it is checked when the task is currently deployed to
                // it. A disabled row is never checked; for example, an environment with hosts that
                // runs index A, for a task with index B deployed there, gives an enabled, checked
                // row.
                if (((syncTask.getIndex() != null) &&
                     (syncTask.getIndex().equals(env.getCurrentIndex()))) ||
                     (env.getHosts() == null) ||
                     (env.getHosts().size() == 0)) {
                    bean.setDisabled(true);
                } else {
                    for (Iterator currentIt = currentDeployedTo.iterator();
                         currentIt.hasNext();) {
                        SearchEnvironment currentEnv = (SearchEnvironment) currentIt.next();
                        if (env.getId().equals(currentEnv.getId())) {
                            bean.setChecked(true);
                        }
                    }
                }
                searchEnvRollbackIndex.add(bean);
            }
        }
        // An empty result removes the attribute rather than storing an empty list, so the page can
        // test for its absence.
        if (searchEnvRollbackIndex.size() == 0) {
            pageContext.removeAttribute(mVarSearchEnvList);
        } else {
            pageContext.setAttribute(mVarSearchEnvList, searchEnvRollbackIndex);
        }
        return EVAL_PAGE;
    } catch (ObjectNotFoundException ex) {
        if (TagManager.getInstance().isLoggingError()) {
          TagManager.getInstance().logError("Indexing Task can not be found by Id.", ex);
        }
        throw new DeletedObjectException("error_message.object.not.found.by.id",
                                         "confirm_object.sync_task", ex);
      }
  }

  /**
   * Sorts tasks by end time in descending order. For end times 10 and 20, compare returns 1, so
   * the task ending at 20 comes first; equal times return 0. Both tasks must have a non-null end
   * time.
   */
  public static class SyncTaskComparator
     implements Comparator {
    public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSearchEnvRollbackIndexTag.java#2 $$Change: 651448 $";

    public SyncTaskComparator() {
    }

    public int compare(Object pObject1, Object pObject2) {
      SyncTask syncTask1 = (SyncTask)pObject1;
      SyncTask syncTask2 = (SyncTask)pObject2;
      long time1 = syncTask1.getEndTime().getTime() ;
      long time2 = syncTask2.getEndTime().getTime() ;

      int result = (time1 < time2)? 1 : ((time1 == time2)? 0 : -1);
      return result;
    }
  }

  private String mSyncTaskId;

  private List mSearchEnvironments;

  private String mVarSearchEnvList;

  private String mVarSyncTaskInfo;
}
