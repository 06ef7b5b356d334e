/*
 * Publishes facet information for a project from the first running search environment it is
 * currently deployed to. doEndTag loads the project, walks its sync task history and keeps only
 * currently active deployments. For each running environment it either stores the RefineView
 * response, when there is no parent id, or fetches the RefineConfig XML of one facet set and
 * stores the root facet that FacetInfoParser builds from it. The first environment whose calls do
 * not throw ends the search; parse and search-client failures are logged and the next environment
 * is tried.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.client.SearchClientException;
import atg.search.exception.ObjectNotFoundException;
import atg.search.formhandlers.SearchContext;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEnvironmentStatus;
import atg.search.routing.command.inspect.RefineConfig;
import atg.search.routing.command.inspect.RefineView;
import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.FacetInfoParser;
import atg.searchadmin.repository.service.HistoryService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;
import atg.xml.XMLFileEntityResolver;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.jsp.tagext.TagSupport;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This JSP custom tag reads the indexed facet sets of a project from a running search environment.
 */
public class GetIndexedFacetSetsTag
  extends TagSupport
{
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexedFacetSetsTag.java#2 $$Change: 651448 $";

  /**
   * Component path resolved against the page to obtain the SearchContext passed to the index
   * review service.
   */
  private static final String SEARCH_CONTEXT_PATH = "/atg/search/formhandlers/SearchContext";

  private String mVar;

  private String mProjectId;

  /**
   * Null selects the whole RefineView; otherwise a facet-set name, optionally followed by a dot
   * and a facet id.
   */
  private String mParentId;

  public void setVar(String pVar)
  {
    mVar = pVar;
  }

  public void setProjectId(String pProjectId)
  {
    mProjectId = pProjectId;
  }

  public void setParentId(String pParentId)
  {
    mParentId = pParentId;
  }

  public int doEndTag()
  {
    // Find the project by id
    SearchProject searchProject;
    try {
      searchProject = ServiceFactory.getInstance().getSearchProjectService()
        .getSearchProjectById(mProjectId);
    }
    catch (ObjectNotFoundException e) {
      if(TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Project can not be found by Id.", e);
      }

      // A missing project is not swallowed: after logging, DeletedObjectException propagates out
      // of the tag.
      throw new DeletedObjectException("error_message.object.not.found.by.id", "confirm_object.project",  e);
    }

    RoutingSystemService rss = ServiceFactory.getInstance().
      getRoutingSystemService();
    HistoryService historyService =
      ServiceFactory.getInstance().getHistoryService();
    SyncService syncService = ServiceFactory.getInstance().getSyncService();

    // Get all deploy history for the project
    for (SyncTask syncTask : syncService.getSyncTaskHistory(searchProject)) {
      SynchronizationTaskHistoryHelper historyInfo =
        new SynchronizationTaskHistoryHelper(syncTask, historyService);
      // only currently active deployments are taken into account
      if (historyInfo.isCurrentActive()) {
        for (SearchEnvironment env : historyInfo.getCurrentDeployedTo()) {
          // Environments that are not RUNNING are skipped without being queried.
          if (SearchEnvironmentStatus.RUNNING.equals(rss.getSearchEnvironmentStatus(env))) {
            try {
              SearchContext context = (SearchContext)TagManager.
                                      resolveName(pageContext, SEARCH_CONTEXT_PATH);
              if (mParentId == null) {
                RefineView.Response refineViewRes = (RefineView.Response) ServiceFactory.getInstance().
                  getIndexReviewService().performRefineView(context, env.getEnvName());
                pageContext.setAttribute(mVar, refineViewRes);
              }
              else {
                // Splits at the last dot, so "colors.red" gives facet set "colors" and facet id
                // "red", "a.b.c" gives "a.b" and "c", and "colors" gives "colors" with a null
                // facet id.
                int lastPointPos = mParentId.lastIndexOf('.');
                String facetSetName = (lastPointPos > -1) ?
                  mParentId.substring(0, lastPointPos) : mParentId;
                String facetId = (lastPointPos > -1) ?
                  mParentId.substring(lastPointPos+1) : null;

                RefineConfig.Response refineConfigRes = (RefineConfig.Response) ServiceFactory.getInstance().
                  getIndexReviewService().performRefineConfig(facetSetName, context, 
                                                              env.getEnvName());
                // When the response carries no XML no attribute is set, yet the return below still
                // ends the search.
                if (refineConfigRes.getRefineConfigXml() != null) {
                  // The parser gets the facet id and, as prefix, the facet-set name followed by a
                  // dot.
                  FacetInfoParser facetInfoParser = new FacetInfoParser(facetId,
                                                                        facetSetName + '.');
                  XMLReader xr = XMLReaderFactory.createXMLReader();
                  xr.setContentHandler(facetInfoParser);
                  xr.setErrorHandler(facetInfoParser);
                  xr.setEntityResolver(new XMLFileEntityResolver());
                  xr.parse(new InputSource(new StringReader(refineConfigRes.getRefineConfigXml())));

                  pageContext.setAttribute(mVar, facetInfoParser.getRootFacet());
                }
              }
              // Reached after the first environment whose calls succeed, so later environments are
              // not queried.
              return EVAL_PAGE;
            }
            catch(SAXException e) {
              if (TagManager.getInstance().isLoggingError()) {
                TagManager.getInstance().logError("Facet configuration can not be read.", e);
              }
            }
            catch(IOException e) {
              if (TagManager.getInstance().isLoggingError()) {
                TagManager.getInstance().logError("Facet configuration can not be read.", e);
              }
            }
            catch (SearchClientException e) {
              if (TagManager.getInstance().isLoggingError()) {
                TagManager.getInstance().logError("Session can not be started.", e);
              }
              if (TagManager.getInstance().isLoggingTrace()) {
                TagManager.getInstance().logTrace("Session can not be started.", e);
              }
            }
          }
        }
      }
    }

    // Reached when no active, running environment produced a result; mVar is then left unset.
    return EVAL_PAGE;
  }
}
