package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.RoutingIndexService;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.command.inspect.Overview;
import atg.searchadmin.adminui.util.SearchEnvironmentHelper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.adminui.validator.Messages;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Retrieves information for a given indexing overview.
 */
public class GetIndexingOverviewTag extends TagSupport {

    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexingOverviewTag.java#2 $$Change: 651448 $";

    private String mVar;
    private String mProjectId;
    private String mPartitionId;
    private String mSyncTaskId;

    public void setProjectId(String pProjectId) {
        mProjectId = pProjectId;
    }

    public void setPartitionId(String pPartitionId) {
        mPartitionId = pPartitionId;
    }

    public void setSyncTaskId(String pSyncTaskId) {
        mSyncTaskId = pSyncTaskId;
    }

    public void setVar(String pVar) {
        mVar = pVar;
    }

    /**
     * Publishes the overview under var and always returns EVAL_PAGE. A failed lookup never reaches
     * the page as an exception; it only produces the empty fallback below.
     */
    @Override
    public int doEndTag() throws JspException {
        RoutingSystemService rss = ServiceFactory.getInstance().getRoutingSystemService();
        SyncService ss = ServiceFactory.getInstance().getSyncService();

        // The overview may not be available yet, so the request to get it
        // based on the search environment might fail with an exception.
        // In this case, instead of propagating the exception, an empty overview
        // is published and an error message is added for the page.

        Overview.Response indexOverview = null;
        try {
            SyncTask syncTask = ss.getSyncTaskById(mSyncTaskId);
            SearchEnvironment searchEnvironment = SearchEnvironmentHelper.getSearchEnvironment(syncTask);
            RoutingIndexService ris = rss.getRoutingIndexService();
            // The cast assumes an Overview request yields an Overview.Response. Any other type
            // throws ClassCastException, which the catch below swallows like every other failure.
            indexOverview = (Overview.Response) ris.inspect(searchEnvironment, rss.getLogicalPartition(mPartitionId),
                    new Overview());
        } catch (Exception ex) {
            // ignore
        }

        // A null here covers both a swallowed exception and inspect returning null. Both cases get
        // an empty response plus one error message, so the page never receives null.
        if (indexOverview == null) {
            // overview not available
            indexOverview = new Overview.Response();
            Messages messages = TagManager.getMessages(pageContext);
            messages.addErrorMessage("project_index_summary.message.content_set_overview", new Object[] {});
        }

        pageContext.setAttribute(mVar, indexOverview);

        return EVAL_PAGE;
    }
}
