/*
 * Checks the tags that report on a project's indexing as a whole: its scheduled definitions, the
 * newest running task, the list of unfinished tasks, the job queue, audit comparison between
 * indexes and the rollback choices across environments. Each test registers a fresh project in the
 * shared ServiceFactory and builds tasks with SyncTagsTest's task and time helpers. Their
 * day-and-hour strings make the start and end order of the tasks easy to read. Tags run through
 * TagTester on a mock page and their results are read back from page variables. An unknown id is
 * checked to fail either through a JspException or through a deleted-object error.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.assertDeleted;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static atg.searchadmin.adminui.taglib.beans.SyncTagsTest.BULK;
import static atg.searchadmin.adminui.taglib.beans.SyncTagsTest.task;
import static atg.searchadmin.adminui.taglib.beans.SyncTagsTest.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.beans.SearchEnvRollbackIndexBean;
import atg.searchadmin.adminui.formhandlers.SynchronizationProjectStatus;
import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetIndexAuditDataTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetQueuedTasksTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetRecentSyncTasksTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSearchEnvRollbackIndexTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSynchronizationProjectStatusTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncronizationTasksTagWrapper;
import atg.searchadmin.adminui.util.QueuedTaskHelper;
import atg.searchadmin.adminui.util.SynchronizationAutomatic;
import atg.searchadmin.audit.AuditElement;
import atg.searchadmin.audit.AuditGroup;
import atg.searchadmin.repository.beans.AuditDataElement;
import atg.searchadmin.repository.beans.BaseSyncTask;
import atg.searchadmin.repository.beans.QueuedTask;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncStepStatusStatus;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.beans.SyncTaskDefinition;
import atg.searchadmin.repository.beans.SyncTaskType;
import atg.searchadmin.repository.beans.SyncTaskTypeEnum;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListResourceBundle;

import javax.servlet.jsp.JspException;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/** The tags that read the indexing of a whole project: its definitions, running tasks, queue, audit and rollback. */
public class SyncStatusTagsTest {

  /**
   * Counts the projects made so far, so ids run syncstP1, syncstP2 and on, and each test looks up
   * only its own tasks.
   */
  private static int sProjects;

  /**
   * Set once the audit group has been added, since the service holding it outlives a single test.
   */
  private static boolean sAuditGroups;

  private final ServiceFactory mServices = ServiceFactory.getInstance();

  private final MockPageContext mPage = page();

  /**
   * Made by setUp before each test.
   */
  private SearchProject mProject;

  @Before
  public void setUp() {
    // The pre-increment gives the first project the suffix 1.
    mProject = new SearchProject("syncstP" + ++sProjects, "Status project");
    mServices.getSearchProjectService().addSearchProject(mProject);
  }

  @Test
  public void getSyncronizationTasksRendersSchedulesAndSkipsPartitionTasks() throws Exception {
    // Three definitions: two bulk ones and one add/remove-partition one, which the tag leaves out.
    // The expected output shows schedules rendered with digit grouping, so 1000 becomes 1,000.
    mProject.getSyncTaskDefinitions().add(new SyncTaskDefinition("syncstD1", new BaseSyncTask(mProject, BULK),
        "every 1000 hours"));
    mProject.getSyncTaskDefinitions().add(new SyncTaskDefinition("syncstD2", new BaseSyncTask(mProject,
        new SyncTaskType(SyncTaskTypeEnum.getAddRemovePartition())), "every 1 day"));
    mProject.getSyncTaskDefinitions().add(new SyncTaskDefinition("syncstD3", new BaseSyncTask(mProject, BULK),
        "at noon"));
    GetSyncronizationTasksTagWrapper tag = new GetSyncronizationTasksTagWrapper();
    tag.setVar("tasks");
    tag.setProjectId(mProject.getId());
    run(tag, null, mPage);
    List<String> schedules = new ArrayList<String>();
    for (Object automatic : (List<?>) mPage.getAttribute("tasks")) {
      SynchronizationAutomatic a = (SynchronizationAutomatic) automatic;
      schedules.add(a.getSyncTaskDefinition().getId() + " " + a.getSchedule());
    }
    assertEquals(Arrays.asList("syncstD1 every 1,000 hours", "syncstD3 at noon"), schedules);

    // A fresh tag and page for the unknown project, whose ObjectNotFoundException reaches the test
    // wrapped in a JspException.
    tag = new GetSyncronizationTasksTagWrapper();
    tag.setVar("tasks");
    tag.setProjectId("syncstNone");
    try {
      run(tag, null, page());
      fail("JspException expected");
    } catch (JspException e) {
      assertTrue(e.getCause() instanceof ObjectNotFoundException);
    }
  }

  /**
   * Reads the status the tag stores under varCurrent, which is null when it stores nothing.
   */
  private SynchronizationProjectStatus projectStatus(String pProjectId) throws Exception {
    GetSynchronizationProjectStatusTagWrapper tag = new GetSynchronizationProjectStatusTagWrapper();
    tag.setVarCurrent("current");
    tag.setProjectId(pProjectId);
    run(tag, null, mPage);
    return (SynchronizationProjectStatus) mPage.getAttribute("current");
  }

  @Test
  public void getSynchronizationProjectStatusShowsTheNewestRunningTask() throws Exception {
    // A finished task and one never started give an empty bean rather than null, since no task is
    // running.
    task("syncstT1", mProject, "01 10", "01 11");
    task("syncstT0", mProject, null, null);
    assertTrue(projectStatus(mProject.getId()).isEmptyBean());
    // Of the two unfinished tasks, syncstT3 starts later than syncstT2, so it is shown. Its start
    // at hour 14 renders as 2:00 PM, its missing end as "empty", and its one in-progress step
    // becomes the status.
    task("syncstT2", mProject, "02 10", null);
    SyncTask newest = task("syncstT3", mProject, "03 14", null);
    newest.getSyncSteps().add(new SyncStepStatus("syncstS1", SyncTagsTest.COLLECT, SyncStepStatusStatus.getInProgress()));
    SynchronizationProjectStatus status = projectStatus(mProject.getId());
    assertFalse(status.isEmptyBean());
    assertEquals("05/03/2024 2:00 PM", status.getStart());
    assertEquals("empty", status.getEnd());
    assertEquals("InProgress", status.getSyncStatus());
    // A blank project id stores nothing.
    assertNull(projectStatus(" "));

    GetSynchronizationProjectStatusTagWrapper tag = new GetSynchronizationProjectStatusTagWrapper();
    tag.setVarCurrent("current");
    tag.setProjectId("syncstNone");
    assertDeleted(tag, "confirm_object.project");
  }

  @Test
  public void getRecentSyncTasksListsUnfinishedTasksNewestFirst() throws Exception {
    // Only started, unfinished tasks are listed, newest start first: T6 on day 04, T7 on 03, T5 on
    // 02. Finished T4 and never-started T8 are left out, and the recent variable takes the first
    // id.
    task("syncstT4", mProject, "01 10", "01 11");
    task("syncstT5", mProject, "02 10", null);
    task("syncstT6", mProject, "04 10", null);
    task("syncstT7", mProject, "03 10", null);
    task("syncstT8", mProject, null, null);
    GetRecentSyncTasksTagWrapper tag = new GetRecentSyncTasksTagWrapper();
    tag.setVar("tasks");
    tag.setProjectId(mProject.getId());
    tag.setRecentSyncTaskId("recent");
    run(tag, null, mPage);
    List<String> ids = new ArrayList<String>();
    for (Object task : (List<?>) mPage.getAttribute("tasks")) {
      ids.add(((SyncTask) task).getId());
    }
    assertEquals(Arrays.asList("syncstT6", "syncstT7", "syncstT5"), ids);
    assertEquals("syncstT6", mPage.getAttribute("recent"));

    tag = new GetRecentSyncTasksTagWrapper();
    tag.setVar("tasks");
    tag.setProjectId("syncstNone");
    assertDeleted(tag, "confirm_object.project");
  }

  @Test
  public void getQueuedTasksWrapsEachJobWithItsProject() throws Exception {
    // The queue is still empty here, and the tag then leaves the variable unset.
    GetQueuedTasksTagWrapper tag = new GetQueuedTasksTagWrapper();
    tag.setVar("queued");
    run(tag, null, mPage);
    assertNull(mPage.getAttribute("queued"));
    mServices.getJobQueueingService().addQueuedTask(new QueuedTask(mProject.getId(), time("05 08")));
    run(tag, null, mPage);
    // The helper pairs a queued job with the project found by its id and formats hour 08 as 8:00
    // AM.
    QueuedTaskHelper helper = (QueuedTaskHelper) ((List<?>) mPage.getAttribute("queued")).get(0);
    assertEquals("Status project 05/05/2024 8:00 AM", helper.getProject().getName() + " " + helper.getQueuedTime());

    // A job whose project is unknown makes the whole tag fail, wrapped in a JspException; a new
    // page keeps the earlier result out of the check.
    mServices.getJobQueueingService().addQueuedTask(new QueuedTask("syncstNone", time("05 09")));
    try {
      run(tag, null, page());
      fail("JspException expected");
    } catch (JspException e) {
      assertTrue(e.getCause() instanceof ObjectNotFoundException);
    }
  }

  /**
   * Makes a task that selected one staging environment and carries counts for docs and
   * content_pdf, the two elements of the audit group the test registers.
   */
  private SyncTask deployed(String pId, String pStart, String pEnd, long pDocs, long pPdf) {
    SyncTask task = task(pId, mProject, pStart, pEnd);
    task.getSearchEnvironmentSelections().add(new SearchEnvironment("syncstEnvA", "A", SearchEnvironmentEnvType.getStaging()));
    task.getAuditData().put("docs", new AuditDataElement(pDocs));
    task.getAuditData().put("content_pdf", new AuditDataElement(pPdf));
    return task;
  }

  /**
   * The bundle holds the factor labels, and the coverage label takes a type as {0}, which the
   * "pdf" entry fills as PDF. Each factor comes back as "name current/compared". Compare-to and
   * show-changes are set only when given.
   */
  private List<String> audit(String pCompareTo, String pShowChangesOnly) throws Exception {
    GetIndexAuditDataTagWrapper tag = new GetIndexAuditDataTagWrapper();
    mPage.setAttribute("bundle", new ListResourceBundle() {
      protected Object[][] getContents() {
        return new Object[][] {{"project_index_audit.factor.docs", "Documents"},
          {"project_index_audit.factor.coverage", "Items of type {0}"}, {"pdf", "PDF"}};
      }
    });
    tag.setVar("groups");
    tag.setVarCurrentIndex("current");
    tag.setVarCompareToIndex("compare");
    tag.setProjectId(mProject.getId());
    if (pCompareTo != null) {
      tag.setCompareToIndexId(pCompareTo);
    }
    if (pShowChangesOnly != null) {
      tag.setShowChangesOnly(pShowChangesOnly);
    }
    tag.setBundle("${bundle}");
    run(tag, null, mPage);
    List<String> factors = new ArrayList<String>();
    for (Object group : (List<?>) mPage.getAttribute("groups")) {
      for (GetIndexAuditDataTag.Factor f : ((GetIndexAuditDataTag.Group) group).getFactors()) {
        factors.add(f.getName() + " " + f.getCountInCurrentIndex() + "/" + f.getCountInIndex());
      }
    }
    return factors;
  }

  @Test
  public void getIndexAuditDataComparesTheCurrentIndexWithAnEarlierOne() throws Exception {
    // The group nests coverage under Content, so docs is counted directly and content_pdf under
    // the coverage label.
    if (!sAuditGroups) {
      sAuditGroups = true;
      AuditGroup group = new AuditGroup("Content");
      group.getElements().add(new AuditElement("docs"));
      AuditGroup coverage = new AuditGroup("coverage");
      coverage.getElements().add(new AuditElement("content_pdf"));
      group.getElements().add(coverage);
      mServices.getIndexReviewService().addGroup(group);
    }
    // T8, T9 and T10 finish in turn with 80, 100 and 150 docs and 7 PDFs each. T11 is unfinished,
    // and T12 finishes last but has its audit data cleared, so neither can be current. That makes
    // T10 current, and T9, the next one back, the default comparison.
    SyncTask oldest = deployed("syncstT8", "01 10", "01 11", 80, 7);
    SyncTask older = deployed("syncstT9", "02 10", "02 11", 100, 7);
    SyncTask newest = deployed("syncstT10", "03 10", "03 11", 150, 7);
    deployed("syncstT11", "04 10", null, 1, 1);
    deployed("syncstT12", "04 10", "04 11", 1, 1).getAuditData().clear();

    // With show-changes false, both factors appear: 150 against 100 docs and the unchanged 7/7
    // PDFs.
    assertEquals(Arrays.asList("Documents 150/100", "Items of type PDF 7/7"), audit(null, "false"));
    assertSame(newest, mPage.getAttribute("current"));
    assertSame(older, mPage.getAttribute("compare"));
    // Comparing with T8 and leaving show-changes unset drops the unchanged PDF row and leaves 150
    // against 80.
    assertEquals(Arrays.asList("Documents 150/80"), audit("syncstT8", null));
    assertSame(oldest, mPage.getAttribute("compare"));

    GetIndexAuditDataTagWrapper tag = new GetIndexAuditDataTagWrapper();
    tag.setProjectId("syncstNone");
    assertDeleted(tag, "confirm_object.project");
  }

  @Test
  public void getSearchEnvRollbackIndexOffersStagingAndProductionEnvironments() throws Exception {
    // Staging and production get one host each, the spare has none and "other" has no type. T13 is
    // deployed to staging, T14 with its index to production and the spare, and T15 never finishes.
    SearchEnvironment staging = new SearchEnvironment("syncstEnvS", "Staging", SearchEnvironmentEnvType.getStaging());
    SearchEnvironment production = new SearchEnvironment("syncstEnvP", "Production",
        SearchEnvironmentEnvType.getProduction());
    SearchEnvironment spare = new SearchEnvironment("syncstEnvX", "Spare", SearchEnvironmentEnvType.getProduction());
    SearchEnvironment other = new SearchEnvironment("syncstEnvO", "Other", null);
    staging.getHosts().add(new SearchEnvironmentHost(new SearchMachine(2)));
    production.getHosts().add(new SearchEnvironmentHost(new SearchMachine(2)));
    SyncTask old = task("syncstT13", mProject, "01 10", "01 11");
    SyncTask current = task("syncstT14", mProject, "02 10", "02 11");
    task("syncstT15", mProject, "03 10", null);
    current.setIndex(new SearchIndex("syncstI14"));
    mServices.getHistoryService().addDeployment(old, staging);
    mServices.getHistoryService().addDeployment(current, production);
    mServices.getHistoryService().addDeployment(current, spare);
    mPage.setAttribute("envs", Arrays.asList(staging, production, spare, other));

    GetSearchEnvRollbackIndexTagWrapper tag = new GetSearchEnvRollbackIndexTagWrapper();
    tag.setSyncTaskId("syncstT13");
    tag.setSearchEnvironments("${envs}");
    tag.setVarSearchEnvList("rows");
    tag.setVarSyncTaskInfo("info");
    // Rows come only for the staging- and production-type environments, in the order given.
    // Staging is checked as it holds T13, production shows T14 as its current index, and the
    // spare, with no hosts, is disabled.
    run(tag, null, mPage);
    assertSame(old, ((SynchronizationTaskHistoryHelper) mPage.getAttribute("info")).getSyncTask());
    List<String> rows = new ArrayList<String>();
    for (Object row : (List<?>) mPage.getAttribute("rows")) {
      SearchEnvRollbackIndexBean b = (SearchEnvRollbackIndexBean) row;
      rows.add(b.getId() + " " + b.getName() + " " + b.getCurrentIndex() + " " + b.getEnd()
          + (b.isDisabled() ? " disabled" : "") + (b.isChecked() ? " checked" : ""));
    }
    assertEquals(Arrays.asList("syncstEnvS Staging Index syncstT13 05/01/2024 11:00 AM checked",
        "syncstEnvP Production Index syncstT14 05/02/2024 11:00 AM",
        "syncstEnvX Spare Index syncstT14 05/02/2024 11:00 AM disabled"), rows);

    // the task's own index served there disables the row
    production.setCurrentIndex(new SearchIndex("syncstI13"));
    old.setIndex(production.getCurrentIndex());
    run(tag, null, mPage);
    assertTrue(((SearchEnvRollbackIndexBean) ((List<?>) mPage.getAttribute("rows")).get(1)).isDisabled());

    // With only the untyped environment nothing qualifies, and no row list is stored.
    mPage.setAttribute("envs", Arrays.asList(other));
    run(tag, null, mPage);
    assertNull(mPage.getAttribute("rows"));

    // The unknown task is checked with a new tag that has no environments set.
    tag = new GetSearchEnvRollbackIndexTagWrapper();
    tag.setSyncTaskId("syncstNone");
    tag.setVarSearchEnvList("rows");
    tag.setVarSyncTaskInfo("info");
    assertDeleted(tag, "confirm_object.sync_task");
  }
}
