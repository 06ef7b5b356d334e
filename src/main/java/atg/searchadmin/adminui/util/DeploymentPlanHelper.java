package atg.searchadmin.adminui.util;

/**
 * Works out deployment plans.
 */
public class DeploymentPlanHelper {

  /**
   * The redundancy of an environment: how many more search engines it has than required, as a
   * share of those required. 6 available for 3 required give 1.0 (each engine twice), 3 for 3 give
   * 0, and fewer than required give a value below 0.
   *
   * @param pAvailable the search engines the environment can run
   * @param pRequired the search engines required, above 0
   * @return the redundancy
   */
  public static double calculateRedundancy(int pAvailable, int pRequired) {
    return (double) (pAvailable - pRequired) / pRequired;
  }
}
