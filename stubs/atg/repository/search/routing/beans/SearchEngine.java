// Stand-in for the routing system's bean of a search engine: a process on a host that serves one
// physical partition, running or not.
package atg.repository.search.routing.beans;

public class SearchEngine {

  private PhysicalPartition mPhysicalPartition;

  private boolean mRunning;

  public SearchEngine(PhysicalPartition pPhysicalPartition, boolean pRunning) {
    mPhysicalPartition = pPhysicalPartition;
    mRunning = pRunning;
  }

  public PhysicalPartition getPhysicalPartition() {
    return mPhysicalPartition;
  }

  public boolean isRunning() {
    return mRunning;
  }
}
