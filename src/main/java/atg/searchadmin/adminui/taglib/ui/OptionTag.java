package atg.searchadmin.adminui.taglib.ui;

import java.io.IOException;
import java.util.Map;

/**
 * This class implements &lt;option&gt; tag which HTML-escapes the value attribute
 * unless it is already escaped.
 */
public class OptionTag extends atg.taglib.dspjsp.OptionTag {
  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/OptionTag.java#2 $$Change: 651448 $";


  /** {@inheritDoc} */
  @Override
  public void doAdditionalAttributes(Map pAttrs) throws IOException {
    super.doAdditionalAttributes(pAttrs);

    String value = (String) pAttrs.get("value");

    if (value != null) {
      // The value counts as already escaped only if it has no quote, apostrophe or angle bracket.
      // Every '&' must also start &letters-or-digits; or &#digits;.
      boolean escaped = ((value.indexOf('"') < 0) && (value.indexOf('\'') < 0) && (value.indexOf('<') < 0)
          && (value.indexOf('>') < 0));

      if (escaped) {
        int pos = value.indexOf('&');
        while (pos >= 0) {
          // The search starts at pos + 2, so a trailing '&' finds no ';' and is treated as
          // unescaped before charAt(pos + 1) is read. Example: "a&b" has no ';' and becomes
          // "a&amp;b".
          int pos2 = value.indexOf(';', pos + 2);

          if (pos2 < 0) {
            escaped = false;
          } else {

            if (value.charAt(pos + 1) != '#') {
              for (int i = pos + 1; i < pos2; i++) {
                char c = value.charAt(i);
                if (((c < '0') || (c > '9')) && ((c < 'a') || (c > 'z')) && ((c < 'A') || (c > 'Z'))) {
                  escaped = false;
                  break;
                }
              }
            } else if (pos + 2 != pos2) {
              for (int i = pos + 2; i < pos2; i++) {
                char c = value.charAt(i);
                if ((c < '0') || (c > '9')) {
                  escaped = false;
                  break;
                }
              }
            } else {
              // "&#;" has no digits, so it is not an entity.
              escaped = false;
            }
          }

          if (!escaped) {
            break;
          }

          pos = value.indexOf('&', pos + 1);
        }
      }
      // If any check fails, the whole value is escaped again, existing entities included: "&amp;
      // <" becomes "&amp;amp; &lt;".
      if (!escaped) {
        // '&' must be replaced first; otherwise the entities added by the later replacements would
        // be escaped a second time.
        value = value.replaceAll("\\&", "&amp;");
        value = value.replaceAll("\\\"", "&quot;");
        value = value.replaceAll("'", "&#39;");
        value = value.replaceAll("<", "&lt;");
        value = value.replaceAll(">", "&gt;");
        pAttrs.put("value", value);
      }
    }

  }

}
