package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.exception.ObjectNotFoundException;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag is used to get search environments.
 *
 */
public class GetSearchEnvironmentsTag extends TagSupport {
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSearchEnvironmentsTag.java#2 $$Change: 651448 $";

    public GetSearchEnvironmentsTag() {

    }

    /**
     * This property is used to set the selected project id for search environments.
     * @param pProjectId the selected project id.
     */
    public void setProjectId(String pProjectId) {
        this.mProjectId = pProjectId;
    }

    /**
     * This property is used to set the variable name for saving the found search environments.
     * @param pVar the variable name for saving the found search environments.
     */
    public void setVar(String pVar) {
        this.mVar = pVar;
    }

    /**
     * This property is used to set the "deployed" condition. It is passed on to the project
     * service when a project id is given.
     * 
     * @param pDeploymentOnly the deployed condition.
     */
    public void setDeploymentOnly(boolean pDeploymentOnly) {
        this.mDeploymentOnly = pDeploymentOnly;
    }

    /**
     * This property is used to set the "started" condition. It is passed on to the project
     * service when a project id is given.
     * 
     * @param pStartedOnly the started condition.
     */
    public void setStartedOnly(boolean pStartedOnly) {
        this.mStartedOnly = pStartedOnly;
    }

    /**
     * This method used to get search environments by conditions return the found search environments.
     * @return EVAL_PAGE
     */
    public int doEndTag() throws JspException {
        SearchProjectService sps = ServiceFactory.getInstance().getSearchProjectService();
        RoutingSystemService rss = ServiceFactory.getInstance().getRoutingSystemService();
        try {
            Collection searchEnvironmentsCollection;
            // With no project id, the result is every environment that is not removed and has no
            // parent project, or whose parent project can no longer be found.
            if (mProjectId == null || (mProjectId.trim().length() == 0)) {
                Collection allEnvs = rss.getSearchEnvironments();
                // A HashSet collapses duplicate environments. As a result, the list stored later
                // has no defined order.
                searchEnvironmentsCollection = new HashSet(allEnvs.size());
                for (Iterator envsIt = allEnvs.iterator(); envsIt.hasNext();) {
                    SearchEnvironment env = (SearchEnvironment) envsIt.next();
                    if (env.isRemoved()) {
                        continue;
                    }
                    String parentProj = env.getParentProject();
                    if (parentProj != null && parentProj.length() > 0) {
                        try {
                            // a parent project that can no longer be found counts as none
                            if (null == sps.getSearchProjectById(parentProj)) {
                                parentProj = null;
                            }
                        } catch (ObjectNotFoundException e) {
                            parentProj = null;
                        }
                    }
                    if (parentProj == null || parentProj.length() == 0) {
                        searchEnvironmentsCollection.add(env);
                    }
                }
            } else {
                // With a project id, both flags are passed to the project service. A missing
                // project surfaces below as a DeletedObjectException.
                searchEnvironmentsCollection =
                        sps.getProjectEnvironments(mProjectId, mDeploymentOnly, mStartedOnly);
            }
            // An empty result removes the attribute rather than storing an empty list.
            if (searchEnvironmentsCollection.size() == 0) {
                pageContext.removeAttribute(mVar);
            } else {
                // The collection is copied into a List before it is exposed to the page.
                List searchEnvironments =
                    new ArrayList(searchEnvironmentsCollection);
                pageContext.setAttribute(mVar, searchEnvironments);
            }
            return EVAL_PAGE;
        } catch (ObjectNotFoundException e) {
            if (TagManager.getInstance().isLoggingError()) {
              TagManager.getInstance().logError("Project can not be found by Id.", e);
            }
            throw new DeletedObjectException("error_message.object.not.found.by.id",
              "confirm_object.project", e);
        } catch (RoutingRepositoryException e) {
            if (TagManager.getInstance().isLoggingTrace()) {
              TagManager.getInstance().logTrace("It may be problems with Data Base.", e);
            }
            throw new CriticalUIException(e);
        }
    }


    private String mProjectId;
    /**
     * Property containing reference to a variable within the page context. This property will be
     * used as a container for the found search environments.
     */
    private String mVar;

    /**
     * Property containing the deployed condition.
     */
    private boolean mDeploymentOnly;

    /**
     * Property containing the started condition.
     */
    private boolean mStartedOnly;
}
