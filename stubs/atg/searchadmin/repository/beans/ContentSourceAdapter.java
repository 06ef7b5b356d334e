// Stand-in for the repository's content source adapter bean: an adapter and the component name of
// the service that handles it (for customizations, its customization data adapter).
package atg.searchadmin.repository.beans;

public class ContentSourceAdapter {

  private final String mId;

  private final String mName;

  private final String mHandlingService;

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
}
