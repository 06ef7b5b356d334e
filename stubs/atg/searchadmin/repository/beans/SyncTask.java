// Stand-in for the repository's indexing task bean: one run of indexing for a project, with its
// steps, the index it built, the environments chosen for it and its audit figures. The end time
// stays null while the task runs.
package atg.searchadmin.repository.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchIndex;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncTask extends BaseSyncTask {

  private String mId;

  private String mName;

  private Timestamp mStartTime;

  private Timestamp mEndTime;

  private SearchIndex mIndex;

  private final List<SyncStepStatus> mSyncSteps = new ArrayList<SyncStepStatus>();

  private final Map<String, AuditDataElement> mAuditData = new HashMap<String, AuditDataElement>();

  private final Set<SearchEnvironment> mSearchEnvironmentSelections =
      new LinkedHashSet<SearchEnvironment>();

  public SyncTask(String pId, String pName, SearchProject pSearchProject, SyncTaskType pTaskType) {
    super(pSearchProject, pTaskType);
    mId = pId;
    mName = pName;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public Timestamp getStartTime() {
    return mStartTime;
  }

  public void setStartTime(Timestamp pStartTime) {
    mStartTime = pStartTime;
  }

  public Timestamp getEndTime() {
    return mEndTime;
  }

  public void setEndTime(Timestamp pEndTime) {
    mEndTime = pEndTime;
  }

  public SearchIndex getIndex() {
    return mIndex;
  }

  public void setIndex(SearchIndex pIndex) {
    mIndex = pIndex;
  }

  /** The steps in the order they run; add to the list to give the task steps. */
  public List<SyncStepStatus> getSyncSteps() {
    return mSyncSteps;
  }

  /** Audit figures by factor name. */
  public Map<String, AuditDataElement> getAuditData() {
    return mAuditData;
  }

  /** The environments the task is to deploy its index to. */
  public Set<SearchEnvironment> getSearchEnvironmentSelections() {
    return mSearchEnvironmentSelections;
  }
}
