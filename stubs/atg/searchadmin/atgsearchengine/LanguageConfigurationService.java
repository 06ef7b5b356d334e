// Stand-in for the search engine's language configuration: the languages it is given, in memory, by
// their long names (as the engine names them) and short codes; display names come from the
// platform's locale data.
package atg.searchadmin.atgsearchengine;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageConfigurationService {

  private final Map<String, String> mShortNames = new HashMap<String, String>();

  public void addLanguage(String pLongName, String pShortName) {
    mShortNames.put(pLongName, pShortName);
  }

  /** The short code of the language with that long name; an unknown name is given back as it is. */
  public String convertLongNameToShort(String pLongName) {
    String shortName = mShortNames.get(pLongName);
    return shortName != null ? shortName : pLongName;
  }

  /** The name of the language with that short code, in the words of the locale. */
  public String getLanguageDisplayName(Locale pLocale, String pLanguage) {
    return new Locale(pLanguage).getDisplayLanguage(pLocale);
  }
}
