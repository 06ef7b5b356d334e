package atg.searchadmin.adminui.util;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncStepStatusStatus;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Works out the state of indexing tasks for the pages.
 */
public class SyncTaskStatusHelper {

  /**
   * Step statuses that decide a task's status when any step has them, strongest first.
   */
  private static final SyncStepStatusStatus[] DECIDING_STATUSES = {
    SyncStepStatusStatus.getFailed(),
    SyncStepStatusStatus.getCancelled(),
    SyncStepStatusStatus.getWaitingOnUserInput(),
    SyncStepStatusStatus.getInProgress()
  };

  /**
   * The one status shown for a whole task, as the name of a step status: "Failed" or "Cancelled"
   * if any step failed or was cancelled, else "WaitingOnUserInput" or "InProgress" if any step is
   * so. Otherwise a finished task has "Succeeded"; a running one "InProgress" once a step is done,
   * else "NotStarted".
   *
   * @param pSyncTask the task
   * @return the status name
   */
  public static String getSyncTaskGeneralStatusOnPage(SyncTask pSyncTask) {
    List<SyncStepStatus> steps = pSyncTask.getSyncSteps();
    for (SyncStepStatusStatus status : DECIDING_STATUSES) {
      for (SyncStepStatus step : steps) {
        if (step.getStatus() == status) {
          return status.toString();
        }
      }
    }
    if (pSyncTask.getEndTime() != null) {
      return SyncStepStatusStatus.getSucceeded().toString();
    }
    for (SyncStepStatus step : steps) {
      if (step.getStatus() != SyncStepStatusStatus.getNotStarted()) {
        return SyncStepStatusStatus.getInProgress().toString();
      }
    }
    return SyncStepStatusStatus.getNotStarted().toString();
  }

  /**
   * The project's tasks that have started and not finished, the most recently started first.
   *
   * @param pProject the project
   * @return the tasks, maybe an empty list
   * @throws ObjectNotFoundException if the project is no longer in the repository
   */
  public static List<SyncTask> getActiveSyncTasks(SearchProject pProject)
    throws ObjectNotFoundException {
    SearchProject project =
      ServiceFactory.getInstance().getSearchProjectService().getSearchProjectById(pProject.getId());
    List<SyncTask> activeTasks = new ArrayList<SyncTask>();
    for (SyncTask task : ServiceFactory.getInstance().getSyncService().getSyncTaskHistory(project)) {
      if (task.getStartTime() != null && task.getEndTime() == null) {
        activeTasks.add(task);
      }
    }
    Collections.sort(activeTasks, new Comparator<SyncTask>() {
      public int compare(SyncTask pTask1, SyncTask pTask2) {
        return pTask2.getStartTime().compareTo(pTask1.getStartTime());
      }
    });
    return activeTasks;
  }
}
