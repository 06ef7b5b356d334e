// Stand-in for the repository's helpers for extra configuration text.
package atg.searchadmin.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class ExtraConfigUtils {

  /** The properties written in the text ("key=value" lines); empty for null. */
  public static Properties propertiesFromString(String pConfiguration) {
    Properties properties = new Properties();
    if (pConfiguration != null) {
      try {
        properties.load(new StringReader(pConfiguration));
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return properties;
  }
}
