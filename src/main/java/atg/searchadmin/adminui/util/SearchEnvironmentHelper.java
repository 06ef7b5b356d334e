package atg.searchadmin.adminui.util;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchIndex;
import atg.searchadmin.repository.beans.SyncStepStatusStatus;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the search environments and indexes of indexing tasks.
 */
public class SearchEnvironmentHelper {

  /**
   * The environment that serves the task's index now: one the index is deployed to whose current
   * index it is.
   *
   * @param pSyncTask the task
   * @return the environment, or null if none serves the task's index
   */
  public static SearchEnvironment getSearchEnvironment(SyncTask pSyncTask) {
    SearchIndex index = pSyncTask.getIndex();
    if (index == null) {
      return null;
    }
    for (SearchEnvironment environment :
           ServiceFactory.getInstance().getHistoryService().getCurrentDeployedTo(pSyncTask)) {
      if (index.equals(environment.getCurrentIndex())) {
        return environment;
      }
    }
    return null;
  }

  /**
   * The task's index, when it is built (pBuilt true: the task finished and succeeded) or when it is
   * being built (pBuilt false: the task is running).
   *
   * @param pSyncTask the task
   * @param pBuilt true for a built index, false for one in process
   * @return the index, or null if the task has none in that state
   */
  public static SearchIndex getTaskIndex(SyncTask pSyncTask, boolean pBuilt) {
    boolean running = pSyncTask.getEndTime() == null;
    if (pBuilt) {
      return !running && SyncStepStatusStatus.getSucceeded().toString().equals(
        SyncTaskStatusHelper.getSyncTaskGeneralStatusOnPage(pSyncTask)) ? pSyncTask.getIndex() : null;
    }
    return running ? pSyncTask.getIndex() : null;
  }

  /**
   * The environments the task is to deploy its index to.
   *
   * @param pSyncTask the task
   * @return the environments, in a list of the caller's own; empty if none
   */
  public static List<SearchEnvironment> getSearchEnvironmentList(SyncTask pSyncTask) {
    return new ArrayList<SearchEnvironment>(pSyncTask.getSearchEnvironmentSelections());
  }
}
