package atg.searchadmin.adminui.util;

import java.util.List;

/**
 * The deployment plan of an indexing task: the search engines its index needs and, per selected
 * search environment, a DeploymentPlanBean.
 */
public class DeploymentPlanData {

  private List mDeploymentPlanBeans;

  private int mSearchEnginesRequired;

  public List getDeploymentPlanBeans() {
    return mDeploymentPlanBeans;
  }

  public void setDeploymentPlanBeans(List pDeploymentPlanBeans) {
    mDeploymentPlanBeans = pDeploymentPlanBeans;
  }

  public int getSearchEnginesRequired() {
    return mSearchEnginesRequired;
  }

  public void setSearchEnginesRequired(int pSearchEnginesRequired) {
    mSearchEnginesRequired = pSearchEnginesRequired;
  }
}
