// Stand-in for the platform's string utilities: the members the tags call.
package atg.core.util;

public class StringUtils {

  public static boolean isEmpty(String pString) {
    return pString == null || pString.length() == 0;
  }

  /** Joins the strings with the separator, quoting each one that holds the separator or a quote. */
  public static String joinStringsWithQuoting(String[] pStrings, char pSeparator) {
    if (pStrings == null) {
      return null;
    }
    StringBuilder joined = new StringBuilder();
    for (int i = 0; i < pStrings.length; i++) {
      if (i > 0) {
        joined.append(pSeparator);
      }
      String s = pStrings[i];
      if (s.indexOf(pSeparator) >= 0 || s.indexOf('"') >= 0) {
        joined.append('"').append(s.replace("\"", "\\\"")).append('"');
      } else {
        joined.append(s);
      }
    }
    return joined.toString();
  }
}
