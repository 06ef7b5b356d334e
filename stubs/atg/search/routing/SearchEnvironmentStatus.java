// Stand-in for the routing system's status of a search environment, worked out from its engines.
package atg.search.routing;

public enum SearchEnvironmentStatus {

  RUNNING("running"), RUNNING_PARTIALLY("running_partially"), STOPPED("stopped");

  private final String mName;

  SearchEnvironmentStatus(String pName) {
    mName = pName;
  }

  @Override
  public String toString() {
    return mName;
  }
}
