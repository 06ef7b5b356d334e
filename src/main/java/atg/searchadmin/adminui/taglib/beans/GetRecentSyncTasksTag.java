package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.SyncTaskStatusHelper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * GetRecentSyncTasksTag is used to retrieve previously run sync tasks with the
 * given project that have not yet been completed and ran.
 */
public class GetRecentSyncTasksTag extends TagSupport {

  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/"
      + "version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/"
      + "taglib/beans/GetRecentSyncTasksTag.java#2 $$Change: 651448 $";

  /**
   * Used for storing a list of SyncTasks into the page context.
   */ 
  private String mVar;
  
  /**
   * Used to identify the project to retrieve sync tasks for. 
   */
  private String mProjectId;
  
  /**
   * The recently added sync task to store in the page context. 
   */
  private String mRecentSyncTaskId;

  //-------------------------------------------------------------------------
  /** 
   * Constructor.
   */ 
  public GetRecentSyncTasksTag() {
  }

  //-------------------------------------------------------------------------
  /**
   * Set the parameter name to store the retrieved SyncTasks under. 
   * @param pVar - The name of the parameter to store the retrieved
   * SyncTasks under. 
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  //-------------------------------------------------------------------------
  /**
   * Set the id of the project. 
   * @param pProjectId - The id of the project to retrieve SyncTasks
   * for. 
   */
  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Set the name of the recently added sync task that is in the list with 
   * all the active sync tasks.
   * @param pRecentSyncTaskId - The name to the store the most recently added
   *  sync task to.
   */
  public void setRecentSyncTaskId(String pRecentSyncTaskId) {
    mRecentSyncTaskId = pRecentSyncTaskId;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Store all the sync tasks that do not have an end date.
   * @return EVAL_PAGE.
   * @throws JspException declared by the tag contract; a search project
   * that can not be found results in a DeletedObjectException.
   * @see #setProjectId
   * @see #setRecentSyncTaskId
   */
  @Override
  public int doEndTag() throws JspException {
    // Retrieve the search project service
    SearchProjectService searchProjectService = 
      ServiceFactory.getInstance().getSearchProjectService();
    
    // This stays null when no project id is given or when reading the sync tasks fails. Pages
    // cannot tell those cases apart from the stored value.
    List result = null;
    if (mProjectId != null) {
      // Retrieve the current project
      SearchProject searchProject = null;
      try {
      searchProject = 
        searchProjectService.getSearchProjectById(mProjectId);
      } catch (ObjectNotFoundException e) {
        // A project id that does not resolve is reported as a deleted project, not as an empty
        // task list.
        String logMessage = "Project can not be found by Id.";
        if (TagManager.getInstance().isLoggingError()) {
          TagManager.getInstance().logError(logMessage, e);
        }   
        throw new DeletedObjectException("error_message.object.not.found" +
            ".by.id",
                                         "confirm_object.project", 
                                         e);
      }
      
      // Use the SyncTaskStatusHelper to get the most recently
      // added SyncTask that does not have an end time.
      try {
        // The helper's failure is swallowed, so the page receives null rather than an error.
        result = SyncTaskStatusHelper.getActiveSyncTasks(searchProject);
      } catch (ObjectNotFoundException e) {
        // retrieving sync tasks failed, the result stays null
      }
          
    }
    
    // This is set even when result is null. Per the JSP contract, a null value removes the mVar
    // attribute.
    pageContext.setAttribute(mVar, result);
    // mRecentSyncTaskId is the attribute name, not a task id. The first listed task's id is
    // stored, so the helper's ordering decides which task counts as most recent.
    if (mRecentSyncTaskId != null && result != null && !result.isEmpty()) {
      pageContext.setAttribute(mRecentSyncTaskId, 
                               ((SyncTask)result.get(0)).getId());
    }
    return EVAL_PAGE;
  }

}
