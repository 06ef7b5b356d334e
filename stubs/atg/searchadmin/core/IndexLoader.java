// Stand-in for the index loader, which runs indexing tasks and their estimations: keeps one
// estimation result callback per task in memory.
package atg.searchadmin.core;

import java.util.HashMap;
import java.util.Map;

public class IndexLoader {

  private final Map<String, EstimationResultCallback> mCallbacks = new HashMap<String, EstimationResultCallback>();

  /**
   * The callback that receives the task's estimation results; with pCreate, one is made and kept if
   * the task has none yet, otherwise null is returned for such a task.
   */
  public synchronized EstimationResultCallback getEstimationResultCallbackBySyncTaskId(String pSyncTaskId,
                                                                                      boolean pCreate) {
    EstimationResultCallback callback = mCallbacks.get(pSyncTaskId);
    if (callback == null && pCreate) {
      callback = new EstimationResultCallback();
      mCallbacks.put(pSyncTaskId, callback);
    }
    return callback;
  }
}
