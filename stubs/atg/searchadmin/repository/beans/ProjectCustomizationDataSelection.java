// Stand-in for the repository's customization data selection of a search project, with its extra
// configuration.
package atg.searchadmin.repository.beans;

public class ProjectCustomizationDataSelection extends BaseCustomizationDataSelection {

  private ExtraConfig mExtraConfig;

  public ProjectCustomizationDataSelection(ContentSourceAdapter pContentSourceAdapter,
      String pCustomizationDataType, String... pMembers) {
    super(pContentSourceAdapter, pCustomizationDataType, pMembers);
  }

  public ExtraConfig getExtraConfig() {
    return mExtraConfig;
  }

  public void setExtraConfig(ExtraConfig pExtraConfig) {
    mExtraConfig = pExtraConfig;
  }
}
