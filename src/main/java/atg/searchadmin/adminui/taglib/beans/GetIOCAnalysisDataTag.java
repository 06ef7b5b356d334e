package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.client.SearchClientException;
import atg.search.exception.ObjectNotFoundException;
import atg.search.formhandlers.SearchContext;
import atg.search.routing.command.inspect.IOCReview;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * {@code TagSupport} implementation for IOC analysis data retrieval.
 * <p>
 * This tag requires the following parameters to be set:
 * <ul>
 * <li>{@link #setVar(String)}, variable to store the IOC review command result
 * data in the page context</li>
 * <li>{@link #setProjectId(String)}, the id of the project in which IOC
 * analysis data will be retrieved</li>
 * <li>{@link #setEnvironment(String)}, variable to expose the latest
 * environment in the page context.</li>
 * </ul>
 * </p>
 */
public class GetIOCAnalysisDataTag
	extends TagSupport {

	/**
	 * Class version description.
	 */
	public static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIOCAnalysisDataTag.java#2 $$Change: 651448 $";

	/**
	 * The path of the component {@code SearchContext} to find.
	 */
	private static final String SEARCH_CONTEXT_PATH =
			"/atg/search/formhandlers/SearchContext";
	/**
	 * The variable name to expose the processing results in the page context.
	 */
	private String mVar;
	/**
	 * The id of the processed project.
	 */
	private String mProjectId;
	/**
	 * The variable name to expose the latest environment
	 * in the page context.
	 */
	private String mEnvironment;

	/**
	 * Sets the variable name for IOC review command result.
	 * @param pVar variable to store the result in the page context.
	 */
	public void setVar(String pVar) {
		mVar = pVar;
	}

	/**
	 * Sets id of the project to be analyzed.
	 * @param pProjectId project for IOC review. 
	 */
	public void setProjectId(String pProjectId) {
		mProjectId = pProjectId;
	}

	/**
	 * Sets the variable name for the latest environment.
	 * @param pEnvironment name of the variable.
	 */
	public void setEnvironment(String pEnvironment) {
		mEnvironment = pEnvironment;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
    @Override
	public int doEndTag()
			throws JspException {
    	try {
    		Collection<SearchEnvironment> envs =
    				ServiceFactory.getInstance().getSearchProjectService()
    				.getProjectEnvironments(mProjectId, true, true);
    		SearchEnvironment latestEnv = null;
    		// Keeps the environment whose current index finished last. Because the test is
    		// strictly "after", a tie keeps the one met first, and an empty collection leaves
    		// null.
    		for (SearchEnvironment env : envs) {
    			if (latestEnv == null
    					|| env.getCurrentIndex().getIndexEndTime()
    					.after(latestEnv.getCurrentIndex().getIndexEndTime())) {
    				latestEnv = env;
    			}
    		}
    		// Without any environment, no review is run and the result var is not set.
    		if (latestEnv != null) {
    			// lookup search context
    			SearchContext context = (SearchContext) TagManager.resolveName(
    					this.pageContext, SEARCH_CONTEXT_PATH);

    			IOCReview.Response response = (IOCReview.Response)
    					ServiceFactory.getInstance().getIndexReviewService()
    					.performIOCReview(context, latestEnv.getEnvName());

    			// The review is exposed only when it covered at least one item. Otherwise the
    			// result var is left as it was.
    			if (response != null && response.getReviewed() != null && response.getReviewed() > 0) {
    				pageContext.setAttribute(mVar, response);
    			}
    		}
    		// The environment is exposed even when it is null, so the page can tell that the
    		// project has none.
    		if (mEnvironment != null) {
    			/* expose the environment for the latter processing on the page */
    			pageContext.setAttribute(mEnvironment, latestEnv);
    		}
    		return EVAL_PAGE;
    	} catch (ObjectNotFoundException e) {
    		throw new CriticalUIException(e);
    	} catch (SearchClientException e) {
    		throw new CriticalUIException(e);
    	}
	}
}
