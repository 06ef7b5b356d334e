/*
 * JSP tag that loads one search environment by id from the routing service and stores it under the
 * page attribute named by var. A null, empty or whitespace-only id leaves the page untouched. A
 * RoutingRepositoryException is logged and rethrown as JspException, so the page stops rendering.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.ServiceFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag is used to get search environment.
 *
 */
public class GetSearchEnvironmentTag extends TagSupport {
  
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSearchEnvironmentTag.java#2 $$Change: 651448 $";

  public GetSearchEnvironmentTag() {

  }

  public void setVar(String pVar) {
        mVar = pVar;
  }

  public void setEnvironmentId(String pEnvironmentId) {
        mEnvironmentId = pEnvironmentId;
  }

  public int doEndTag() throws JspException {
    if (!isAttributeValid(mEnvironmentId)){
        return EVAL_PAGE;
    }

    RoutingSystemService rss =
            ServiceFactory.getInstance().getRoutingSystemService();
    try {
        SearchEnvironment searchEnvironment =
                rss.getSearchEnvironment(mEnvironmentId);
        pageContext.setAttribute(mVar, searchEnvironment);
    } catch (RoutingRepositoryException e) {
        TagManager.getInstance().logError(e);
        throw new JspException(e);
    }
    return EVAL_PAGE;
  }


  /**
   * Returns false for null, for "" and for whitespace only; for example, "  " trims to length 0
   * and is rejected, while " a " is accepted.
   */
  protected boolean isAttributeValid(String pAttr) {
        return !(pAttr == null || "".equals(pAttr) ||
                 pAttr.trim().length() <= 0);
    }

  private String mVar;
  private String mEnvironmentId;
}
