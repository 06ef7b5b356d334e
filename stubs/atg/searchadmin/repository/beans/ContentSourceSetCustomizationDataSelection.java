// Stand-in for the repository's customization data selection of a content source.
package atg.searchadmin.repository.beans;

public class ContentSourceSetCustomizationDataSelection extends BaseCustomizationDataSelection {

  public ContentSourceSetCustomizationDataSelection(ContentSourceAdapter pContentSourceAdapter,
      String pCustomizationDataType, String... pMembers) {
    super(pContentSourceAdapter, pCustomizationDataType, pMembers);
  }
}
