package atg.searchadmin.adminui;

/**
 * The UI's settings, the component /atg/searchadmin/adminui/Configuration: the folders that the
 * file browser may show.
 */
public class Configuration {

  /** The folders that may be browsed; when set, nothing outside them is shown. */
  private String[] mBrowseRoots;

  /** The folders that may not be browsed, used when no browse roots are set. */
  private String[] mUnallowedRoots;

  public String[] getBrowseRoots() {
    return mBrowseRoots;
  }

  public void setBrowseRoots(String[] pBrowseRoots) {
    mBrowseRoots = pBrowseRoots;
  }

  public String[] getUnallowedRoots() {
    return mUnallowedRoots;
  }

  public void setUnallowedRoots(String[] pUnallowedRoots) {
    mUnallowedRoots = pUnallowedRoots;
  }
}
