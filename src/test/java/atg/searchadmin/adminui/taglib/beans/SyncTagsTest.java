/*
 * Checks the tags that report on a single indexing task: lookup of tasks and definitions, the
 * overall status summed from its steps, history info for a project or environment, the error log,
 * the step monitor, one error's detail, the index overview and the deployment plan. setUp gives
 * each test a new project with three tasks. syncT1 is finished and deployed to a staging
 * environment, syncT2 is finished with three steps and their errors, and syncT3 is still running
 * with no steps. The helpers and step types here are package-visible and shared with
 * SyncStatusTagsTest, and they register tasks through the ServiceFactory singleton. Each test runs
 * tag wrappers through TagTester, reads results from mock page variables and ends with the
 * deleted-object error for an unknown id.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.assertDeleted;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.IndexingSummary;
import atg.search.routing.command.inspect.Overview;
import atg.searchadmin.adminui.beans.DeploymentPlanBean;
import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetDeploymentPlanTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetIndexingDetailLogTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetIndexingOverviewTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncErrorLogTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncStatusMonitorTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncTaskByEnvironmentTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncTaskDefinitionTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncTaskGeneralStatusTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncTaskHistoryInfoByIdTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncTaskHistoryInfoTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSyncTaskTagWrapper;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.BaseSyncTask;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncStepStatusError;
import atg.searchadmin.repository.beans.SyncStepStatusErrorType;
import atg.searchadmin.repository.beans.SyncStepStatusStatus;
import atg.searchadmin.repository.beans.SyncStepType;
import atg.searchadmin.repository.beans.SyncStepTypeSuperStepEnum;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.beans.SyncTaskDefinition;
import atg.searchadmin.repository.beans.SyncTaskType;
import atg.searchadmin.repository.beans.SyncTaskTypeEnum;
import atg.searchadmin.repository.service.ServiceFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/** The tags that read one indexing task: the task, its status, history, errors and steps. */
public class SyncTagsTest {

  /**
   * Bulk task type given to every task the task helper builds.
   */
  static final SyncTaskType BULK = new SyncTaskType(SyncTaskTypeEnum.getBulk());

  /**
   * Collect and Build belong to the indexing super-step and Deploy to the deployment one, which is
   * how the monitor groups them.
   */
  static final SyncStepType COLLECT = new SyncStepType("Collect", SyncStepTypeSuperStepEnum.getIndexing());

  static final SyncStepType BUILD = new SyncStepType("Build", SyncStepTypeSuperStepEnum.getIndexing());

  static final SyncStepType DEPLOY = new SyncStepType("Deploy", SyncStepTypeSuperStepEnum.getDeployment());

  /** Each test has a project of its own, so tasks one test adds stay out of the others' histories. */
  private static int sProjects;

  private final ServiceFactory mServices = ServiceFactory.getInstance();

  private final MockPageContext mPage = page();

  private SearchProject mProject;

  /**
   * A staging environment of the project, never registered with the routing service; history
   * records it as where syncT1 was deployed.
   */
  private SearchEnvironment mStaging;

  /** syncT1 finished and deployed to staging, syncT2 finished later, syncT3 runs. */
  private SyncTask mOld, mNew, mRunning;

  /**
   * syncT2's steps: Collect carries the warning, Build the same warning plus the fatal error, and
   * Deploy none.
   */
  private SyncStepStatus mCollect, mBuild, mDeploy;

  /**
   * Takes a two-digit day and hour separated by one space and appends them to a fixed year and
   * month with zero minutes and seconds, the form Timestamp.valueOf needs. "02 10" gives ten
   * o'clock on day 02, and any other shape makes valueOf throw IllegalArgumentException.
   */
  static Timestamp time(String pDayAndHour) {
    return Timestamp.valueOf("2024-05-" + pDayAndHour + ":00:00");
  }

  /**
   * Registers a bulk task named "Index " plus its id; a null start leaves it not started and a
   * null end leaves it unfinished.
   */
  static SyncTask task(String pId, SearchProject pProject, String pStart, String pEnd) {
    SyncTask task = new SyncTask(pId, "Index " + pId, pProject, BULK);
    task.setStartTime(pStart == null ? null : time(pStart));
    task.setEndTime(pEnd == null ? null : time(pEnd));
    ServiceFactory.getInstance().getSyncService().addSyncTask(task);
    return task;
  }

  /**
   * Builds a step status without attaching it; callers add it to a task's step list.
   */
  static SyncStepStatus step(String pId, SyncStepType pType, SyncStepStatusStatus pStatus, String pStart,
                             String pEnd, SyncStepStatusError... pErrors) {
    SyncStepStatus step = new SyncStepStatus(pId, pType, pStatus);
    step.setStartTime(pStart == null ? null : time(pStart));
    step.setEndTime(pEnd == null ? null : time(pEnd));
    step.getErrors().addAll(Arrays.asList(pErrors));
    return step;
  }

  @Before
  public void setUp() {
    // The counter gives each test's project a new id, syncP1 onward.
    mProject = new SearchProject("syncP" + ++sProjects, "Sync project");
    mServices.getSearchProjectService().addSearchProject(mProject);
    mStaging = new SearchEnvironment("syncEnvS", "Staging", SearchEnvironmentEnvType.getStaging());
    mStaging.setParentProject(mProject.getId());
    mOld = task("syncT1", mProject, "01 10", "01 11");
    mNew = task("syncT2", mProject, "02 10", "02 12");
    mRunning = task("syncT3", mProject, "03 09", null);
    SyncStepStatusError warning =
        new SyncStepStatusError("syncE1", SyncStepStatusErrorType.getCustomizationError(), "a.pdf", "c", "m");
    SyncStepStatusError fatal =
        new SyncStepStatusError("syncE2", SyncStepStatusErrorType.getFatalError(), "b.pdf", "io", "read");
    // Build starts at hour 09, an hour before Collect, so the indexing super-step's earliest start
    // comes from Build. The one warning object is shared by Collect and Build.
    mCollect = step("syncS1", COLLECT, SyncStepStatusStatus.getSucceeded(), "02 10", "02 11", warning);
    mBuild = step("syncS2", BUILD, SyncStepStatusStatus.getSkipped(), "02 09", "02 12", warning, fatal);
    mDeploy = step("syncS3", DEPLOY, SyncStepStatusStatus.getSucceeded(), "02 12", "02 12");
    mNew.getSyncSteps().addAll(Arrays.asList(mCollect, mBuild, mDeploy));
    // syncT1 gets a single succeeded step with no times.
    mOld.getSyncSteps().add(step("syncS4", COLLECT, SyncStepStatusStatus.getSucceeded(), null, null));
    // syncT1 is recorded as deployed to staging, with a summary whose 300 the history info later
    // reports as its size.
    mServices.getHistoryService().addDeployment(mOld, mStaging);
    mServices.getHistoryService().putIndexingSummary(mOld, new IndexingSummary(300, 2));
  }

  @Test
  public void getSyncTaskStoresTheTask() throws Exception {
    GetSyncTaskTagWrapper tag = new GetSyncTaskTagWrapper();
    // The id goes in as ${id}, so the tag resolves it from the page.
    mPage.setAttribute("id", "syncT2");
    tag.setVar("task");
    tag.setTaskId("${id}");
    run(tag, null, mPage);
    assertSame(mNew, mPage.getAttribute("task"));

    tag = new GetSyncTaskTagWrapper();
    tag.setVar("task");
    tag.setTaskId("syncNone");
    assertDeleted(tag, "confirm_object.sync_task");
  }

  @Test
  public void getSyncTaskDefinitionFindsItInTheProjects() throws Exception {
    // The definition is added only to the project's own list, and the tag still finds it by id.
    SyncTaskDefinition definition = new SyncTaskDefinition("syncD1", new BaseSyncTask(mProject, BULK), null);
    mProject.getSyncTaskDefinitions().add(definition);
    GetSyncTaskDefinitionTagWrapper tag = new GetSyncTaskDefinitionTagWrapper();
    tag.setVar("def");
    tag.setTaskDefId("syncD1");
    run(tag, null, mPage);
    assertSame(definition, mPage.getAttribute("def"));

    tag = new GetSyncTaskDefinitionTagWrapper();
    tag.setVar("def");
    tag.setTaskDefId("syncNone");
    assertDeleted(tag, "confirm_object.sync_task_definition");
  }

  private String generalStatus(String pTaskId) throws Exception {
    GetSyncTaskGeneralStatusTagWrapper tag = new GetSyncTaskGeneralStatusTagWrapper();
    tag.setVar("status");
    tag.setSyncTaskId(pTaskId);
    run(tag, null, mPage);
    return (String) mPage.getAttribute("status");
  }

  @Test
  public void getSyncTaskGeneralStatusSumsUpTheSteps() throws Exception {
    // syncT2's succeeded, skipped and succeeded steps sum to Succeeded, so a skipped step does not
    // lower it; syncT3, with no steps, is NotStarted.
    assertEquals("Succeeded", generalStatus("syncT2"));
    assertEquals("NotStarted", generalStatus("syncT3"));
    // Every step added stays, so the checks show precedence. Succeeded with NotStarted reads
    // InProgress, a waiting step then wins, a cancelled one wins over waiting, and a failed one
    // wins over all.
    mRunning.getSyncSteps().add(step("syncS5", COLLECT, SyncStepStatusStatus.getSucceeded(), "03 09", "03 10"));
    mRunning.getSyncSteps().add(step("syncS6", BUILD, SyncStepStatusStatus.getNotStarted(), null, null));
    assertEquals("InProgress", generalStatus("syncT3"));
    mRunning.getSyncSteps().add(step("syncS7", DEPLOY, SyncStepStatusStatus.getWaitingOnUserInput(), "03 10", null));
    assertEquals("WaitingOnUserInput", generalStatus("syncT3"));
    mRunning.getSyncSteps().add(step("syncS8", DEPLOY, SyncStepStatusStatus.getCancelled(), "03 10", null));
    assertEquals("Cancelled", generalStatus("syncT3"));
    mRunning.getSyncSteps().add(step("syncS9", DEPLOY, SyncStepStatusStatus.getFailed(), "03 10", null));
    assertEquals("Failed", generalStatus("syncT3"));
  }

  /**
   * A new page per call keeps an earlier result from passing for this one; the task id is set only
   * when given.
   */
  private SynchronizationTaskHistoryHelper historyInfoById(String pTaskId, String pProjectId) throws Exception {
    GetSyncTaskHistoryInfoByIdTagWrapper tag = new GetSyncTaskHistoryInfoByIdTagWrapper();
    tag.setVar("info");
    if (pTaskId != null) {
      tag.setTaskId(pTaskId);
    }
    tag.setProjectId(pProjectId);
    MockPageContext page = page();
    run(tag, null, page);
    return (SynchronizationTaskHistoryHelper) page.getAttribute("info");
  }

  @Test
  public void getSyncTaskHistoryInfoByIdFallsBackToTheNewestFinishedTask() throws Exception {
    // Read by id, syncT1 starts at 10:00 AM, ends at 11:00 AM, has size 300 from its summary, and
    // counts as active with staging as its one deployment.
    SynchronizationTaskHistoryHelper info = historyInfoById("syncT1", mProject.getId());
    assertEquals("Index syncT1", info.getSyncTaskName());
    assertEquals("05/01/2024 10:00 AM", info.getCurrentStart());
    assertEquals("05/01/2024 11:00 AM", info.getCurrentEnd());
    assertEquals(300, info.getCurrentSize());
    assertTrue(info.isCurrentActive());
    assertEquals(Arrays.asList(mStaging), new ArrayList<SearchEnvironment>(info.getCurrentDeployedTo()));

    // An unknown id, an empty id and no id all fall back to syncT2, the newest finished task,
    // because syncT3 has not finished.
    assertEquals("Index syncT2", historyInfoById("syncNone", mProject.getId()).getSyncTaskName());
    assertEquals("Index syncT2", historyInfoById("", mProject.getId()).getSyncTaskName());
    // a failed task is passed over
    task("syncT4", mProject, "02 13", "02 14").getSyncSteps().add(
        step("syncS10", COLLECT, SyncStepStatusStatus.getFailed(), "02 13", "02 14"));
    assertEquals("Index syncT2", historyInfoById(null, mProject.getId()).getSyncTaskName());

    // With neither the task nor the project known, the error names the project.
    GetSyncTaskHistoryInfoByIdTagWrapper tag = new GetSyncTaskHistoryInfoByIdTagWrapper();
    tag.setVar("info");
    tag.setTaskId("syncNone");
    tag.setProjectId("syncNoProject");
    assertDeleted(tag, "confirm_object.project");
  }

  /**
   * The audit mode is passed as an Object, here an EL string, and the names come back in the tag's
   * order.
   */
  private List<String> historyNames(Object pIndexAuditMode) throws Exception {
    GetSyncTaskHistoryInfoTagWrapper tag = new GetSyncTaskHistoryInfoTagWrapper();
    tag.setVar("history");
    tag.setProjectId(mProject.getId());
    tag.setIndexAuditMode(pIndexAuditMode);
    run(tag, null, mPage);
    List<String> names = new ArrayList<String>();
    for (Object info : (List<?>) mPage.getAttribute("history")) {
      names.add(((SynchronizationTaskHistoryHelper) info).getSyncTaskName());
    }
    return names;
  }

  @Test
  public void getSyncTaskHistoryInfoLeavesOutTheCurrentIndexInAuditMode() throws Exception {
    // Outside audit mode all three tasks come back, oldest first, finished or not.
    assertEquals(Arrays.asList("Index syncT1", "Index syncT2", "Index syncT3"), historyNames("${false}"));
    // audit mode keeps finished tasks with audit data and environments, less the newest of them
    SyncTask older = task("syncT0", mProject, "01 08", "01 09");
    // syncT0, syncT1 and syncT2 get the environment and audit data, and syncT1 then loses its
    // environment. That leaves syncT0 and syncT2, and syncT2, the newest, is dropped.
    for (SyncTask task : new SyncTask[] {older, mOld, mNew}) {
      task.getSearchEnvironmentSelections().add(mStaging);
      task.getAuditData().put("docs", new atg.searchadmin.repository.beans.AuditDataElement(1));
    }
    mOld.getSearchEnvironmentSelections().clear();
    assertEquals(Arrays.asList("Index syncT0"), historyNames("${true}"));

    GetSyncTaskHistoryInfoTagWrapper tag = new GetSyncTaskHistoryInfoTagWrapper();
    tag.setVar("history");
    tag.setProjectId("syncNoProject");
    assertDeleted(tag, "confirm_object.project");
  }

  /**
   * The environment goes in through EL on a fresh page, and null comes back when the tag stores
   * nothing.
   */
  private Object byEnvironment(SearchEnvironment pEnvironment) throws Exception {
    GetSyncTaskByEnvironmentTagWrapper tag = new GetSyncTaskByEnvironmentTagWrapper();
    MockPageContext page = page();
    page.setAttribute("env", pEnvironment);
    tag.setVar("info");
    tag.setEnvironment("${env}");
    run(tag, null, page);
    return page.getAttribute("info");
  }

  @Test
  public void getSyncTaskByEnvironmentTakesTheNewestTaskDeployedThere() throws Exception {
    // syncT1 is the only task deployed to staging until syncT2 is added there, and then the newer
    // syncT2 is chosen.
    assertEquals("Index syncT1", ((SynchronizationTaskHistoryHelper) byEnvironment(mStaging)).getSyncTaskName());
    mServices.getHistoryService().addDeployment(mNew, mStaging);
    assertEquals("Index syncT2", ((SynchronizationTaskHistoryHelper) byEnvironment(mStaging)).getSyncTaskName());
    SearchEnvironment other = new SearchEnvironment("syncEnvO", "Other", SearchEnvironmentEnvType.getStaging());
    other.setParentProject(mProject.getId());
    // An environment with no deployments yields no info.
    assertNull(byEnvironment(other));

    GetSyncTaskByEnvironmentTagWrapper tag = new GetSyncTaskByEnvironmentTagWrapper();
    tag.setVar("info");
    // A null environment is reported as a deleted environment, and one whose parent project is
    // unknown is reported by its project.
    tag.setEnvironment(null);
    assertDeleted(tag, "confirm_object.search_environment");
    other.setParentProject("syncNoProject");
    tag = new GetSyncTaskByEnvironmentTagWrapper();
    tag.setVar("info");
    tag.setEnvironment(other);
    assertDeleted(tag, "confirm_object.project");
  }

  /**
   * Reads syncT2's errors: for the whole task when no step is given, otherwise for that step alone
   * or its whole super-step, by the flag. Every call checks that the info's total equals the size
   * of the set.
   */
  private Set<?> errorLog(String pStatusId, Object pSuperStep) throws Exception {
    GetSyncErrorLogTagWrapper tag = new GetSyncErrorLogTagWrapper();
    tag.setVarIndexingErrorLog("log");
    tag.setVarCommonIndexingInfo("info");
    tag.setSyncTaskId("syncT2");
    if (pStatusId != null) {
      tag.setSyncStatusId(pStatusId);
    }
    tag.setSuperStep(pSuperStep);
    run(tag, null, mPage);
    GetSyncErrorLogTag.CommonIndexingErrorInfo info =
        (GetSyncErrorLogTag.CommonIndexingErrorInfo) mPage.getAttribute("info");
    assertEquals(((Set<?>) mPage.getAttribute("log")).size(), info.getTotalErrors());
    return (Set<?>) mPage.getAttribute("log");
  }

  private boolean fatal() {
    return ((GetSyncErrorLogTag.CommonIndexingErrorInfo) mPage.getAttribute("info")).isFatalErrors();
  }

  @Test
  public void getSyncErrorLogCollectsDistinctErrorsOfTaskStepOrSuperStep() throws Exception {
    // Task-wide the set holds two errors though Collect and Build carry three, because the shared
    // warning counts once, and the fatal one sets the flag. The indexing start and end are the
    // task's own 10:00 AM and 12:00 PM, not Build's earlier start.
    assertEquals(2, errorLog(null, "${false}").size());
    assertTrue(fatal());
    GetSyncErrorLogTag.CommonIndexingErrorInfo info =
        (GetSyncErrorLogTag.CommonIndexingErrorInfo) mPage.getAttribute("info");
    assertEquals("05/02/2024 10:00 AM", info.getIndexingStart());
    assertEquals("05/02/2024 12:00 PM", info.getIndexingEnd());
    // Collect alone has just the warning, widening to its super-step adds Build's fatal error, and
    // the deployment super-step has none.
    assertEquals(1, errorLog("syncS1", "${false}").size());
    assertFalse(fatal());
    assertEquals(2, errorLog("syncS1", "${true}").size());
    assertTrue(fatal());
    assertEquals(0, errorLog("syncS3", "${true}").size());
    assertFalse(fatal());
  }

  /**
   * The estimation callback variable is set only when a name is given.
   */
  private List<?> statusMonitor(String pTaskId, Object pSubSteps, String pCallbackVar) throws Exception {
    GetSyncStatusMonitorTagWrapper tag = new GetSyncStatusMonitorTagWrapper();
    tag.setSyncTaskId(pTaskId);
    tag.setIncludingSubSteps(pSubSteps);
    tag.setVarSyncTaskHistoryInfo("info");
    tag.setVarValuesForSyncTaskSteps("steps");
    if (pCallbackVar != null) {
      tag.setVarEstimationResultsCallback(pCallbackVar);
    }
    run(tag, null, mPage);
    return (List<?>) mPage.getAttribute("steps");
  }

  /**
   * Formats an entry as name, status and error count, adding start and end times only for
   * super-step entries.
   */
  private static String entry(Object pEntry) {
    SyncStepStatusEntry entry = (SyncStepStatusEntry) pEntry;
    return entry.getEnumString() + ":" + entry.getStatus() + ":" + entry.getErrorCount()
        + (entry.isSubStep() ? "" : ":" + entry.getStartTime() + "-" + entry.getEndTime());
  }

  @Test
  public void getSyncStatusMonitorGroupsStepsBySuperStep() throws Exception {
    // Without sub-steps syncT2 yields one entry per super-step. Indexing counts errors per step, 1
    // for Collect plus 2 for Build giving 3, unlike the log's distinct 2, and spans Build's start
    // at 09 to the latest end at 12.
    List<?> steps = statusMonitor("syncT2", "${false}", "callback");
    assertEquals(2, steps.size());
    assertEquals("Indexing:Succeeded:3:" + time("02 09") + "-" + time("02 12"), entry(steps.get(0)));
    assertEquals("Deployment:Succeeded:0:" + time("02 12") + "-" + time("02 12"), entry(steps.get(1)));
    assertEquals("Index syncT2", ((SynchronizationTaskHistoryHelper) mPage.getAttribute("info")).getSyncTaskName());
    assertNotNull(mPage.getAttribute("callback"));

    // syncT3 gets Collect in progress, Deploy not started and Build cancelled, added in that
    // order.
    mRunning.getSyncSteps().add(step("syncS11", COLLECT, SyncStepStatusStatus.getInProgress(), "03 09", null));
    mRunning.getSyncSteps().add(step("syncS12", DEPLOY, SyncStepStatusStatus.getNotStarted(), null, null));
    mRunning.getSyncSteps().add(step("syncS13", BUILD, SyncStepStatusStatus.getCancelled(), "03 10", "03 11"));
    List<String> entries = new ArrayList<String>();
    // With sub-steps each super-step entry is followed by its own steps. Indexing reads InProgress
    // and spans Collect's start at 09 to Build's end at 11, as the in-progress step has no end.
    // Deployment has no times at all.
    for (Object step : statusMonitor("syncT3", "${true}", null)) {
      entries.add(entry(step));
    }
    assertEquals(Arrays.asList("Indexing:InProgress:0:" + time("03 09") + "-" + time("03 11"),
        "Collect:InProgress:0", "Build:Cancelled:0",
        "Deployment:NotStarted:0:null-null", "Deploy:NotStarted:0"), entries);

    GetSyncStatusMonitorTagWrapper tag = new GetSyncStatusMonitorTagWrapper();
    tag.setSyncTaskId("syncNone");
    assertDeleted(tag, "confirm_object.sync_task");
  }

  /**
   * Looks up one error entry of one step of syncT2 on a fresh page; the result is null when the
   * entry is not in that step.
   */
  private GetIndexingDetailLogTag.IndexingDetailInfo detail(String pStatusId, String pEntryId) throws Exception {
    GetIndexingDetailLogTagWrapper tag = new GetIndexingDetailLogTagWrapper();
    tag.setSyncTaskId("syncT2");
    tag.setSyncStatusId(pStatusId);
    tag.setSyncStatusEntryId(pEntryId);
    tag.setVarIndexingDetailLog("detail");
    MockPageContext page = page();
    run(tag, null, page);
    return (GetIndexingDetailLogTag.IndexingDetailInfo) page.getAttribute("detail");
  }

  @Test
  public void getIndexingDetailLogParsesACustomizationErrorResponse() throws Exception {
    // A customization error on Deploy whose response lists two named errors, which the detail
    // parses into its error data set in order.
    SyncStepStatusError error =
        new SyncStepStatusError("syncE3", SyncStepStatusErrorType.getCustomizationError(), "c.pdf", "dict", "bad");
    error.setResponse("<errors><error name=\"dict1\">unknown term</error><error name=\"tpo\">x</error></errors>");
    mDeploy.getErrors().add(error);
    GetIndexingDetailLogTag.IndexingDetailInfo info = detail("syncS3", "syncE3");
    assertEquals("c.pdf dict bad", info.getContentId() + " " + info.getCause() + " " + info.getErrorMessage());
    assertEquals(2, info.getErrorDataSet().getErrors().size());
    assertEquals("dict1", info.getErrorDataSet().getErrors().get(0).getName());
    assertEquals("unknown term", info.getErrorDataSet().getErrors().get(0).getMessage());
    // a fatal error's response is not parsed; an entry of another step is not found
    assertNull(detail("syncS2", "syncE2").getErrorDataSet());
    assertNull(detail("syncS3", "syncE2"));

    // A truncated response makes the parse fail, raised as CriticalUIException with the SAX error
    // as its cause.
    error.setResponse("<errors><error>");
    try {
      detail("syncS3", "syncE3");
      fail("CriticalUIException expected");
    } catch (CriticalUIException e) {
      assertTrue(e.getCause() instanceof org.xml.sax.SAXException);
    }
  }

  private Object overview(String pTaskId) throws Exception {
    GetIndexingOverviewTagWrapper tag = new GetIndexingOverviewTagWrapper();
    tag.setVar("overview");
    tag.setProjectId(mProject.getId());
    tag.setPartitionId("syncLP1");
    tag.setSyncTaskId(pTaskId);
    run(tag, null, mPage);
    return mPage.getAttribute("overview");
  }

  @Test
  public void getIndexingOverviewInspectsTheEnvironmentServingTheIndex() throws Exception {
    // The partition and a canned response for staging's overview are registered, and the helper
    // passes the partition id syncLP1 to the tag.
    LogicalPartition partition = new LogicalPartition("syncLP1");
    mServices.getRoutingSystemService().addLogicalPartition(partition);
    Overview.Response response = new Overview.Response();
    mServices.getRoutingSystemService().getRoutingIndexService().putResponse(mStaging, partition, new Overview(),
        response);
    SearchIndex index = new SearchIndex("syncI1");
    // Giving syncT1 and staging the same index ties the task to the environment now serving it, so
    // the canned response comes back and no message is posted.
    mOld.setIndex(index);
    mStaging.setCurrentIndex(index);
    assertSame(response, overview("syncT1"));
    assertTrue(TagManager.getMessages(mPage).getErrorMessages().isEmpty());
    // the environment serves another index now: an empty overview and a message
    mStaging.setCurrentIndex(new SearchIndex("syncI2"));
    Object empty = overview("syncT1");
    assertNotNull(empty);
    // Compared by identity: a new response object, not the registered one.
    assertFalse(response == empty);
    assertEquals(Arrays.asList("The content set overview is not available."),
        TagManager.getMessages(mPage).getErrorMessages());
  }

  @Test
  public void getDeploymentPlanComparesEachEnvironmentsCpusWithTheEnginesRequired() throws Exception {
    // Small has one machine of 1, and staging gets machines of 4 and 2, 6 in all. syncT2 selects
    // both, and its summary now asks for 3 engines.
    SearchEnvironment small = new SearchEnvironment("syncEnvSmall", "Small", SearchEnvironmentEnvType.getProduction());
    small.getHosts().add(new SearchEnvironmentHost(new SearchMachine(1)));
    mStaging.getHosts().add(new SearchEnvironmentHost(new SearchMachine(4)));
    mStaging.getHosts().add(new SearchEnvironmentHost(new SearchMachine(2)));
    mNew.getSearchEnvironmentSelections().addAll(Arrays.asList(mStaging, small));
    mServices.getHistoryService().putIndexingSummary(mNew, new IndexingSummary(10, 3));
    GetDeploymentPlanTagWrapper tag = new GetDeploymentPlanTagWrapper();
    tag.setSyncTaskId("syncT2");
    tag.setVarDeploymentPlan("plan");
    run(tag, null, mPage);
    atg.searchadmin.adminui.util.DeploymentPlanData plan =
        (atg.searchadmin.adminui.util.DeploymentPlanData) mPage.getAttribute("plan");
    assertEquals(3, plan.getSearchEnginesRequired());
    List<String> beans = new ArrayList<String>();
    for (Object bean : plan.getDeploymentPlanBeans()) {
      DeploymentPlanBean b = (DeploymentPlanBean) bean;
      beans.add(b.getSearchEnvironmentName() + " " + b.getSearchEnginesAvailable() + " " + b.getRedundancy());
    }
    // Redundancy is available less required, over required: (6−3)/3 = 1.0 for staging and (1−3)/3
    // ≈ −0.667 for Small. One warning is posted, and only Small has fewer than 3.
    assertEquals(Arrays.asList("Staging 6 1.0", "Small 1 -0.6666666666666666"), beans);
    assertEquals(1, TagManager.getMessages(mPage).getWarningMessages().size());

    // a task that needs no engines has no plan
    MockPageContext page = page();
    tag = new GetDeploymentPlanTagWrapper();
    tag.setSyncTaskId("syncT3");
    tag.setVarDeploymentPlan("plan");
    run(tag, null, page);
    // No indexing summary was put for syncT3, and its own page ends up with no plan stored.
    assertNull(page.getAttribute("plan"));

    tag = new GetDeploymentPlanTagWrapper();
    tag.setSyncTaskId("syncNone");
    tag.setVarDeploymentPlan("plan");
    assertDeleted(tag, "confirm_object.sync_task");
  }
}
