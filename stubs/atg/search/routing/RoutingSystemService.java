// Stand-in for the routing system, the server that runs search engines on other machines: keeps the
// environments, hosts, engines and partitions it is given in memory and answers from them. An
// environment's status is worked out from the engines of its hosts.
package atg.search.routing;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoutingSystemService {

  private final RoutingIndexService mRoutingIndexService = new RoutingIndexService();

  private final Map<String, LogicalPartition> mLogicalPartitions = new HashMap<String, LogicalPartition>();

  private final Map<String, SearchEnvironment> mSearchEnvironments =
      new LinkedHashMap<String, SearchEnvironment>();

  private final Map<SearchEnvironmentHost, List<SearchEngine>> mSearchEngines =
      new HashMap<SearchEnvironmentHost, List<SearchEngine>>();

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

  /** Keeps the environment, with its hosts, replacing one with the same id. */
  public void addSearchEnvironment(SearchEnvironment pEnvironment) {
    mSearchEnvironments.put(pEnvironment.getId(), pEnvironment);
  }

  /** Gives the host one more engine. */
  public void addSearchEngine(SearchEnvironmentHost pHost, SearchEngine pEngine) {
    List<SearchEngine> engines = mSearchEngines.get(pHost);
    if (engines == null) {
      engines = new ArrayList<SearchEngine>();
      mSearchEngines.put(pHost, engines);
    }
    engines.add(pEngine);
  }

  public SearchEnvironment getSearchEnvironment(String pId) throws RoutingRepositoryException {
    SearchEnvironment environment = mSearchEnvironments.get(pId);
    if (environment == null) {
      throw new RoutingRepositoryException("No search environment with id " + pId);
    }
    return environment;
  }

  /** All environments, removed ones included, in a list of the caller's own. */
  public Collection<SearchEnvironment> getSearchEnvironments() throws RoutingRepositoryException {
    return new ArrayList<SearchEnvironment>(mSearchEnvironments.values());
  }

  /** The host with that id among the hosts of all environments. */
  public SearchEnvironmentHost getSearchEnvironmentHost(String pId) throws RoutingRepositoryException {
    for (SearchEnvironment environment : mSearchEnvironments.values()) {
      for (SearchEnvironmentHost host : environment.getHosts()) {
        if (host.getId() != null && host.getId().equals(pId)) {
          return host;
        }
      }
    }
    throw new RoutingRepositoryException("No search environment host with id " + pId);
  }

  /** The environment's host on the machine with that name, or null if it has none there. */
  public SearchEnvironmentHost getSearchEnvironmentHostByHostnameAndEnv(String pHostname,
                                                                      SearchEnvironment pEnvironment) {
    for (SearchEnvironmentHost host : pEnvironment.getHosts()) {
      if (host.getSearchMachine().getHostname() != null
          && host.getSearchMachine().getHostname().equals(pHostname)) {
        return host;
      }
    }
    return null;
  }

  /** The host's engines, in the order they were given; empty if none. */
  public Collection<SearchEngine> getSearchEnginesForHost(SearchEnvironmentHost pHost) {
    List<SearchEngine> engines = mSearchEngines.get(pHost);
    return engines == null ? new ArrayList<SearchEngine>() : new ArrayList<SearchEngine>(engines);
  }

  public int getSearchEngineCountRunningForHost(SearchEnvironmentHost pHost) {
    int count = 0;
    for (SearchEngine engine : getSearchEnginesForHost(pHost)) {
      if (engine.isRunning()) {
        count++;
      }
    }
    return count;
  }

  /**
   * RUNNING when every engine of the environment's hosts runs, RUNNING_PARTIALLY when some do,
   * STOPPED when none does or there are none.
   */
  public SearchEnvironmentStatus getSearchEnvironmentStatus(SearchEnvironment pEnvironment) {
    int engines = 0;
    int running = 0;
    for (SearchEnvironmentHost host : pEnvironment.getHosts()) {
      engines += getSearchEnginesForHost(host).size();
      running += getSearchEngineCountRunningForHost(host);
    }
    if (running == 0) {
      return SearchEnvironmentStatus.STOPPED;
    }
    return running == engines ? SearchEnvironmentStatus.RUNNING : SearchEnvironmentStatus.RUNNING_PARTIALLY;
  }

  /** An environment can be started when it has hosts and not all of its engines run. */
  public boolean isEnvironmentStartable(SearchEnvironment pEnvironment) {
    return !pEnvironment.getHosts().isEmpty()
        && getSearchEnvironmentStatus(pEnvironment) != SearchEnvironmentStatus.RUNNING;
  }

  /**
   * The environment's index is served when each logical partition of its current index has a
   * running engine on one of its hosts; an environment with no index has nothing to serve.
   */
  public boolean isIndexServed(SearchEnvironment pEnvironment) {
    if (pEnvironment.getCurrentIndex() == null) {
      return true;
    }
    List<LogicalPartition> served = new ArrayList<LogicalPartition>();
    for (SearchEnvironmentHost host : pEnvironment.getHosts()) {
      for (SearchEngine engine : getSearchEnginesForHost(host)) {
        if (engine.isRunning()) {
          served.add(engine.getPhysicalPartition().getParentLogicalPartition());
        }
      }
    }
    return served.containsAll(pEnvironment.getCurrentIndex().getLogicalPartitions());
  }
}
