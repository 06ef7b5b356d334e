package atg.searchadmin.adminui.validator;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The UI's localized texts, read from the bundle atg.searchadmin.WebAppResources.
 */
public class MessageResources {

  public static final String BUNDLE_NAME = "atg.searchadmin.WebAppResources";

  /**
   * The text of the key in the bundle for the locale, formatted with the arguments; the key itself
   * when the bundle has no such key.
   */
  public String getMessageFromBundle(Locale pLocale, String pKey, Object[] pArgs) {
    String pattern;
    try {
      pattern = ResourceBundle.getBundle(BUNDLE_NAME, pLocale).getString(pKey);
    } catch (MissingResourceException e) {
      return pKey;
    }
    return new MessageFormat(pattern, pLocale).format(pArgs);
  }
}
