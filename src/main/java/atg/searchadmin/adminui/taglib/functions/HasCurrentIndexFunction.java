package atg.searchadmin.adminui.taglib.functions;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.SearchEnvironmentHelper;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

/**
 * This class provides functions to check if current 
 * sync task has associated index.
 *
 */
public class HasCurrentIndexFunction {
  
  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/functions/HasCurrentIndexFunction.java#2 $$Change: 651448 $";
  
  /**
   * Function that checks if index is active.
   *
   * @param pSyncTaskId - sync task identifier.
   * 
   * @return true if there is active index.
   */
  public static boolean hasCurrentIndex(String pSyncTaskId) {
    // The three checks differ only in the helper call that decides the result; an id matching no
    // task gives false instead of an exception.
    boolean result = false;
    SyncService syncService = ServiceFactory.getInstance().getSyncService();
    try {
      SyncTask syncTask = syncService.getSyncTaskById(pSyncTaskId);
      if (SearchEnvironmentHelper.getSearchEnvironment(syncTask) != null) {
        result = true;
      }
    } catch (ObjectNotFoundException e) {
      return false;
    }
    
    return result;
  }
  
  /**
   * Function that checks if there is any index for task.
   *
   * @param pSyncTaskId - sync task identifier.
   * 
   * @return true if there is any index.
   */
  public static boolean hasIndex(String pSyncTaskId) {
    boolean result = false;
    SyncService syncService = ServiceFactory.getInstance().getSyncService();
    try {
      SyncTask syncTask = syncService.getSyncTaskById(pSyncTaskId);
      // Same lookup as indexInProcess except for the flag passed to getTaskIndex; only that flag
      // separates the two checks.
      if (SearchEnvironmentHelper.getTaskIndex(syncTask, true) != null) {
        result = true;
      }
    } catch (ObjectNotFoundException e) {
      return false;
    }
    
    return result;
    
  }
  
  /**
   * Function that checks if index is in process.
   *
   * @param pSyncTaskId - sync task identifier.
   * 
   * @return true if there is process index.
   */
  public static boolean indexInProcess(String pSyncTaskId) {
    boolean result = false;
    SyncService syncService = ServiceFactory.getInstance().getSyncService();
    try {
      SyncTask syncTask = syncService.getSyncTaskById(pSyncTaskId);
      if (SearchEnvironmentHelper.getTaskIndex(syncTask, false) != null) {
        result = true;
      }
    } catch (ObjectNotFoundException e) {
      return false;
    }
    
    return result;
  }
}
