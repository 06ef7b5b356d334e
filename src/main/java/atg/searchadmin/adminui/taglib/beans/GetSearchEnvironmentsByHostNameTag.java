/*
 * JSP tag that, for one host name, walks every search environment known to the routing service.
 * For each environment with a host of that name it builds a TotalHostBean holding the environment
 * name, the host's engine count and how many of its engines run. The list is stored under the var
 * page attribute even when empty. A RoutingRepositoryException is logged at warning and trace
 * level and rethrown as CriticalUIException.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag is used to get Total Hosts by host name bean.
 * 
 */
public class GetSearchEnvironmentsByHostNameTag extends TagSupport {
    public static final String CLASS_VERSION =
            "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSearchEnvironmentsByHostNameTag.java#2 $$Change: 651448 $";

    public GetSearchEnvironmentsByHostNameTag() {

    }

    public void setHostName(String pHostName) {
        this.mHostName = pHostName;
    }

    public void setVar(String pVar) {
        this.mVar = pVar;
    }

    public int doEndTag() throws JspException {

        List hosts = new ArrayList();
        RoutingSystemService rss = ServiceFactory.getInstance().getRoutingSystemService();
        try {
            Collection searchEnvs = rss.getSearchEnvironments();
            for (Iterator it = searchEnvs.iterator(); it.hasNext();) {
                SearchEnvironment env = (SearchEnvironment) it.next();
                // One lookup per environment; a null result means the environment has no host of
                // that name and gives no bean.
                SearchEnvironmentHost host =
                        rss.getSearchEnvironmentHostByHostnameAndEnv(mHostName, env);
                if (host != null) {
                    TotalHostBean bean = new TotalHostBean();
                    bean.setEnvironmentName(env.getEnvName());
                    // The bean's host count is filled with the host's number of engines, not with
                    // a number of hosts.
                    bean.setHostCount(host.getNumEngines());
                    // A further routing call per matching host, so the number of service calls
                    // grows with the number of environments.
                    bean.setRunningEngineCount(rss.getSearchEngineCountRunningForHost(host));
                    hosts.add(bean);
                }
            }
            // Set even when no environment matched, so the page always finds a list, possibly
            // empty, rather than a missing attribute.
            pageContext.setAttribute(mVar, hosts);

        } catch (RoutingRepositoryException e) {
            if (TagManager.getInstance().isLoggingWarning()) {
                TagManager.getInstance().logWarning("It may be problems with Data Base.", e);
            }
            if (TagManager.getInstance().isLoggingTrace()) {
                TagManager.getInstance().logTrace("It may be problems with Data Base.", e);
            }
            throw new CriticalUIException(e);
        }
        return EVAL_PAGE;
    }

    private String mHostName;

    private String mVar;

    /**
     * Value holder with one entry per matching environment. hostCount holds the engines on the
     * host and runningEngineCount how many of them run; for example, 4 and 3 means one engine is
     * not running.
     */
    public static class TotalHostBean {
        public static final String CLASS_VERSION =
                "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSearchEnvironmentsByHostNameTag.java#2 $$Change: 651448 $";

        public TotalHostBean() {
        }

        public String getEnvironmentName() {
            return mEnvironmentName;
        }

        public void setEnvironmentName(String pEnvironmentName) {
            mEnvironmentName = pEnvironmentName;
        }

        public int getHostCount() {
            return mHostCount;
        }

        public void setHostCount(int pHostCount) {
            mHostCount = pHostCount;
        }

        public int getRunningEngineCount() {
            return mRunningEngineCount;
        }

        public void setRunningEngineCount(int pRunningEngineCount) {
            mRunningEngineCount = pRunningEngineCount;
        }

        private String mEnvironmentName;
        private int mHostCount;
        private int mRunningEngineCount;

    }

}
