// Stand-in for the routing system's enumeration of environment types: one shared instance per value.
package atg.repository.search.routing.beans;

public class SearchEnvironmentEnvType {

  private static final SearchEnvironmentEnvType STAGING = new SearchEnvironmentEnvType("staging");

  private static final SearchEnvironmentEnvType PRODUCTION = new SearchEnvironmentEnvType("production");

  private final String mName;

  private SearchEnvironmentEnvType(String pName) {
    mName = pName;
  }

  public static SearchEnvironmentEnvType getStaging() {
    return STAGING;
  }

  public static SearchEnvironmentEnvType getProduction() {
    return PRODUCTION;
  }

  @Override
  public String toString() {
    return mName;
  }
}
