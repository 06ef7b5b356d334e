/*
 * Exposes a synchronization task's step errors and a summary of them to a JSP page. The page first
 * sets the task id, an optional step status id, the superStep flag and two variable names.
 * doEndTag then picks one step, the steps under the same super step, or every step, and merges
 * their errors into one set. It stores that set and a CommonIndexingErrorInfo holding the error
 * totals and the current run's start, end and size under the two page-scope names.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.formhandlers.SynchronizationTaskHistoryHelper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SyncStepStatus;
import atg.searchadmin.repository.beans.SyncStepStatusError;
import atg.searchadmin.repository.beans.SyncStepStatusErrorType;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.HistoryService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Collects error information that occurred during synchronization.
 *
 */

public class GetSyncErrorLogTag extends TagSupport {

  /**
   * class version string
   */
  public final static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncErrorLogTag.java#2 $$Change: 651448 $";


  //----------------------------------------
  /**
   * Indicates whether logging of errors for full synchronization task is required
   */
  private boolean mSuperStep;

  /**
   * Returns logging state.
   *
   * @return <code>true</code> if logging of errors for full synchronization task is required,
   *         otherwise <code>false</code>.
   */
  public boolean isSuperStep() {
    return mSuperStep;
  }

  /**
   * Sets logging state.
   *
   * @param pSuperStep - <code>true</code> if logging of errors for full synchronization task is required,
   *                   otherwise <code>false</code>.
   */
  public void setSuperStep(boolean pSuperStep) {
    mSuperStep = pSuperStep;
  }

  //----------------------------------------
  private String mSyncTaskId;

  /**
   * The ID of the synchronization task.
   */
  public void setSyncTaskId(String pSyncTaskId) {
    mSyncTaskId = pSyncTaskId;
  }

  //----------------------------------------
  private String mSyncStatusId;

  /**
   * The status ID, if specified.
   */
  public void setSyncStatusId(String pSyncStatusId) {
    mSyncStatusId = pSyncStatusId;
  }

  //----------------------------------------
  /**
   * Holds variable name for indexing error log.
   */
  private String mVarIndexingErrorLog;

  /**
   * The name given here is the page attribute under which doEndTag stores the merged error set.
   */
  public void setVarIndexingErrorLog(String pVarIndexingErrorLog) {
    mVarIndexingErrorLog = pVarIndexingErrorLog;
  }

  //----------------------------------------
  /**
   * Holds variable name for common indexing info.
   */
  private String mVarCommonIndexingInfo;

  /**
   * The name given here is the page attribute under which doEndTag stores the
   * CommonIndexingErrorInfo summary.
   */
  public void setVarCommonIndexingInfo(String pVarCommonIndexingInfo) {
    mVarCommonIndexingInfo = pVarCommonIndexingInfo;
  }

  //----------------------------------------
  /**
   * Collects indexing error logs and common information about indexing task.
   * This method set up two types of variables with names which were set by
   * tags attributes.
   */
  @Override
  public int doEndTag() throws JspException {
    SyncService syncService = ServiceFactory.getInstance().getSyncService();
    try {
      SyncTask syncTask = syncService.getSyncTaskById(mSyncTaskId);
      SyncStepStatus syncStepStatus = null;
      // A null or empty status id leaves syncStepStatus null, which later selects the errors of
      // every step of the task.
      if (!StringUtils.isEmpty(mSyncStatusId)) {
        syncStepStatus = syncService.getSyncStepStatusById(mSyncStatusId);
      }

      final Set<SyncStepStatusError> indexingLogByAllSteps;

      // The set of the chosen step itself is used only when a status id was given and superStep is
      // false. Otherwise a new set is filled from the task's steps.
      if (syncStepStatus != null && !isSuperStep()) {
        indexingLogByAllSteps = syncStepStatus.getErrors();
      } else {
        indexingLogByAllSteps = new HashSet<>();
        List<SyncStepStatus> syncSteps = syncTask.getSyncSteps();
        for (SyncStepStatus curSyncStepStatus : syncSteps) {
          Set<SyncStepStatusError> syncStepStatusErrors = curSyncStepStatus.getErrors();
          // Without a chosen step, every step contributes, even when superStep is true.
          if (syncStepStatus == null) {
            indexingLogByAllSteps.addAll(syncStepStatusErrors);
          } else if (isSuperStep() && syncStepStatus.getSyncStepType().getSuperStepEnum().equals(
              curSyncStepStatus.getSyncStepType().getSuperStepEnum())) {
            // With a chosen step and superStep set, only steps whose super step enum equals the
            // chosen step's contribute. For example, steps A and B share it and C does not, so
            // only A's and B's errors are merged.
            indexingLogByAllSteps.addAll(syncStepStatusErrors);
          }
        }
      }

      // The count is taken from the set, so errors that are equal to one another across steps are
      // merged by the HashSet and counted once.
      int errorCount = indexingLogByAllSteps.size();
      int fatalErrorCount = 0;

      for (SyncStepStatusError syncStepStatusError : indexingLogByAllSteps) {
        // Only errors whose type equals the fatal error type are counted. For example, if A has 2
        // errors with 1 fatal and B has 3 with none, then errorCount is 5 and fatalErrorCount is
        // 1.
        if (SyncStepStatusErrorType.getFatalError().equals(syncStepStatusError.getType())) {
          fatalErrorCount++;
        }
      }

      pageContext.setAttribute(mVarIndexingErrorLog, indexingLogByAllSteps);
      CommonIndexingErrorInfo commonIndexingErrorInfo = new CommonIndexingErrorInfo();
      // The summary keeps only whether any fatal error exists, not how many.
      commonIndexingErrorInfo.setFatalErrors(fatalErrorCount > 0);
      HistoryService historyService = ServiceFactory.getInstance().getHistoryService();
      // The history helper wraps the same task and supplies the start, end and size of its current
      // run for the summary.
      SynchronizationTaskHistoryHelper historyInfo = new SynchronizationTaskHistoryHelper(syncTask,
                                                                                         historyService);
      commonIndexingErrorInfo.setIndexingStart(historyInfo.getCurrentStart());
      commonIndexingErrorInfo.setIndexingEnd(historyInfo.getCurrentEnd());
      commonIndexingErrorInfo.setSize(historyInfo.getCurrentSize());
      commonIndexingErrorInfo.setTotalErrors(errorCount);
      pageContext.setAttribute(mVarCommonIndexingInfo, commonIndexingErrorInfo);
    } catch (ObjectNotFoundException e) {
      // Any ObjectNotFoundException raised in the try block is logged only when error logging is
      // enabled, and is always rethrown below.
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Indexing Task can not be found by Id.", e);
      }
      // The lookup failure is turned into a DeletedObjectException whose message keys name the
      // sync task, and neither page variable is set.
      throw new DeletedObjectException("error_message.object.not.found.by.id",
                                       "confirm_object.sync_task", e);
    }
    // EVAL_PAGE lets the rest of the page be evaluated with the two variables in place.
    return EVAL_PAGE;
  }

  /**
   * Wrapper to give access to different properties.
   */
  public static class CommonIndexingErrorInfo {

    /**
     * class version string
     */
    public final static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncErrorLogTag.java#2 $$Change: 651448 $";

    //------------------------------------
    private String mIndexingStart;

    public String getIndexingStart() {
      return mIndexingStart;
    }

    public void setIndexingStart(String pIndexingStart) {
      mIndexingStart = pIndexingStart;
    }

    //------------------------------------
    private String mIndexingEnd;

    public String getIndexingEnd() {
      return mIndexingEnd;
    }

    public void setIndexingEnd(String pIndexingEnd) {
      mIndexingEnd = pIndexingEnd;
    }

    //------------------------------------
    private int mSize;

    public int getSize() {
      return mSize;
    }

    public void setSize(int pSize) {
      mSize = pSize;
    }

    //------------------------------------
    private int mTotalErrors;

    public int getTotalErrors() {
      return mTotalErrors;
    }

    public void setTotalErrors(int pTotalErrors) {
      mTotalErrors = pTotalErrors;
    }

    //------------------------------------
    private boolean mFatalErrors;

    public boolean isFatalErrors() {
      return mFatalErrors;
    }

    public void setFatalErrors(boolean pFatalErrors) {
      mFatalErrors = pFatalErrors;
    }
  }

}
