// Stand-in for the repository's enumeration of the super steps an indexing task's steps are grouped
// in: one shared instance per value.
package atg.searchadmin.repository.beans;

public class SyncStepTypeSuperStepEnum {

  private static final SyncStepTypeSuperStepEnum INDEXING = new SyncStepTypeSuperStepEnum("Indexing");

  private static final SyncStepTypeSuperStepEnum DEPLOYMENT = new SyncStepTypeSuperStepEnum("Deployment");

  private final String mName;

  private SyncStepTypeSuperStepEnum(String pName) {
    mName = pName;
  }

  public static SyncStepTypeSuperStepEnum getIndexing() {
    return INDEXING;
  }

  public static SyncStepTypeSuperStepEnum getDeployment() {
    return DEPLOYMENT;
  }

  @Override
  public String toString() {
    return mName;
  }
}
