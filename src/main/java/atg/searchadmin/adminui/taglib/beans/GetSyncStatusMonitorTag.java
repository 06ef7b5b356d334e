package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.core.EstimationResultCallback;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncStepStatusStatus;
import atg.searchadmin.repository.beans.SyncStepType;
import atg.searchadmin.repository.beans.SyncStepTypeSuperStepEnum;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.HistoryService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The tag that's used to collect information for the Sync Status page.
 * <P>The <b>GetSyncStatusMonitorTag</b> sets up variables for three
 * different types of information: list of synchronization steps, sync task history
 * helper wrapper for sync task with the specified id, and sync estimate results callback.
 * The Indexing summary is used by the Show Sync Status Monitor page which shows
 * all steps for synchronization that are in progress. Using this tag in your
 * JSP pages, you can retrieve available information about the current synchronization task.
 * <P>Attributes of GetSyncStatusMonitorTag are:
 *   <ul>
 *     <li>syncTaskId - The ID of the synchronization task for which information is required.</li>
 *     <li>includingSubSteps - If <code>true</code>, synchronization sub steps are displayed
 *                             in addition to super steps</li>
 *     <li>varSyncTaskHistoryInfo - The name of the variable for collecting sync task information.
 *                                  An instance of the <b>SynchronizationTaskHistoryHelper</b> class
 *                                  is assigned to this variable</li>
 *     <li>varValuesForSyncTaskSteps - The name of the collection for synchronization steps
 *                                     summary. This collection is filled with the
 *                                     <code>SyncStepStatusEntry</code> objects that wrap
 *                                     <code>SyncStepStatus</code> objects. There are corresponding
 *                                     implementations for super step and sub step. If no information is
 *                                     available in this collection, an empty collection is assigned to
 *                                     this variable</li>
 *     <li>varEstimationResultsCallback- The name of variable that contains the result
 *                                       callback of the latest sync estimations</li>
 *   </ul>
 */
public class GetSyncStatusMonitorTag extends TagSupport {

  /**
   * class version string
   */
  public final static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncStatusMonitorTag.java#2 $$Change: 651448 $";

  /**
   * Built lazily by getStatusOrder. A status's position in this array is its rank, and later
   * entries outrank earlier ones.
   */
  private SyncStepStatusStatus[] mStatusOrder;

  /**
   * Return all sync status statuses considered meaningful for global status of super step status.
   * @return SyncStepStatusStatus[]
   */
  public synchronized SyncStepStatusStatus[] getStatusOrder() {
    if (mStatusOrder == null) {
      // This order decides a super step's overall status. Failed outranks everything, and in
      // progress outranks waiting, cancelled, succeeded, skipped and not started.
      mStatusOrder = new SyncStepStatusStatus[]{SyncStepStatusStatus.getNotStarted(),
                                                SyncStepStatusStatus.getSkipped(),
                                                SyncStepStatusStatus.getSucceeded(),
                                                SyncStepStatusStatus.getCancelled(),
                                                SyncStepStatusStatus.getWaitingOnUserInput(),
                                                SyncStepStatusStatus.getInProgress(),
                                                SyncStepStatusStatus.getFailed()
      };
    }
    return mStatusOrder;
  }

  /**
   * Return the index of pStatus in the status order
   * @param pStatus - SyncStepStatusStatus
   * @return index of pStatus in the status order, or -1 if not found
   */
  public int getStatusOrderIndex(SyncStepStatusStatus pStatus) {
    if (pStatus == null) {
      return -1;
    }
    SyncStepStatusStatus[] statuses = getStatusOrder();
    for (int i = 0; i < statuses.length; i++) {
      // Statuses are compared by reference, so only the instances returned by these getters match.
      // Any other status, like null, gets -1 and ranks below every listed one.
      if (pStatus == statuses[i]) {
        return i;
      }
    }
    return -1;
  }

  /*
   * Will sub-steps be included?
   * This is configurable so the jsp can "turn this off" when
   * a sync is complete (so it no longer needs to poll)
   */
  private boolean mIncludingSubSteps = false;


  public void setIncludingSubSteps(boolean pIncludingSubSteps) {
    mIncludingSubSteps = pIncludingSubSteps;
  }

  public boolean isIncludingSubSteps() {
    return mIncludingSubSteps;
  }

  // synctask id for which the steps have to be sought
  private String mSyncTaskId;

  public void setSyncTaskId(String pSyncTaskId) {
    mSyncTaskId = pSyncTaskId;
  }

  // variable for sync task history information
  private String mVarSyncTaskHistoryInfo;

  public void setVarSyncTaskHistoryInfo(String pVarSyncTaskHistoryInfo) {
    mVarSyncTaskHistoryInfo = pVarSyncTaskHistoryInfo;
  }

  // variable for the collection of sync task steps
  private String mVarValuesForSyncTaskSteps;

  public void setVarValuesForSyncTaskSteps(String pVarValuesForSyncTaskSteps) {
    mVarValuesForSyncTaskSteps = pVarValuesForSyncTaskSteps;
  }

  // variable for the estimation results callback
  private String mVarEstimationResultsCallback;

  public void setVarEstimationResultsCallback(String pVarEstimationResultsCallback) {
    mVarEstimationResultsCallback = pVarEstimationResultsCallback;
  }

  /**
   * Looks up the sync task by its id and sets up the variables for its steps,
   * its history information and, if requested, its estimation results callback.
   *
   * @return tagSupport.EVAL_PAGE
   */
  @Override
  public int doEndTag() throws JspException {
    SyncService syncService = ServiceFactory.getInstance().getSyncService();
    HistoryService historyService = ServiceFactory.getInstance().getHistoryService();

    try {
      SyncTask syncTask = syncService.getSyncTaskById(mSyncTaskId);
      SynchronizationTaskHistoryHelper historyInfo = null;
      historyInfo = new SynchronizationTaskHistoryHelper(syncTask, historyService);
      Collection collTaskSteps = new ArrayList();

      Collection collSyncStepStatuses = syncTask.getSyncSteps();
      collTaskSteps.addAll(getSuperStepStatusesFromStatuses(collSyncStepStatuses));

      if (collTaskSteps != null) {
        pageContext.setAttribute(mVarValuesForSyncTaskSteps, collTaskSteps);
      }

      if (historyInfo != null) {
        pageContext.setAttribute(mVarSyncTaskHistoryInfo, historyInfo);
      }

      // The estimation callback is only looked up and set when its variable name was given.
      if (mVarEstimationResultsCallback != null) {
        EstimationResultCallback callback = ServiceFactory.getInstance().getIndexLoader()
            .getEstimationResultCallbackBySyncTaskId(syncTask.getId(), true);
        pageContext.setAttribute(mVarEstimationResultsCallback, callback);
      }

    } catch (ObjectNotFoundException onfe) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Indexing Task can not be found by Id.", onfe);
      }
      throw new DeletedObjectException("error_message.object.not.found.by.id", "confirm_object.sync_task", onfe);
    }

    return EVAL_PAGE;
  }

  /**
   * Build the list of super step status objects, with child statuses if substeps are included
   */
  public List getSuperStepStatusesFromStatuses(Collection pStatuses) {
    // map of enum -> super step status
    Map mapSuperStepEnumToSuperStepStatus = new LinkedHashMap();
    // Steps are grouped by super step enum. The LinkedHashMap keeps super steps in the order their
    // first step appears in the task's step list.
    for (Iterator iterStatuses = pStatuses.iterator(); iterStatuses.hasNext();) {
      SyncStepStatus status = (SyncStepStatus) iterStatuses.next();
      SyncStepType type = status.getSyncStepType();
      SyncStepTypeSuperStepEnum superStepEnum = type.getSuperStepEnum();
      SuperStepStatus superStepStatus = (SuperStepStatus) mapSuperStepEnumToSuperStepStatus.get(superStepEnum);
      if (superStepStatus == null) {
        superStepStatus = new SuperStepStatus(superStepEnum);
        mapSuperStepEnumToSuperStepStatus.put(superStepEnum, superStepStatus);
      }
      // Each step is folded into its super step's totals, start and end times and overall status.
      superStepStatus.addSyncStepStatus(status); // updates status
    }

    Collection collValues = mapSuperStepEnumToSuperStepStatus.values();
    ArrayList listResult = new ArrayList(collValues.size());
    // Without sub steps there is one entry per super step. With them, each super step is followed
    // by wrappers of its own steps. For example, steps A1, B1, A2 give A, A1, A2, B, B1.
    if (!isIncludingSubSteps()) {
      listResult.addAll(collValues);
    } else {
      for (Iterator iterSuperStep = collValues.iterator(); iterSuperStep.hasNext();) {
        SuperStepStatus superStep = (SuperStepStatus) iterSuperStep.next();
        listResult.add(superStep);
        for (Iterator iterSteps = superStep.getStatuses().iterator(); iterSteps.hasNext();) {
          SyncStepStatus status = (SyncStepStatus) iterSteps.next();
          listResult.add(new SyncStepStatusWrapper(status));
        }
      }
    }
    return listResult;
  }

  //Encapsulates a super step status (and all sub step statuses ?)
  public class SuperStepStatus implements SyncStepStatusEntry {

    /**
     * class version string
     */
    public final static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncStatusMonitorTag.java#2 $$Change: 651448 $";

    SyncStepTypeSuperStepEnum mSuperStep;
    List mSyncStepStatuses = new ArrayList();

    Timestamp mStartTime;
    Timestamp mEndTime;

    SyncStepStatusStatus mOverallStatus;
    boolean mAllComplete = true;
    int mErrorCount;

    /**
     * The enum fixed here is the only super step whose steps this object accepts.
     */
    SuperStepStatus(SyncStepTypeSuperStepEnum pSuperStepEnum) {
      mSuperStep = pSuperStepEnum;
    }

    public boolean isSubStep() {
      return false;
    }

    // Assuming these are all in the same definition
    public void addSyncStepStatus(SyncStepStatus pStatus) {
      // After all steps are added this holds the id of the last step added.
      mStatusId = pStatus.getId();
      SyncStepType type = pStatus.getSyncStepType();
      // Adding a step from another super step fails here, before any totals change.
      if (!mSuperStep.equals(type.getSuperStepEnum())) {
        throw new RuntimeException("Super step status mismatch.");
      }

      Timestamp tsStart = pStatus.getStartTime();
      // The start time is the earliest non-null start of all steps, so a step that has not started
      // does not clear it.
      if (tsStart != null && (mStartTime == null ||
                              mStartTime.getTime() > tsStart.getTime())) {
        mStartTime = tsStart;
      }

      // The end time is always taken from the last step added, even when that is null, so it is
      // not a maximum.
      mEndTime = pStatus.getEndTime();
      // Error counts are summed over all steps added.
      mErrorCount += pStatus.getErrorCount();

      // Once any step is not started, in progress or waiting on user input, mAllComplete stays
      // false for good.
      if (pStatus.getStatus() == SyncStepStatusStatus.getNotStarted() ||
          pStatus.getStatus() == SyncStepStatusStatus.getInProgress() ||
          pStatus.getStatus() == SyncStepStatusStatus.getWaitingOnUserInput()) {
        mAllComplete = false;
      }
      // The overall status is the highest ranked status seen so far. For example, succeeded plus
      // in progress gives in progress, and skipped plus failed gives failed.
      mOverallStatus = getGreaterStatus(pStatus.getStatus(), mOverallStatus);
      mSyncStepStatuses.add(pStatus);
    }

    public List getStatuses() {
      // This is a read-only view of the live list, so steps added later show through it.
      return Collections.unmodifiableList(mSyncStepStatuses);
    }

    public Timestamp getStartTime() {
      return mStartTime;
    }

    public Timestamp getEndTime() {
      return mEndTime;
    }

    public SyncStepTypeSuperStepEnum getEnum() {
      return mSuperStep;
    }

    public String getEnumString() {
      return getEnum().toString();
    }

    public SyncStepStatusStatus getStatus() {
      return mOverallStatus;
    }

    public int getErrorCount() {
      return mErrorCount;
    }

    //
    // Convenience

    List mErrors;

    /**
     * The merged error list is built on the first call and cached. Steps added after that call are
     * not reflected in it.
     */
    public synchronized Collection getErrors() {
      if (mErrors == null) {
        List errors = new ArrayList();
        for (Iterator iterStatuses = mSyncStepStatuses.iterator(); iterStatuses.hasNext();) {
          SyncStepStatus status = (SyncStepStatus) iterStatuses.next();
          errors.addAll(status.getErrors());
        }
        mErrors = errors;
      }

      return mErrors;
    }

    /**
     * Stored for logging errors
     */
    String mStatusId;

    public String getStatusId() {
      return mStatusId;
    }
  }

  /**
   * This class wraps a SyncStepStatus for presentation
   * (Ask for the item if you are surprised something is missing there)
   */
  public static class SyncStepStatusWrapper implements SyncStepStatusEntry {

    /**
     * class version string
     */
    public final static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncStatusMonitorTag.java#2 $$Change: 651448 $";

    SyncStepStatus mStatus;

    public SyncStepStatusWrapper(SyncStepStatus pStatus) {
      mStatus = pStatus;
    }

    public Timestamp getStartTime() {
      return mStatus.getStartTime();
    }

    public Timestamp getEndTime() {
      return mStatus.getEndTime();
    }

    public String getEnumString() {
      return mStatus.getSyncStepType().getEnum().toString();
    }

    public SyncStepStatusStatus getStatus() {
      return mStatus.getStatus();
    }

    public int getErrorCount() {
      return mStatus.getErrorCount();
    }

    public boolean isSubStep() {
      return true;
    }

    public Object getItem() {
      return mStatus;
    }

    public Collection getErrors() {
      return mStatus.getErrors();
    }

    public String getStatusId() {
      return mStatus.getId();
    }
  }


  /**
   * A null argument yields the other one. On equal rank, including two unlisted statuses at -1,
   * the first argument wins.
   */
  public SyncStepStatusStatus getGreaterStatus(SyncStepStatusStatus pStatus1, SyncStepStatusStatus pStatus2) {
    if (pStatus1 == null) {
      return pStatus2;
    }
    if (pStatus2 == null) {
      return pStatus1;
    }
    int idx1 = getStatusOrderIndex(pStatus1);
    int idx2 = getStatusOrderIndex(pStatus2);
    if (idx1 >= idx2) {
      return pStatus1;
    } else {
      return pStatus2;
    }
  }
}
