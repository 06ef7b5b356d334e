// Stand-in for the repository's enumeration of step error types: one shared instance per value.
package atg.searchadmin.repository.beans;

public class SyncStepStatusErrorType {

  private static final SyncStepStatusErrorType FATAL_ERROR = new SyncStepStatusErrorType("FatalError");

  private static final SyncStepStatusErrorType CUSTOMIZATION_ERROR =
      new SyncStepStatusErrorType("CustomizationError");

  private final String mName;

  private SyncStepStatusErrorType(String pName) {
    mName = pName;
  }

  public static SyncStepStatusErrorType getFatalError() {
    return FATAL_ERROR;
  }

  public static SyncStepStatusErrorType getCustomizationError() {
    return CUSTOMIZATION_ERROR;
  }

  @Override
  public String toString() {
    return mName;
  }
}
