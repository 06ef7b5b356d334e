package atg.searchadmin.adminui.beans;

/**
 * One search environment of a deployment plan: its name, the search engines it can run and its
 * redundancy.
 */
public class DeploymentPlanBean {

  private String mSearchEnvironmentName;

  private int mSearchEnginesAvailable;

  private double mRedundancy;

  public String getSearchEnvironmentName() {
    return mSearchEnvironmentName;
  }

  public void setSearchEnvironmentName(String pSearchEnvironmentName) {
    mSearchEnvironmentName = pSearchEnvironmentName;
  }

  public int getSearchEnginesAvailable() {
    return mSearchEnginesAvailable;
  }

  public void setSearchEnginesAvailable(int pSearchEnginesAvailable) {
    mSearchEnginesAvailable = pSearchEnginesAvailable;
  }

  public double getRedundancy() {
    return mRedundancy;
  }

  public void setRedundancy(double pRedundancy) {
    mRedundancy = pRedundancy;
  }
}
