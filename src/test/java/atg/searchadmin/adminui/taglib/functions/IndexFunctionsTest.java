/*
 * Registers sync tasks in the services from ServiceFactory and checks the index functions against
 * them by task id. hasIndex is true for the finished task whose step succeeded and false for the
 * running and the failed ones, and indexInProcess is true for the running one. hasCurrentIndex
 * needs both a deployment of the task and an environment whose current index is the task's index.
 * hasIndexingLog looks for a step that carries errors, and an id no task has gives false from
 * every function.
 */
package atg.searchadmin.adminui.taglib.functions;

import static atg.searchadmin.adminui.taglib.functions.HasCurrentIndexFunction.hasCurrentIndex;
import static atg.searchadmin.adminui.taglib.functions.HasCurrentIndexFunction.hasIndex;
import static atg.searchadmin.adminui.taglib.functions.HasCurrentIndexFunction.indexInProcess;
import static atg.searchadmin.adminui.taglib.functions.HasIndexingLogFunction.hasIndexingLog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchIndex;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncStepStatusError;
import atg.searchadmin.repository.beans.SyncStepStatusErrorType;
import atg.searchadmin.repository.beans.SyncStepStatusStatus;
import atg.searchadmin.repository.beans.SyncStepType;
import atg.searchadmin.repository.beans.SyncStepTypeSuperStepEnum;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.ServiceFactory;

import java.sql.Timestamp;

import org.junit.Test;

public class IndexFunctionsTest {

  /**
   * The functions receive only a task id, so they must find the tasks that task() adds through
   * these services.
   */
  private final ServiceFactory mServices = ServiceFactory.getInstance();

  private final SearchProject mProject = new SearchProject("idxfnP", "Functions project");

  private final SyncStepType mType = new SyncStepType("Collect", SyncStepTypeSuperStepEnum.getIndexing());

  /**
   * Builds a task with a single step of the given status and an index named after the task id,
   * then registers it.
   */
  private SyncTask task(String pId, boolean pFinished, SyncStepStatusStatus pStepStatus) {
    SyncTask task = new SyncTask(pId, pId, mProject, null);
    task.setStartTime(Timestamp.valueOf("2024-05-01 10:00:00"));
    // A null end time is what marks the task as still running.
    task.setEndTime(pFinished ? Timestamp.valueOf("2024-05-01 11:00:00") : null);
    task.setIndex(new SearchIndex(pId + "I"));
    task.getSyncSteps().add(new SyncStepStatus(pId + "S", mType, pStepStatus));
    mServices.getSyncService().addSyncTask(task);
    return task;
  }

  @Test
  public void indexFunctionsTellBuiltRunningAndServedIndexes() {
    SyncTask built = task("idxfnT1", true, SyncStepStatusStatus.getSucceeded());
    task("idxfnT2", false, SyncStepStatusStatus.getInProgress());
    task("idxfnT3", true, SyncStepStatusStatus.getFailed());
    assertTrue(hasIndex("idxfnT1"));
    assertFalse(hasIndex("idxfnT2"));
    assertFalse(hasIndex("idxfnT3"));
    assertFalse(indexInProcess("idxfnT1"));
    assertTrue(indexInProcess("idxfnT2"));
    assertFalse(hasIndex("idxfnNone") || indexInProcess("idxfnNone") || hasCurrentIndex("idxfnNone"));

    // served: deployed to an environment whose current index it is
    SearchEnvironment environment = new SearchEnvironment("idxfnEnv", "Env", SearchEnvironmentEnvType.getStaging());
    assertFalse(hasCurrentIndex("idxfnT1"));
    // A deployment alone is not enough: hasCurrentIndex stays false until the environment also
    // names the built index as its current one.
    mServices.getHistoryService().addDeployment(built, environment);
    assertFalse(hasCurrentIndex("idxfnT1"));
    environment.setCurrentIndex(built.getIndex());
    assertTrue(hasCurrentIndex("idxfnT1"));
  }

  @Test
  public void hasIndexingLogLooksForAStepWithErrors() {
    SyncTask task = task("idxfnT4", true, SyncStepStatusStatus.getSucceeded());
    // The task's only step succeeded without errors, so there is no log.
    assertFalse(hasIndexingLog("idxfnT4"));
    SyncStepStatus step = new SyncStepStatus("idxfnS5", mType, SyncStepStatusStatus.getSucceeded());
    step.getErrors().add(new SyncStepStatusError("idxfnE1", SyncStepStatusErrorType.getFatalError(), "a", "b", "c"));
    // The step is added after the task was registered and is still seen, so the service keeps this
    // same task object.
    task.getSyncSteps().add(step);
    assertTrue(hasIndexingLog("idxfnT4"));
    assertFalse(hasIndexingLog("idxfnNone"));
  }
}
