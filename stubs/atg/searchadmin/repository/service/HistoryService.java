// Stand-in for the repository's HistoryService: keeps in memory which task's index was deployed last
// to each environment, and the indexing summary of each task.
package atg.searchadmin.repository.service;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.IndexingSummary;
import atg.searchadmin.repository.beans.SyncTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HistoryService {

  private final Map<SearchEnvironment, SyncTask> mDeployments = new LinkedHashMap<SearchEnvironment, SyncTask>();

  private final Map<String, IndexingSummary> mIndexingSummaries = new HashMap<String, IndexingSummary>();

  /** Records that the task's index was deployed to the environment, replacing what was there. */
  public void addDeployment(SyncTask pSyncTask, SearchEnvironment pEnvironment) {
    mDeployments.remove(pEnvironment);
    mDeployments.put(pEnvironment, pSyncTask);
  }

  /** The environments whose latest deployment is the task's index; empty if none. */
  public Collection<SearchEnvironment> getCurrentDeployedTo(SyncTask pSyncTask) {
    List<SearchEnvironment> environments = new ArrayList<SearchEnvironment>();
    for (Map.Entry<SearchEnvironment, SyncTask> deployment : mDeployments.entrySet()) {
      if (deployment.getValue().getId().equals(pSyncTask.getId())) {
        environments.add(deployment.getKey());
      }
    }
    return environments;
  }

  public void putIndexingSummary(SyncTask pSyncTask, IndexingSummary pSummary) {
    mIndexingSummaries.put(pSyncTask.getId(), pSummary);
  }

  /** The task's indexing summary; a task that built nothing has an empty one. */
  public IndexingSummary getIndexingSummary(SyncTask pSyncTask) {
    IndexingSummary summary = mIndexingSummaries.get(pSyncTask.getId());
    return summary != null ? summary : new IndexingSummary(0, 0);
  }
}
