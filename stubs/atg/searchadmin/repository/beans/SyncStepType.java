// Stand-in for the repository's step type bean: the step's own name and the super step it is part of.
package atg.searchadmin.repository.beans;

public class SyncStepType {

  private String mEnum;

  private SyncStepTypeSuperStepEnum mSuperStepEnum;

  public SyncStepType(String pEnum, SyncStepTypeSuperStepEnum pSuperStepEnum) {
    mEnum = pEnum;
    mSuperStepEnum = pSuperStepEnum;
  }

  public String getEnum() {
    return mEnum;
  }

  public SyncStepTypeSuperStepEnum getSuperStepEnum() {
    return mSuperStepEnum;
  }
}
