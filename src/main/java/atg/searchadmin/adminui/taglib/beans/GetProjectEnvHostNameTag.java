package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.ServiceFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag gets the name of the host for a given environment and host id.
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
 *     <td valign="top">yes</td>
 *     <td valign="top">no</td>
 *     <td valign="top">Specifies the name of the exported scoped variable for the
 *       environment host name.
 *     </td>
 *     <td valign="top">None</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">environmentId</td>
 *     <td valign="top">yes</td>
 *     <td valign="top">no</td>
 *     <td valign="top">Specifies the name of the repository environment id.</td>
 *     <td valign="top">None</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">hostId</td>
 *     <td valign="top">yes</td>
 *     <td valign="top">no</td>
 *     <td valign="top">Specifies the name of the repository host id</td>
 *     <td valign="top">None</td>
 *   </tr>
 * </table>
 */

public class GetProjectEnvHostNameTag extends TagSupport {
  //-------------------------------------
  // Class Version
  //-------------------------------------

  /**
   * Class version.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetProjectEnvHostNameTag.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Member Variables
  //-------------------------------------

  /**
   * <code>var</code> tag attribute.
   */
  private String mVar;

  /**
   * <code>environmentId</code> tag attribute.
   */
  private String mEnvironmentId;

  /**
   * <code>hostId</code> tag attribute.
   */
  private String mHostId;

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
  /** 
   * setEnvironmentId method.
   * 
   * @param pEnvironmentId The environment id.
   **/
  public void setEnvironmentId(String pEnvironmentId) {
    mEnvironmentId = pEnvironmentId;
  }

  //-------------------------------------
  /** 
   * setHostId method.
   * 
   * @param pHostId The host id.
   **/
  public void setHostId(String pHostId) {
    mHostId = pHostId;
  }

  //-------------------------------------
  // JSP Tag Methods 
  //-------------------------------------
  /**
   * doEndTag method of the simple tag handler.
   *
   * @return EVAL_PAGE
   * @exception JspException
   *
   *
   **/
  public int doEndTag() throws JspException {
    try {
      RoutingSystemService rss =
        ServiceFactory.getInstance().getRoutingSystemService();
      // The host is looked up by hostId alone.
      SearchEnvironmentHost h =
        rss.getSearchEnvironmentHost(this.mHostId);
      // mVar must be set: the page attribute name cannot be null. The host name is exported in
      // page scope.
      this.pageContext.setAttribute(this.mVar, h.getSearchMachine().getHostname());
      return TagSupport.EVAL_PAGE;
    } catch (RoutingRepositoryException e) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Search Environment Host can not be found by Id.", e);
      }
      throw new DeletedObjectException("error_message.object.not.found.by.id", 
        "confirm_object.search_host", e);
    }
  }
}
