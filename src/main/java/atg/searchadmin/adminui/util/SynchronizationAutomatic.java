package atg.searchadmin.adminui.util;

import atg.searchadmin.repository.beans.SyncTaskDefinition;

/**
 * An indexing task definition of a project with its schedule as display text.
 */
public class SynchronizationAutomatic {

  private SyncTaskDefinition mSyncTaskDefinition;

  private String mSchedule;

  public SynchronizationAutomatic(SyncTaskDefinition pSyncTaskDefinition, String pSchedule) {
    mSyncTaskDefinition = pSyncTaskDefinition;
    mSchedule = pSchedule;
  }

  public SyncTaskDefinition getSyncTaskDefinition() {
    return mSyncTaskDefinition;
  }

  public String getSchedule() {
    return mSchedule;
  }
}
