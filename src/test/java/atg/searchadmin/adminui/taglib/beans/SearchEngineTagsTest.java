/*
 * Checks the tags that read indexed content through the search client found in Nucleus: a
 * document's view, sentences grouped by tag, paged lists of indexed items, IOC analysis, and facet
 * sets. setUpEngine runs once and registers the projects, the environments with their hosts and
 * engines, the documents and facet sets on the client, and the deployment history. All tests share
 * these static environments, and each test writes to its own page context. The helpers build a
 * tag, run it, and read back the page attributes it set.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.assertDeleted;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.client.SearchClient;
import atg.search.client.SearchClientException;
import atg.search.exception.ObjectNotFoundException;
import atg.search.routing.command.inspect.IOCReview;
import atg.search.routing.command.inspect.IndexSet;
import atg.search.routing.command.inspect.RefineView;
import atg.search.routing.command.search.ItemProperty;
import atg.search.routing.command.search.Sentence;
import atg.search.routing.command.search.ViewDocumentRequest;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetContentItemTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetContentSentencesTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetIOCAnalysisDataTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetIndexedFacetSetsTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetIndexedItemsTagWrapper;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.nucleus.NucleusComponents;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.FacetInfoParser.FacetInfo;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/** The tags that read indexed content from the search engine of an environment. */
public class SearchEngineTagsTest {

  private static final ServiceFactory SERVICES = ServiceFactory.getInstance();

  /**
   * Resolved by its Nucleus path; the tests feed documents and facet sets to this same client.
   */
  private static final SearchClient ENGINE =
      (SearchClient) NucleusComponents.resolve("/atg/search/client/SearchClient");

  /**
   * Project seP: environments seOld (index finished at 1000) and seNew (at 2000), both running, seNew
   * with documents se1..se5 (se1..se3 in News/Sport, se4 and se5 in Shop) and facet sets; seOff, its
   * engine stopped, with the index of task seT1, which is deployed to seOff and seNew.
   */
  private static SearchEnvironment sOld, sNew, sOff;

  private final MockPageContext mPage = page();

  @BeforeClass
  public static void setUpEngine() {
    SearchProject project = new SearchProject("seP", "Engine");
    // Index seIP ends at 2000 and is also seNew's current index, so seNew serves the project's own
    // index.
    SearchIndex projectIndex = index("seIP", 2000);
    project.setIndex(projectIndex);
    SERVICES.getSearchProjectService().addSearchProject(project);
    SERVICES.getSearchProjectService().addSearchProject(new SearchProject("seEmpty", "No environments"));
    sOff = environment("seOff", index("seI0", 3000), false);
    sOld = environment("seOld", index("seI1", 1000), true);
    sNew = environment("seNew", projectIndex, true);
    for (int i = 1; i <= 5; i++) {
      // Each document has two "author" values (Bob, then Cy) and a separate "Author" (Ann).
      // getContentItem relies on this to show that keys keep their case and that repeated names
      // are gathered into one list.
      SearchClient.Document document = new SearchClient.Document("/se/" + i, i < 4 ? "News/Sport" : "Shop", "Text " + i);
      document.getProperties().add(new ItemProperty("title", "Doc " + i));
      document.getProperties().add(new ItemProperty("author", "Bob"));
      document.getProperties().add(new ItemProperty("Author", "Ann"));
      document.getProperties().add(new ItemProperty("author", "Cy"));
      ENGINE.addDocument(sNew.getEnvName(), document);
    }
    // seOld holds a facet set of its own but no deployment of the project, so facet lookups for
    // seP must not pick it.
    ENGINE.putFacetSet(sOld.getEnvName(), "seUnused", "<facets/>");
    ENGINE.putFacetSet(sNew.getEnvName(), "seShop", "<facets><facet id=\"price\" label=\"Price\">"
        + "<facet id=\"low\" label=\"Low\"/><facet id=\"high\" label=\"High\"/></facet>"
        + "<facet id=\"color\" label=\"Color\"/></facets>");
    ENGINE.putFacetSet(sNew.getEnvName(), "seNews", "<facets/>");
    SyncTask task = SyncTagsTest.task("seT1", project, "01 10", "01 11");
    // The task is deployed to seOff and seNew only; seOld has no deployment at all.
    SERVICES.getHistoryService().addDeployment(task, sOff);
    SERVICES.getHistoryService().addDeployment(task, sNew);
  }

  private static SearchIndex index(String pId, long pEndTime) {
    SearchIndex index = new SearchIndex(pId);
    // The end time is a Date built from epoch milliseconds. The IOC test compares these values:
    // 1000, 2000, 3000.
    index.setIndexEndTime(new Date(pEndTime));
    return index;
  }

  /**
   * Registers a staging environment of project seP with one host on machine 1. That host gets one
   * engine whose running state is pRunning, and the stopped seOff is built this way.
   */
  private static SearchEnvironment environment(String pId, SearchIndex pIndex, boolean pRunning) {
    SearchEnvironment environment = new SearchEnvironment(pId, pId + " name", SearchEnvironmentEnvType.getStaging());
    environment.setParentProject("seP");
    environment.setCurrentIndex(pIndex);
    SearchEnvironmentHost host = new SearchEnvironmentHost(new SearchMachine(1));
    environment.getHosts().add(host);
    SERVICES.getRoutingSystemService().addSearchEnvironment(environment);
    SERVICES.getRoutingSystemService().addSearchEngine(host,
        new SearchEngine(new PhysicalPartition(new LogicalPartition(pId + "LP")), pRunning));
    return environment;
  }

  /**
   * Binds four outputs: the raw response, the properties sorted by name, the plain text and an
   * HTML rendering.
   */
  private GetContentItemTagWrapper itemTag(String pUrl, String pEnvName) {
    GetContentItemTagWrapper tag = new GetContentItemTagWrapper();
    tag.setDocumentUrl(pUrl);
    tag.setSearchEnvironmentName(pEnvName);
    tag.setVarResponse("response");
    tag.setVarSortedMap("sorted");
    tag.setVarContent("content");
    tag.setVarFormattedHtml("html");
    return tag;
  }

  @Test
  public void getContentItem() throws Exception {
    mPage.setAttribute("env", sNew);
    // Both inputs go through EL: "/se/${2}" becomes "/se/2", and "${env.envName}" reads seNew's
    // name from the page.
    run(itemTag("/se/${2}", "${env.envName}"), null, mPage);
    ViewDocumentRequest.Response response = (ViewDocumentRequest.Response) mPage.getAttribute("response");
    assertEquals("Doc 2", response.getItemInspect().getProperties().get("title").get(0).getValue());
    Map<?, ?> sorted = (Map<?, ?>) mPage.getAttribute("sorted");
    // The keys follow plain string order, so "Author" comes before "author". The repeated author
    // values keep the order they were added: [Bob, Cy].
    assertEquals(Arrays.asList("Author", "author", "title"), new ArrayList<Object>(sorted.keySet()));
    assertEquals("[Bob, Cy]", sorted.get("author").toString());
    assertEquals("Text 2", mPage.getAttribute("content"));
    // The HTML escapes the document's XML and wraps each element in a div.
    assertEquals("<div>&lt;document url=&quot;/se/2&quot;&gt;<div>&lt;text&gt;Text 2&lt;/text&gt;</div>"
        + "&lt;/document&gt;</div>", mPage.getAttribute("html"));
  }

  @Test
  public void getContentItemUnknownDocumentOrEnvironment() throws Exception {
    // A stale value is planted to show that an unknown document clears all outputs to null.
    mPage.setAttribute("response", "stale");
    run(itemTag("/se/none", sNew.getEnvName()), null, mPage);
    assertNull(mPage.getAttribute("response"));
    assertNull(mPage.getAttribute("sorted"));
    assertNull(mPage.getAttribute("content"));
    try {
      // An unknown environment name is not a missing document. The client failure is wrapped in a
      // CriticalUIException with the session-problems message key.
      run(itemTag("/se/1", "seNowhere"), null, mPage);
      fail("CriticalUIException expected");
    } catch (CriticalUIException e) {
      assertEquals("error_message.session.problems", e.getMessage());
      assertTrue(e.getCause() instanceof SearchClientException);
    }
  }

  @Test
  public void getContentSentences() throws Exception {
    // Sentences are grouped by their tag list: A and D share [noun, verb], while B and C each have
    // their own key.
    List<Sentence> sentences = Arrays.asList(new Sentence("A", "noun", "verb"), new Sentence("B", "noun"),
        new Sentence("C", "verb"), new Sentence("D", "noun", "verb"));
    mPage.setAttribute("sentences", sentences);
    GetContentSentencesTagWrapper tag = new GetContentSentencesTagWrapper();
    tag.setDocumentSentences("${sentences}");
    tag.setVarItems("items");
    run(tag, null, mPage);
    assertEquals("{[noun]=[B], [noun, verb]=[A, D], [verb]=[C]}", mPage.getAttribute("items").toString());
  }

  /**
   * Returns null when the tag stored anything other than an IndexSet.Response, so a caller can
   * then inspect what was stored instead.
   */
  private IndexSet.Response indexedItems(SearchEnvironment pEnvironment, String pPageNum, String pPageSize,
      String pCategory) throws Exception {
    GetIndexedItemsTagWrapper tag = new GetIndexedItemsTagWrapper();
    mPage.setAttribute("env", pEnvironment);
    tag.setSearchEnvironment("${env}");
    tag.setPageNum(pPageNum);
    tag.setPageSize(pPageSize);
    if (pCategory != null) {
      tag.setStartingCategory(pCategory);
    }
    tag.setVar("items");
    run(tag, null, mPage);
    return mPage.getAttribute("items") instanceof IndexSet.Response
        ? (IndexSet.Response) mPage.getAttribute("items") : null;
  }

  /**
   * Joins the document urls with spaces; an empty response gives "".
   */
  private static String urls(IndexSet.Response pResponse) {
    StringBuilder urls = new StringBuilder();
    for (SearchClient.Document document : pResponse.getItems()) {
      urls.append(document.getUrl()).append(' ');
    }
    return urls.toString().trim();
  }

  @Test
  public void getIndexedItems() throws Exception {
    // The active project is kept in the session bean, and the tag reads it from there.
    TagManager.getActiveSearchProjectBean(mPage).setActiveProjectId("seP");
    IndexSet.Response first = indexedItems(sNew, "0", "2", null);
    assertEquals("/se/1 /se/2", urls(first));
    // The total counts all five documents, not only the two on this page.
    assertEquals(5, first.getTotal());
    // the next page starts where the first ended, as kept in the session
    assertEquals("/se/3 /se/4 /se/5", urls(indexedItems(sNew, "${1}", "3", null)));
    // another environment drops the offsets kept: page 1 is counted from the page size
    assertEquals("", urls(indexedItems(sOld, "0", "2", null)));
    // Back on seNew after seOld, page 1 of size 2 is offset 2, so it holds /se/3 and /se/4.
    assertEquals("/se/3 /se/4", urls(indexedItems(sNew, "1", "2", null)));
    // Starting at category Shop lists only se4 and se5.
    assertEquals("/se/4 /se/5", urls(indexedItems(sNew, "0", "2", "Shop")));

    // A stopped environment replaces the stale value with an empty map rather than a response.
    mPage.setAttribute("items", "stale");
    assertNull(indexedItems(sOff, "0", "2", null));
    assertEquals(new HashMap<Object, Object>(), mPage.getAttribute("items"));
  }

  /**
   * "iocEnv" is both where the tag writes the environment it chose and the page attribute the test
   * presets.
   */
  private GetIOCAnalysisDataTagWrapper iocTag(String pProjectId) {
    GetIOCAnalysisDataTagWrapper tag = new GetIOCAnalysisDataTagWrapper();
    tag.setVar("ioc");
    tag.setProjectId(pProjectId);
    tag.setEnvironment("iocEnv");
    return tag;
  }

  @Test
  public void getIOCAnalysisData() throws Exception {
    // seOff's index ends latest (3000) but its engine is stopped. seNew (2000) beats seOld (1000),
    // and its five documents give the reviewed count of 5.
    run(iocTag("seP"), null, mPage);
    assertEquals(Integer.valueOf(5), ((IOCReview.Response) mPage.getAttribute("ioc")).getReviewed());
    assertSame("the running environment whose index finished last", sNew, mPage.getAttribute("iocEnv"));

    // A fresh page with iocEnv preset to seOld. seEmpty has no environments, so both outputs are
    // cleared to null.
    MockPageContext page = page();
    page.setAttribute("iocEnv", sOld);
    run(iocTag("seEmpty"), null, page);
    assertNull(page.getAttribute("ioc"));
    assertNull(page.getAttribute("iocEnv"));
    try {
      // An unknown project fails with a CriticalUIException that wraps ObjectNotFoundException.
      run(iocTag("seNone"), null, page);
      fail("CriticalUIException expected");
    } catch (CriticalUIException e) {
      assertTrue(e.getCause() instanceof ObjectNotFoundException);
    }
  }

  private Object facetSets(String pProjectId, String pParentId) throws Exception {
    GetIndexedFacetSetsTagWrapper tag = new GetIndexedFacetSetsTagWrapper();
    tag.setVar("facets");
    tag.setProjectId(pProjectId);
    if (pParentId != null) {
      tag.setParentId(pParentId);
    }
    // Cleared before each run, so a null result comes from this run.
    mPage.removeAttribute("facets");
    run(tag, null, mPage);
    return mPage.getAttribute("facets");
  }

  private static String ids(List<FacetInfo> pFacets) {
    StringBuilder ids = new StringBuilder();
    for (FacetInfo facet : pFacets) {
      ids.append(facet.getId()).append(' ');
    }
    return ids.toString().trim();
  }

  @Test
  public void getIndexedFacetSets() throws Exception {
    // seOff is skipped (stopped), seOld holds no deployment of the project: seNew answers
    assertEquals(Arrays.asList("seNews", "seShop"), ((RefineView.Response) facetSets("seP", null)).getFacetSets());
    // A parent id is the set id, a dot and a facet id, and child ids carry the same set prefix:
    // low becomes seShop.low.
    FacetInfo price = (FacetInfo) facetSets("seP", "seShop.price");
    assertEquals("Price", price.getLabel());
    assertEquals("seShop.low seShop.high", ids(price.getChildren()));
    // Asking for the set alone returns the set, with its top facets in document order as children.
    FacetInfo set = (FacetInfo) facetSets("seP", "seShop");
    assertEquals("seShop", set.getId());
    assertEquals("seShop.price seShop.color", ids(set.getChildren()));
    assertNull("no such facet", facetSets("seP", "seShop.size"));
    assertNull("no such set", facetSets("seP", "seGone.x"));
    // seEmpty has no deployment, so no facet data is looked up.
    assertNull("no deployment", facetSets("seEmpty", null));
    // An unknown project is reported as a deleted project rather than as null.
    GetIndexedFacetSetsTagWrapper unknown = new GetIndexedFacetSetsTagWrapper();
    unknown.setVar("facets");
    unknown.setProjectId("seNone");
    assertDeleted(unknown, "confirm_object.project");
  }
}
