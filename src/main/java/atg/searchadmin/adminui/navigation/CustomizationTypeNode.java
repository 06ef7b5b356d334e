package atg.searchadmin.adminui.navigation;

import atg.search.adapter.customization.CustomizationType;

/**
 * One type of customization in the UI's navigation: its short id (used in resource keys and URLs),
 * whether it is applied before indexing, the page that edits its items, and the customization type
 * it stands for, named as project selections record it.
 */
public class CustomizationTypeNode {

  private String mId;

  private boolean mPreIndex;

  private String mCustomizationTypeEnumName;

  private String mEditItemURL;

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  /** True when items of this type are applied while content is indexed. */
  public boolean isPreIndex() {
    return mPreIndex;
  }

  public void setPreIndex(boolean pPreIndex) {
    mPreIndex = pPreIndex;
  }

  /** The string form of the customization type, which is the data type of selections. */
  public String getCustomizationTypeEnumName() {
    return mCustomizationTypeEnumName;
  }

  public void setCustomizationTypeEnumName(String pCustomizationTypeEnumName) {
    mCustomizationTypeEnumName = pCustomizationTypeEnumName;
  }

  public CustomizationType getCustomizationTypeEnum() {
    return CustomizationType.getEnumFromString(mCustomizationTypeEnumName);
  }

  /** The page that edits an item of this type; null when items cannot be edited. */
  public String getEditItemURL() {
    return mEditItemURL;
  }

  public void setEditItemURL(String pEditItemURL) {
    mEditItemURL = pEditItemURL;
  }
}
