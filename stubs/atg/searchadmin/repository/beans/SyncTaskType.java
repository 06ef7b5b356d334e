// Stand-in for the repository's indexing task type bean.
package atg.searchadmin.repository.beans;

public class SyncTaskType {

  private SyncTaskTypeEnum mEnum;

  public SyncTaskType(SyncTaskTypeEnum pEnum) {
    mEnum = pEnum;
  }

  public SyncTaskTypeEnum getEnum() {
    return mEnum;
  }
}
