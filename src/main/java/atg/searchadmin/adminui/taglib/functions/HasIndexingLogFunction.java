package atg.searchadmin.adminui.taglib.functions;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.util.List;

/**
 * This class provides function to check log output for sync task. This function checks for errors on output.
 */
public class HasIndexingLogFunction {
  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/functions/HasIndexingLogFunction.java#2 $$Change: 651448 $";

  /**
   * Check indexing log for errors.
   *
   * @param pSyncTaskId - sync task identifier.
   * 
   * @return true if any sync step has errors.
   */
  public static boolean hasIndexingLog(String pSyncTaskId) {
    // Only ObjectNotFoundException is caught; any other failure during the lookup reaches the
    // page.
    SyncService syncService = ServiceFactory.getInstance().getSyncService();
    try {
      SyncTask syncTask = syncService.getSyncTaskById(pSyncTaskId);
      List<SyncStepStatus> syncSteps = syncTask.getSyncSteps();
      // Returns on the first step with a positive error count. An empty step list gives false.
      for (SyncStepStatus syncStepStatus : syncSteps) {
        if (syncStepStatus.getErrorCount() > 0) {
          return true;
        }
      }
    } catch (ObjectNotFoundException ex) {
      return false;
    }

    return false;
  }
}
