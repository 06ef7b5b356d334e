/*
 * Groups the search engines of one search environment by the logical partition above each engine's
 * physical partition, and binds the groups as a collection under a page attribute. The setters
 * store the environment id and variable name; doEndTag then looks up the environment through the
 * routing system service, walks each host's engines into a map, and exposes only the map's values.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag is used to get list of all engines running for a search environment that are grouped by content set.
 */
public class GetEnginesByContentSetTag extends TagSupport {
	/** Class version string. */
	public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetEnginesByContentSetTag.java#2 $$Change: 651448 $";
	
	/** Search Environment ID. */
	private String mEnvironmentId;
	
	/** Variable name for Collection. */
	private String mVar;
	
	/** Set value of Search Environment ID.
	 * @param pEnvironmentId environment ID.
	 */
	public void setEnvironmentId(String pEnvironmentId) {
		mEnvironmentId = pEnvironmentId;
	}
	
	/** Set value of variable name for Collection. 
	 * @param pVar variable name.
	 */
	public void setVar(String pVar) {
		mVar = pVar;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public int doEndTag() throws JspException {
		// A null environment id skips the lookup entirely and binds nothing.
		if (mEnvironmentId == null) return EVAL_PAGE; 
		try {
			RoutingSystemService rss = ServiceFactory.getInstance().getRoutingSystemService();
			SearchEnvironment environment = rss.getSearchEnvironment(mEnvironmentId);
			// Each key is a logical partition, and its value lists every engine whose physical
			// partition has that parent, so engines on different hosts under one partition share a
			// single list.
			Map<LogicalPartition, Collection<SearchEngine>> partitions =
				new HashMap<LogicalPartition, Collection<SearchEngine>>();
			Set<SearchEnvironmentHost> hosts = environment.getHosts();
			for (SearchEnvironmentHost host: hosts) {
				Collection<SearchEngine> engines = rss.getSearchEnginesForHost(host);
				for (SearchEngine engine: engines) {
					LogicalPartition logicalPartition = engine.getPhysicalPartition().
						getParentLogicalPartition();
					Collection<SearchEngine> enginesForContentSet =
						partitions.get(logicalPartition);
					// The first engine seen for a partition creates its list; later engines for
					// the same partition append to it.
					if (enginesForContentSet == null) {
						enginesForContentSet = new ArrayList <SearchEngine>();
						partitions.put(logicalPartition, enginesForContentSet);
					}
					enginesForContentSet.add(engine);
				}
			}
			// Only the grouped lists are bound, not their partition keys, and their order follows
			// HashMap iteration. An environment with no hosts yields an empty collection.
			pageContext.setAttribute(mVar, partitions.values());
		} catch (RoutingRepositoryException ex) {
 			// Routing errors are logged but not rethrown, so the page goes on rendering without
 			// the variable set.
 			if (TagManager.getInstance().isLoggingError()) {
 				TagManager.getInstance().logError(
 						"Search Environment can not be found by Id.", ex);
 			}
		}
		return EVAL_PAGE;
	}
}
