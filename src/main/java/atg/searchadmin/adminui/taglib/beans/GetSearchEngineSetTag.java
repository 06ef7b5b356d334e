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
 * Returns the search engines of the given search host and their quantity.
 * 
 *  
 */
public class GetSearchEngineSetTag extends TagSupport {

  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin"
      + "/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/"
      + "taglib/beans/GetSearchEngineSetTag.java#2 $$Change: 651448 $";

  private String mVar;

  private String mCount;
  
  private String mHostId;

  //---------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public GetSearchEngineSetTag() {
  }

  //---------------------------------------------------------------------------
  /**
   * Set mCount to the given value.
   * 
   * @param pCount
   *          the page context variable where the number of search engines
   *          is stored
   */
  public void setCount(String pCount) {
    mCount = pCount;
  }

  //---------------------------------------------------------------------------
  /**
   * Set mVar to the given value.
   * 
   * @param pVar
   *          the page context variable where the search engines are stored
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  //---------------------------------------------------------------------------
  /**
   * Set mHostId to the given value.
   * 
   * @param pHostId -
   *        the Id of the search engine host
   */
  public void setHostId(String pHostId) {
    mHostId = pHostId;
  }

  //---------------------------------------------------------------------------
  /**
   * Puts the search engines of the host and their count into the page context.
   * 
   * @return EVAL_PAGE
   * @throws JspException
   */
  @Override
  public int doEndTag() throws JspException {
    SearchEnvironmentHost h;

    RoutingSystemService rss =
        (ServiceFactory.getInstance().getRoutingSystemService());

    // get the host
    try {
      // mHostId is passed as given, so an unset id goes straight to the service lookup.
      h = rss.getSearchEnvironmentHost(mHostId);
    }
    catch (RoutingRepositoryException re) {
      String logMessage = "Search Environment Host can not be found by Id.";
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError(logMessage, re);
      }
      // A host that cannot be read is reported as a deleted search host, using these message keys.
      throw new DeletedObjectException("error_message.object.not.found.by.id",
                                       "confirm_object.search_host", re);
    }

    // Put the values into the page context
    pageContext.setAttribute(mVar, rss.getSearchEnginesForHost(h));
    // mCount names a second page attribute holding the engine count as an Integer, e.g. 3 for a
    // host with three engines. The count comes from a separate call to getSearchEnginesForHost.
    pageContext.setAttribute(mCount, new Integer(rss.getSearchEnginesForHost(h)
                                                 .size()));

    return EVAL_PAGE;
  }

}
