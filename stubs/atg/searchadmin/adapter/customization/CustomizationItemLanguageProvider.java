// Stand-in for a customization item that tells its language.
package atg.searchadmin.adapter.customization;

public interface CustomizationItemLanguageProvider {

  /** The item's language as a short name (such as "en"), or null. */
  String getLanguageShortName();
}
