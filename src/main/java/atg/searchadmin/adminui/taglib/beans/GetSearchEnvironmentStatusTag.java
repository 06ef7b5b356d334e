/*
 * JSP tag that looks up one search environment by id and asks the routing service for its run
 * status and whether it can be started. It stores all three in a SearchEnvironmentStatusBean under
 * the page attribute named by var, and the bean's boolean helpers let a page test status and
 * environment type directly. With a null or empty id the tag does nothing. A
 * RoutingRepositoryException from any routing call is logged and rethrown as
 * DeletedObjectException.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEnvironmentStatus;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.ServiceFactory;

import java.io.Serializable;
import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag is used to get search environment status info.
 *
 */
public class GetSearchEnvironmentStatusTag extends TagSupport {

  public static final String CLASS_VERSION =
            "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSearchEnvironmentStatusTag.java#2 $$Change: 651448 $";

  /**
   * Name of the page attribute that receives the status bean.
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  /**
   * Id passed to the routing service; null or empty skips every lookup.
   */
  public void setEnvironmentId(String pEnvironmentId) {
    mEnvironmentId = pEnvironmentId;
  }

  public int doEndTag() throws JspException {
    if (mEnvironmentId == null || mEnvironmentId.length() == 0) {
      return EVAL_PAGE;
    }

    RoutingSystemService routingSystemService =
            ServiceFactory.getInstance().getRoutingSystemService();
    try {
      SearchEnvironment searchEnv =
              routingSystemService.getSearchEnvironment(mEnvironmentId);
      SearchEnvironmentStatus status =
              routingSystemService.getSearchEnvironmentStatus(searchEnv);
      SearchEnvironmentStatusBean bean =
              createStatusBean(searchEnv, status, routingSystemService);
      // The shown createStatusBean never returns null, so this check can only fire for a subclass
      // override that returns null.
      if (bean == null) {
        throw new AssertionError("failed to create status bean");
      }
      pageContext.setAttribute(mVar, bean);
    } catch (RoutingRepositoryException e) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Search Environment can not be found by Id.",e);
      }
      throw new DeletedObjectException("error_message.object.not.found.by.id", "confirm_object.search_environment", e);
    }
    return EVAL_PAGE;
  }

  /**
   * Protected so a subclass can return a richer bean, which must not be null. The startable flag
   * comes from a third routing call, made after the status lookup.
   */
  protected SearchEnvironmentStatusBean createStatusBean(SearchEnvironment pEnvironment, SearchEnvironmentStatus pStatus,
                                                         RoutingSystemService pRoutingSystemService) {
    SearchEnvironmentStatusBean bean = new SearchEnvironmentStatusBean();
    bean.setSearchEnvironment(pEnvironment);
    bean.setSearchEnvironmentStatus(pStatus);
    bean.setEnvironmentStartable(pRoutingSystemService.isEnvironmentStartable(pEnvironment));

    return bean;
  }

  /**
   * Serializable value holder read by the page. The status and type flags and getHostCount are all
   * derived from the stored status and environment, so both must be set before they are read. The
   * type flags and getHostCount dereference the environment and fail if it is null.
   */
  public static class SearchEnvironmentStatusBean
      implements Serializable {
    public static final String CLASS_VERSION =
              "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSearchEnvironmentStatusTag.java#2 $$Change: 651448 $";

    public SearchEnvironmentStatusBean() {
    }

    public boolean isEnvironmentStartable() {
      return mEnvironmentStartable;
    }

    public void setEnvironmentStartable(boolean pEnvironmentStartable) {
      mEnvironmentStartable = pEnvironmentStartable;
    }

    public SearchEnvironmentStatus getSearchEnvironmentStatus() {
      return mSearchEnvironmentStatus;
    }

    public void setSearchEnvironmentStatus(SearchEnvironmentStatus pSearchEnvironmentStatus) {
      mSearchEnvironmentStatus = pSearchEnvironmentStatus;
    }

    public SearchEnvironment getSearchEnvironment() {
      return mSearchEnvironment;
    }

    public void setSearchEnvironment(SearchEnvironment pSearchEnvironment) {
      mSearchEnvironment = pSearchEnvironment;
    }

    /**
     * Each status flag compares with a single constant, so a status matching none of RUNNING,
     * RUNNING_PARTIALLY and STOPPED makes all three false.
     */
    public boolean isRunning() {
      return SearchEnvironmentStatus.RUNNING.equals(mSearchEnvironmentStatus);
    }
    
    public boolean isPartiallyRunning() {
      return SearchEnvironmentStatus.RUNNING_PARTIALLY.equals(mSearchEnvironmentStatus);
    }

    public boolean isStopped() {
      return SearchEnvironmentStatus.STOPPED.equals(mSearchEnvironmentStatus);
    }

    /**
     * The type checks compare the environment's type with one fixed type each, so at most one of
     * them is true for a given type value.
     */
    public boolean isIndexing() {
      return SearchEnvironmentEnvType.getIndexing().equals(mSearchEnvironment.getEnvType());
    }
    public boolean isStaging() {
      return SearchEnvironmentEnvType.getStaging().equals(mSearchEnvironment.getEnvType());
    }
    public boolean isProduction() {
      return SearchEnvironmentEnvType.getProduction().equals(mSearchEnvironment.getEnvType());
    }
    public boolean isWorkbench() {
      return SearchEnvironmentEnvType.getWorkbench().equals(mSearchEnvironment.getEnvType());
    }
    public boolean isCustom(){
      return SearchEnvironmentEnvType.getCustom().equals(mSearchEnvironment.getEnvType());
    }

    /**
     * A null host collection counts as zero hosts rather than failing.
     */
    public int getHostCount(){
        Collection hosts = getSearchEnvironment().getHosts();
        return hosts==null?0:hosts.size();
    }

    private boolean mEnvironmentStartable;
    private SearchEnvironmentStatus mSearchEnvironmentStatus;
    private SearchEnvironment mSearchEnvironment;
  }



  private String mVar;
  private String mEnvironmentId;
}
