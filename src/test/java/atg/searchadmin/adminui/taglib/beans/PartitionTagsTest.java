/*
 * Checks the tags that find logical partitions, list those of a project's index and summarize what
 * each partition holds. setUpProject registers, once per class in the singleton ServiceFactory,
 * project partP whose index has three partitions, a project with no index, and two content sources
 * on the news partition. The summary test adds search environments, sync tasks and canned
 * inspection responses through the same services, where they stay for the other tests. Unknown
 * projects and partitions are checked through assertDeleted with the object key expected for each.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.assertDeleted;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.LogicalPartitionSummary;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.command.inspect.Overview;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetIndexPartitionsTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetIndexSummaryInfoTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetLogicalPartitionByIdTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetLogicalPartitionByPhysicalTagWrapper;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/** The tags that read the logical partitions of a project's index and what they hold. */
public class PartitionTagsTest {

  /**
   * Every service used in these tests comes from this one factory instance.
   */
  private static final ServiceFactory SERVICES = ServiceFactory.getInstance();

  /** Project partP, its index of partitions partLP1 "news", partLP2 "docs", partLP3 "docs". */
  private static LogicalPartition sNews, sDocs, sDocs2;

  private static SearchIndex sIndex;

  private final MockPageContext mPage = page();

  /**
   * sDocs gets id partLP3 and sDocs2 gets partLP2, and the index lists them news, partLP3,
   * partLP2. Sorting by label then id must therefore put the two docs partitions in reverse.
   */
  @BeforeClass
  public static void setUpProject() {
    sNews = partition("partLP1", "news");
    sDocs = partition("partLP3", "docs");
    sDocs2 = partition("partLP2", "docs");
    sIndex = new SearchIndex("partI");
    sIndex.getLogicalPartitions().addAll(Arrays.asList(sNews, sDocs, sDocs2));
    SearchProject project = new SearchProject("partP", "Partitions");
    project.setIndex(sIndex);
    SearchProjectService projects = SERVICES.getSearchProjectService();
    projects.addSearchProject(project);
    // A project with no index, for the null case in getIndexPartitions.
    projects.addSearchProject(new SearchProject("partPNoIndex", "No index"));
    projects.addContentSource(sNews, new ContentSource("partCS1", "Feed"));
    // Two content sources on news give its summary row a content set count of 2.
    projects.addContentSource(sNews, new ContentSource("partCS2", "Blog"));
  }

  private static LogicalPartition partition(String pId, String pLabel) {
    LogicalPartition partition = new LogicalPartition(pId);
    partition.setContentLabel(pLabel);
    return partition;
  }

  @Test
  public void getLogicalPartitionById() throws Exception {
    GetLogicalPartitionByIdTagWrapper tag = new GetLogicalPartitionByIdTagWrapper();
    tag.setVar("partition");
    tag.setId("partLP3");
    run(tag, null, mPage);
    assertSame(sDocs, mPage.getAttribute("partition"));

    tag.setId("partNone");
    // The same tag is reused with an id that matches no partition.
    assertDeleted(tag, "confirm_object.partition");
  }

  @Test
  public void getLogicalPartitionByPhysical() throws Exception {
    // A new physical partition built from sNews; assertSame below shows the tag hands back the
    // registered logical partition object itself.
    mPage.setAttribute("physical", new PhysicalPartition(sNews));
    GetLogicalPartitionByPhysicalTagWrapper tag = new GetLogicalPartitionByPhysicalTagWrapper();
    tag.setVar("partition");
    tag.setPhysicalPartition("${physical}");
    run(tag, null, mPage);
    assertSame(sNews, mPage.getAttribute("partition"));
  }

  /**
   * Returns the tag without running it, so assertDeleted can run it with an unknown project.
   */
  private static GetIndexPartitionsTagWrapper partitionsTag(String pProjectId) {
    GetIndexPartitionsTagWrapper tag = new GetIndexPartitionsTagWrapper();
    tag.setVar("partitions");
    tag.setProjectId(pProjectId);
    return tag;
  }

  private Object indexPartitions(String pProjectId) throws Exception {
    run(partitionsTag(pProjectId), null, mPage);
    return mPage.getAttribute("partitions");
  }

  @Test
  public void getIndexPartitions() throws Exception {
    assertEquals("by content label, then id", Arrays.asList(sDocs2, sDocs, sNews), indexPartitions("partP"));
    // The sorted list is separate; the index's own list keeps its insertion order, so the tag does
    // not sort it in place.
    assertEquals("the index keeps its order", Arrays.asList(sNews, sDocs, sDocs2), sIndex.getLogicalPartitions());

    // Removing the earlier list first means the null check cannot pass on a value left from the
    // previous run.
    mPage.removeAttribute("partitions");
    assertNull(indexPartitions("partPNoIndex"));
    assertDeleted(partitionsTag("partNone"), "confirm_object.project");
  }

  /**
   * Each call makes a staging environment with one host on machine 1. For that host it registers a
   * search engine serving sNews with the given running flag.
   */
  private SearchEnvironment environment(String pId, boolean pRunning) {
    SearchEnvironmentHost host = new SearchEnvironmentHost(new SearchMachine(1));
    SearchEnvironment environment = new SearchEnvironment(pId, pId, SearchEnvironmentEnvType.getStaging());
    environment.getHosts().add(host);
    SERVICES.getRoutingSystemService().addSearchEngine(host, new SearchEngine(new PhysicalPartition(sNews), pRunning));
    return environment;
  }

  private GetIndexSummaryInfoTagWrapper summaryTag(String pTaskId) {
    GetIndexSummaryInfoTagWrapper tag = new GetIndexSummaryInfoTagWrapper();
    tag.setTaskId(pTaskId);
    tag.setVar("summary");
    // Besides the summary list, the tag stores the language codes it found and whether a running
    // index answered, under these two names.
    tag.setVarLanguages("languages");
    tag.setHasRunningIndex("running");
    return tag;
  }

  /**
   * The news partition is inspected in the running environment; docs has an answer only from the
   * stopped one, so it falls back to what indexing sent it; the last partition gets no answer.
   */
  @Test
  public void getIndexSummaryInfo() throws Exception {
    SearchEnvironment running = environment("partEnvRun", true);
    SearchEnvironment stopped = environment("partEnvStop", false);
    SyncTask task = new SyncTask("partT1", "Task", null, null);
    task.setIndex(sIndex);
    task.getSearchEnvironmentSelections().addAll(Arrays.asList(running, stopped));
    SERVICES.getSyncService().addSyncTask(task);
    RoutingSystemService rss = SERVICES.getRoutingSystemService();
    // Inspection answer for news: 2 of 8 MB gives 25%, 3 × 1048576 bytes shows as 3.0, and a total
    // of 7 splits into 3 structured and 4 unstructured.
    Overview.Response news = new Overview.Response();
    news.setMaxMB(8);
    news.setTotalMB(2);
    news.setDocSize(3L * 1048576);
    news.setTotal(7);
    news.setStructured(3);
    news.setDocuments(4);
    news.setCompression("zip");
    Map<String, Integer> languages = new HashMap<String, Integer>();
    languages.put("partEnglish", 5);
    languages.put("partFrench", 2);
    news.setLanguages(languages);
    rss.getRoutingIndexService().putResponse(running, sNews, new Overview(), news);
    // docs is answered only by the stopped environment, and only with an empty response.
    rss.getRoutingIndexService().putResponse(stopped, sDocs, new Overview(), new Overview.Response());
    // These map the language names in the news response to the codes en and fr seen in its row and
    // in the languages set.
    SERVICES.getLanguageConfigurationService().addLanguage("partEnglish", "en");
    SERVICES.getLanguageConfigurationService().addLanguage("partFrench", "fr");
    // From this summary the docs row shows size 1 of maximum 4, which is 25%, and 0.5 for 524288
    // bytes. The maximum, one byte over 4 × 1048576, still shows as 4.
    sDocs.setIndexingSummary(new LogicalPartitionSummary(4L * 1048576 + 1, 1, 1048576 / 2));

    run(summaryTag("partT1"), null, mPage);
    List<String> rows = new ArrayList<String>();
    for (Object item : (List<?>) mPage.getAttribute("summary")) {
      GetIndexSummaryInfoTag.IndexSummaryInfoBean bean = (GetIndexSummaryInfoTag.IndexSummaryInfoBean) item;
      rows.add(bean.getPartition().getContentLabel() + " " + bean.getContentSets() + " " + bean.getPartitionSize()
               + "/" + bean.getMaxPartitionSize() + " " + bean.getPercentageOfMaxSize() + "% "
               + bean.getSizeOfIndexableContent() + " " + bean.getTotalItems() + " " + bean.getStructured()
               + " " + bean.getUnstructured() + " " + bean.getCompression() + " " + bean.getLanguages()
               + " " + bean.isEmptyIndexedItems());
    }
    // Rows follow the index order news, partLP3, partLP2, not the sorted order. The last partition
    // has neither an answer nor a summary, so all its figures are zero. Both docs rows are marked
    // as having no indexed items.
    assertEquals(Arrays.asList("news 2 2/8 25% 3.0 7 3 4 zip {en=5, fr=2} false",
                               "docs 0 1/4 25% 0.5 0 0 0  null true",
                               "docs 0 0/0 0% 0.0 0 0 0  null true"), rows);
    assertEquals(new HashSet<String>(Arrays.asList("en", "fr")), mPage.getAttribute("languages"));
    // True while the running environment is among the task's selections; once it is removed below,
    // the flag turns false.
    assertEquals("an earlier answer counts", true, mPage.getAttribute("running"));

    task.getSearchEnvironmentSelections().remove(running);
    run(summaryTag("partT1"), null, mPage);
    assertEquals(false, mPage.getAttribute("running"));
  }

  @Test
  public void getIndexSummaryInfoWithoutIndexOrTask() throws Exception {
    // A task with no index and an unknown task id both leave page scope empty, where unknown
    // projects and partitions abort instead.
    SERVICES.getSyncService().addSyncTask(new SyncTask("partT2", "Failed", null, null));
    run(summaryTag("partT2"), null, mPage);
    run(summaryTag("partNone"), null, mPage);
    assertFalse(mPage.getAttributeNamesInScope(MockPageContext.PAGE_SCOPE).hasMoreElements());
  }
}
