// Stand-in for the customization items the adapters hold: a name, a description and a language (its
// short code, such as "en").
package atg.searchadmin.adapter.customization;

import atg.search.adapter.customization.CustomizationItem;

public class CustomizationItemImpl implements CustomizationItem, CustomizationItemLanguageProvider {

  private final String mId;

  private final String mDisplayName;

  private final String mDescription;

  private final String mLanguage;

  public CustomizationItemImpl(String pId, String pDisplayName, String pDescription,
      String pLanguage) {
    mId = pId;
    mDisplayName = pDisplayName;
    mDescription = pDescription;
    mLanguage = pLanguage;
  }

  public String getId() {
    return mId;
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getLanguage() {
    return mLanguage;
  }

  public String getLanguageShortName() {
    return mLanguage;
  }
}
