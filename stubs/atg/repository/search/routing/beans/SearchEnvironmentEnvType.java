// Stand-in for the routing system's enumeration of environment types: one shared instance per value.
package atg.repository.search.routing.beans;

public class SearchEnvironmentEnvType {

  private static final SearchEnvironmentEnvType INDEXING = new SearchEnvironmentEnvType("indexing");

  private static final SearchEnvironmentEnvType STAGING = new SearchEnvironmentEnvType("staging");

  private static final SearchEnvironmentEnvType PRODUCTION = new SearchEnvironmentEnvType("production");

  private static final SearchEnvironmentEnvType WORKBENCH = new SearchEnvironmentEnvType("workbench");

  private static final SearchEnvironmentEnvType CUSTOM = new SearchEnvironmentEnvType("custom");

  private final String mName;

  private SearchEnvironmentEnvType(String pName) {
    mName = pName;
  }

  public static SearchEnvironmentEnvType getIndexing() {
    return INDEXING;
  }

  public static SearchEnvironmentEnvType getStaging() {
    return STAGING;
  }

  public static SearchEnvironmentEnvType getProduction() {
    return PRODUCTION;
  }

  public static SearchEnvironmentEnvType getWorkbench() {
    return WORKBENCH;
  }

  public static SearchEnvironmentEnvType getCustom() {
    return CUSTOM;
  }

  @Override
  public String toString() {
    return mName;
  }
}
