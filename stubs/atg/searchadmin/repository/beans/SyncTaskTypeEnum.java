// Stand-in for the repository's enumeration of indexing task types: one shared instance per value.
package atg.searchadmin.repository.beans;

public class SyncTaskTypeEnum {

  private static final SyncTaskTypeEnum BULK = new SyncTaskTypeEnum("Bulk");

  private static final SyncTaskTypeEnum ADD_REMOVE_PARTITION = new SyncTaskTypeEnum("AddRemovePartition");

  private final String mName;

  private SyncTaskTypeEnum(String pName) {
    mName = pName;
  }

  public static SyncTaskTypeEnum getBulk() {
    return BULK;
  }

  public static SyncTaskTypeEnum getAddRemovePartition() {
    return ADD_REMOVE_PARTITION;
  }

  @Override
  public String toString() {
    return mName;
  }
}
