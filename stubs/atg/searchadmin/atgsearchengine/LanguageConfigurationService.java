// Stand-in for the search engine's language configuration: the languages it is given, in memory.
package atg.searchadmin.atgsearchengine;

public class LanguageConfigurationService {
}
