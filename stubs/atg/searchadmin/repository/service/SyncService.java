// Stand-in for the repository's SyncService: keeps the indexing tasks it is given in memory, with
// their steps; task definitions are found among the search projects' definitions.
package atg.searchadmin.repository.service;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.beans.SyncTaskDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SyncService {

  private final Map<String, SyncTask> mSyncTasks = new LinkedHashMap<String, SyncTask>();

  public void addSyncTask(SyncTask pSyncTask) {
    mSyncTasks.put(pSyncTask.getId(), pSyncTask);
  }

  public SyncTask getSyncTaskById(String pId) throws ObjectNotFoundException {
    SyncTask task = mSyncTasks.get(pId);
    if (task == null) {
      throw new ObjectNotFoundException("No indexing task with id " + pId);
    }
    return task;
  }

  public SyncTaskDefinition getSyncTaskDefinitionById(String pId) throws ObjectNotFoundException {
    for (SearchProject project : ServiceFactory.getInstance().getSearchProjectService().getSearchProjects()) {
      for (SyncTaskDefinition definition : project.getSyncTaskDefinitions()) {
        if (definition.getId().equals(pId)) {
          return definition;
        }
      }
    }
    throw new ObjectNotFoundException("No indexing task definition with id " + pId);
  }

  public SyncStepStatus getSyncStepStatusById(String pId) throws ObjectNotFoundException {
    for (SyncTask task : mSyncTasks.values()) {
      for (SyncStepStatus step : task.getSyncSteps()) {
        if (step.getId().equals(pId)) {
          return step;
        }
      }
    }
    throw new ObjectNotFoundException("No indexing step with id " + pId);
  }

  /** The project's tasks, running ones included, in the order they were given. */
  public Collection<SyncTask> getSyncTaskHistory(SearchProject pProject) {
    List<SyncTask> history = new ArrayList<SyncTask>();
    for (SyncTask task : mSyncTasks.values()) {
      if (task.getSearchProject() != null && task.getSearchProject().getId().equals(pProject.getId())) {
        history.add(task);
      }
    }
    return history;
  }
}
