package atg.searchadmin.adminui.navigation;

import java.text.MessageFormat;
import java.util.Properties;

/**
 * One type of content source: its id and the path of the component of its source settings.
 */
public class SourceTypeComponent {

  private String mId;

  private String mSettingsPath;

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  public String getSettingsPath() {
    return mSettingsPath;
  }

  public void setSettingsPath(String pSettingsPath) {
    mSettingsPath = pSettingsPath;
  }

  /**
   * The settings of a content source of one type, loaded from the source's extra configuration: its
   * location is the sourceLocationFormat pattern filled with the values of the locationProperties
   * (a missing one is empty).
   */
  public static class SourceSettings {

    private String[] mLocationProperties = new String[0];

    private String mSourceLocationFormat = "{0}";

    private Object[] mValues = new Object[0];

    public void setLocationProperties(String[] pLocationProperties) {
      mLocationProperties = pLocationProperties;
    }

    public void setSourceLocationFormat(String pSourceLocationFormat) {
      mSourceLocationFormat = pSourceLocationFormat;
    }

    /**
     * @param pSource the properties of the content source's extra configuration
     */
    public void load(Properties pSource) {
      Object[] values = new Object[mLocationProperties.length];
      for (int i = 0; i < values.length; i++) {
        values[i] = pSource.getProperty(mLocationProperties[i], "");
      }
      mValues = values;
    }

    /**
     * @return the location of the content source last loaded
     */
    public String getSourceLocation() {
      return MessageFormat.format(mSourceLocationFormat, mValues);
    }
  }
}
