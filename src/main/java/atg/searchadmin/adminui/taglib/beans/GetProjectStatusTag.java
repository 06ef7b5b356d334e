package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchIndex;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.util.Collection;
import java.util.Iterator;

import javax.ejb.FinderException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag returns the project status based on whether the project has a
 * content source assigned, and a Sync Task generated.
 * <p>
 * The following tag attributes are used:
 * <p>
 * <table border="1" cols="1" width="100%">
 *   <tr>
 *     <th width="10%">Attribute Name</th>
 *     <th width="10%">Required</th>
 *     <th width="10%">Request Time Value</th>
 *     <th width="60%">Description</th>
 *     <th width="10%">Default</th>
 *   </tr>
 *   <tr>
 *     <td valign="top">var</td>
 *     <td valign="top">no</td>
 *     <td valign="top">yes</td>
 *     <td valign="top">Specifies the name of the scoped variable to export the
 *       project status.
 *     </td>
 *     <td valign="top">None</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">projectId</td>
 *     <td valign="top">no</td>
 *     <td valign="top">yes</td>
 *     <td valign="top">Specifies the project id.</td>
 *     <td valign="top">None</td>
 *   </tr>
 * </table>
 * The status is expressed as a number from 1 to 4 - 1 means no project id was
 * given, 2 means the project has no content source, 3 means there is no
 * synchronization task history, and 4 means there is synchronization task history.
 */
public class GetProjectStatusTag extends TagSupport {
  //-------------------------------------
  // Class Version
  //-------------------------------------

  /**
   * Class version.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetProjectStatusTag.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Member Variables
  //-------------------------------------

  /**
   * <code>projectId</code> tag attribute.
   */
  private String mProjectId;

  /**
   * <code>var</code> tag attribute.
   */
  private String mVar;

  //-------------------------------------
  /** 
   * setProjectId method.
   * 
   * @param pProjectId The project id to set.
   **/
  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }

  //-------------------------------------
  /** 
   * setVar method.
   * 
   * @param pVar The var to set.
   **/
  public void setVar(String pVar) {
    mVar = pVar;
  }

  //-------------------------------------
  // JSP Tag Methods 
  //-------------------------------------
  /**
   * doEndTag method of the simple tag handler.
   *
   * @return EVAL_PAGE
   *
   *
   **/
  public int doEndTag() {
    SearchProjectService projectService = ServiceFactory
            .getInstance().getSearchProjectService();

    // A blank or whitespace-only id gives status "1" without any repository access. Every status
    // is exported as a string, not a number.
    if (mProjectId == null || mProjectId.trim().equals("")) {
      // no project ID has been provided
      pageContext.setAttribute(mVar, "1");
    } else {
      SearchProject project;
      try {
        project = projectService.getSearchProjectById(mProjectId);
      } catch (ObjectNotFoundException e) {
        if (TagManager.getInstance().isLoggingError()) {
          TagManager.getInstance().logError("Project can not be found by Id.", e);
        }
        if (TagManager.getInstance().isLoggingDebug()) {
          TagManager.getInstance().logDebug(e);
        }
        throw new DeletedObjectException("error_message.object.not.found.by.id", 
          "confirm_object.project", e);
      }

      // check on whether the project's index has any partition with
      // content sources, or if there is a blank flag for this project.
      boolean hasAnyContentSet = project.isNoContent();

      SearchIndex idx = project.getIndex();
      // Scanning stops at the first partition with a content source. A project with no index and
      // no flag ends as status "2".
      if (!hasAnyContentSet && idx != null) {
        Iterator it = idx.getLogicalPartitions().iterator();
        while (it.hasNext()) {
          LogicalPartition part = (LogicalPartition) it.next();

          try {
            Collection c = projectService.getContentSourcesByPartition(part);
            if (!c.isEmpty()) {
              hasAnyContentSet = true;
              break;
            }
          } catch (FinderException e) {
            if (TagManager.getInstance().isLoggingError()) {
              TagManager.getInstance().logError("Content Sources can not be found" +
                " by Partition.", e);
            }
            if (TagManager.getInstance().isLoggingDebug()) {
              TagManager.getInstance().logDebug(e);
            }
            // A failed partition lookup aborts the page as critical instead of being read as "no
            // content".
            throw new CriticalUIException(e);
          }
        }
      }

      if (hasAnyContentSet) {
        try {
          // check on whether we've got a synchronization task
          SyncService syncService = ServiceFactory.getInstance()
              .getSyncService();
          // The project is read again by id before the history lookup. A not-found here is
          // reported as critical, not as a deleted object like the first lookup.
          SearchProject searchProject = projectService
                  .getSearchProjectById(mProjectId);
          Collection synchronizationTasks = syncService
                  .getSyncTaskHistory(searchProject);
          // "3" means content exists but no sync task has ever run; any history at all gives "4".
          if (synchronizationTasks.isEmpty()) {
            pageContext.setAttribute(mVar, "3");
          } else {
            pageContext.setAttribute(mVar, "4");
          }
        } catch (ObjectNotFoundException ex) {
          if (TagManager.getInstance().isLoggingError()) {
            TagManager.getInstance().logError("Project can not be found by Id.", ex);
          }
          throw new CriticalUIException(ex);
        }
      } else {
        pageContext.setAttribute(mVar, "2");
      }
    }

    return TagSupport.EVAL_PAGE;
  }

}
