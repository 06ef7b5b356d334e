package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEnvironmentStatus;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.adminui.validator.Messages;
import atg.searchadmin.repository.service.ServiceFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Checks whether index is served by search engine with provided id or 
 * not. If index is not served by search engine - put error message to Messages
 * or to the provided page scope attribute.
 */
public class IsIndexServedBySearchEnvIdTag
  extends TagSupport {

  /**
   * Class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/IsIndexServedBySearchEnvIdTag.java#2 $$Change: 651448 $";

  /**
   * Assigned search environment id.
   */
  private String mSearchEnvId;

  /**
   * Attribute name to store result
   */
  private String mIsIndexServed;

  /**
   * Sets assigned search environment id.
   *
   * @param pSearchEnvId assigned search environment id
   */
  public void setSearchEnvId(String pSearchEnvId) {
    mSearchEnvId = pSearchEnvId;
  }

  /**
   * Sets attribute name to store result
   *
   * @param pIsIndexServed attribute name to store result
   */
  public void setIsIndexServed(String pIsIndexServed) {
    mIsIndexServed = pIsIndexServed;
  }

  /**
   * Checks whether index is served by search engine with provided id or 
   * not.
   *
   * @return <tt>EVAL_PAGE</tt>
   * @exception JspException - a general jsp exception
   */
  public int doEndTag()
    throws JspException {
    // A null, empty or whitespace-only id skips the whole check, so neither the attribute nor any
    // error message is produced.
    if (mSearchEnvId != null && !"".equals(mSearchEnvId) 
      && mSearchEnvId.trim().length() > 0) {
      // Starts as served, so environments of other types, or ones that are not running, always
      // count as served.
      boolean indexServed = true;
      RoutingSystemService rss = ServiceFactory.getInstance().
        getRoutingSystemService();
      try {
        SearchEnvironment searchEnv = rss.getSearchEnvironment(mSearchEnvId);
        SearchEnvironmentEnvType searchEnvType = searchEnv.getEnvType();
        SearchEnvironmentStatus status = rss.getSearchEnvironmentStatus(
          searchEnv);

        // If index is not served by search environment, of type 'staging' or
        // 'production' and search environment is not down (running or running
        // partially) - the result is false
        if (!rss.isIndexServed(searchEnv)
          && (SearchEnvironmentEnvType.getStaging().equals(searchEnvType)
            || SearchEnvironmentEnvType.getProduction().equals(searchEnvType))
          && (SearchEnvironmentStatus.RUNNING_PARTIALLY.equals(status) ||
          SearchEnvironmentStatus.RUNNING.equals(status))) {
          indexServed = false;
        }

        // When an attribute name is given, the result goes only to page scope, even when it is
        // false, and no message is added. Without one, only a false result produces error
        // messages.
        if (mIsIndexServed != null && !"".equals(mIsIndexServed)
            && mIsIndexServed.trim().length() > 0) {
          pageContext.setAttribute(mIsIndexServed, Boolean.valueOf(indexServed));
        } else if (!indexServed){
          // The title, link label and message are resource keys, and each is passed no arguments.
          Messages messages = TagManager.getMessages(pageContext);
          messages.setErrorMessagesTitle("error_message.not.fully.served");
          messages.setErrorMessagesLinkLabel(
            "error_message.not.fully.served", new String[] { });
          messages.addErrorMessage("error_message.not.enough.search.engines",
            new Object[] { });
        }
      } catch (RoutingRepositoryException e) {
        // A lookup failure is only logged. The attribute is then left unset rather than false, and
        // no error message is shown.
        if (TagManager.getInstance().isLoggingError()) {
          TagManager.getInstance().logError
            ("Search Environment can not be found by Id.", e);
        }
      }
    }
    return EVAL_PAGE;
  }

}
