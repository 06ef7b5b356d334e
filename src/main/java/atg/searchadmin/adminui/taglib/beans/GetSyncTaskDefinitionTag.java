package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SyncTaskDefinition;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The tag that's used to get the indexing definition information for an
 * environment. The indexing definition information includes the core
 * setting, editor tabs delegate and so forth. It is used in the Edit Indexing
 * Project page.
 * <P>There are following attributes of the GetSyncTaskDefinitionTag:
 *   <ul>
 *     <li>var - The name of the variable accessible within the JSP page
 *               which is passed to the SyncTaskDefinition object.</li>
 *     <li>taskDefId - The Id of the task definition for which you need information. </li>
 *   </ul>
 */
public class GetSyncTaskDefinitionTag extends TagSupport {

  /**
   * class version string
   */
  public final static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncTaskDefinitionTag.java#2 $$Change: 651448 $";

  //-----------------------------------
  // Var
  //-----------------------------------
  private String mVar;

  public void setVar(String pVar) {
    mVar = pVar;
  }

  //-----------------------------------
  // task definition id
  //-----------------------------------
  private String mTaskDefId;

  public void setTaskDefId(String pTaskDefId) {
    mTaskDefId = pTaskDefId;
  }

  /**
   * Set up variable with SyncTaskDefinition with the specified Id
   *
   * @return Evaluate the page after tag execution (EVAL_PAGE)
   */
  @Override
  public int doEndTag()
    throws JspException {
    SyncService ss = ServiceFactory.getInstance().getSyncService();
    SyncTaskDefinition def;

    try {
      // A definition that cannot be found is logged when error logging is on, then rethrown as a
      // DeletedObjectException that keeps the cause.
      def = ss.getSyncTaskDefinitionById(mTaskDefId);
    } catch (ObjectNotFoundException ex) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Indexing Task Definition can not be found by Id.", ex);
      }
      throw new DeletedObjectException("error_message.object.not.found.by.id",
          "confirm_object.sync_task_definition", ex);
    }

    // A null result sets nothing, so any value already stored under the variable name stays
    // visible to the page.
    if (null != def) {
      pageContext.setAttribute(mVar, def);
    }

    return EVAL_PAGE;
  }
}
