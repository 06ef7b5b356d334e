// Stand-in for the search engine's language configuration: the languages it is given, in memory, by
// their long names (as the engine names them) and short codes; display names come from the
// platform's locale data. The enabled languages are those given, by short code, in the order given;
// each may have customization adapters.
package atg.searchadmin.atgsearchengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageConfigurationService {

  private final Map<String, String> mShortNames = new LinkedHashMap<String, String>();

  private final Map<String, List<String>> mLanguageAdapters = new HashMap<String, List<String>>();

  public void addLanguage(String pLongName, String pShortName) {
    mShortNames.put(pLongName, pShortName);
  }

  /** Adds a customization adapter name to the list of the language with that short code. */
  public void addLanguageAdapter(String pLanguage, String pAdapterName) {
    List<String> adapters = mLanguageAdapters.get(pLanguage);
    if (adapters == null) {
      adapters = new ArrayList<String>();
      mLanguageAdapters.put(pLanguage, adapters);
    }
    adapters.add(pAdapterName);
  }

  /** The short codes of the enabled languages, in the order they were given. */
  public String[] getEnabledLanguages() {
    return new ArrayList<String>(mShortNames.values()).toArray(new String[mShortNames.size()]);
  }

  /** The adapter names (a List of String) of each language, by short code. */
  public Map<String, List<String>> getLanguageAdaptersMap() {
    return mLanguageAdapters;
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
