// Stand-in for the repository's content source adapter bean: an adapter and the component name of
// the service that handles it (for customizations, its customization data adapter), and its extra
// configuration.
package atg.searchadmin.repository.beans;

public class ContentSourceAdapter {

  private final String mId;

  private final String mName;

  private final String mHandlingService;

  private ExtraConfig mExtraConfig;

  public ContentSourceAdapter(String pId, String pName, String pHandlingService) {
    mId = pId;
    mName = pName;
    mHandlingService = pHandlingService;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public String getHandlingService() {
    return mHandlingService;
  }

  /** The adapter's extra configuration, or null. */
  public ExtraConfig getExtraConfig() {
    return mExtraConfig;
  }

  public void setExtraConfig(ExtraConfig pExtraConfig) {
    mExtraConfig = pExtraConfig;
  }
}
