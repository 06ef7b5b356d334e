// Stand-in for the routing system, the server that runs search engines on other machines: keeps the
// environments, hosts, engines and partitions it is given in memory and answers from them.
package atg.search.routing;

import atg.repository.search.routing.beans.LogicalPartition;

import java.util.HashMap;
import java.util.Map;

public class RoutingSystemService {

  private final RoutingIndexService mRoutingIndexService = new RoutingIndexService();

  private final Map<String, LogicalPartition> mLogicalPartitions = new HashMap<String, LogicalPartition>();

  public RoutingIndexService getRoutingIndexService() {
    return mRoutingIndexService;
  }

  public void addLogicalPartition(LogicalPartition pPartition) {
    mLogicalPartitions.put(pPartition.getId(), pPartition);
  }

  /** The partition with that id, or null. */
  public LogicalPartition getLogicalPartition(String pId) {
    return mLogicalPartitions.get(pId);
  }
}
