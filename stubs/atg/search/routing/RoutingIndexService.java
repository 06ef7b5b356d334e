// Stand-in for the routing system's index service, which sends inspect requests to the search
// engines of an environment. Not rebuilt: it answers each request from the responses it was given
// for that environment, partition and kind of request.
package atg.search.routing;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;

import java.util.HashMap;
import java.util.Map;

public class RoutingIndexService {

  private final Map<String, Object> mResponses = new HashMap<String, Object>();

  /** Keeps the response the engines give to requests of pRequest's kind on that partition. */
  public void putResponse(SearchEnvironment pEnvironment, LogicalPartition pPartition, Object pRequest,
                          Object pResponse) {
    mResponses.put(key(pEnvironment, pPartition, pRequest), pResponse);
  }

  /** The response to the request on that partition in that environment, or null if none. */
  public Object inspect(SearchEnvironment pEnvironment, LogicalPartition pPartition, Object pRequest) {
    return mResponses.get(key(pEnvironment, pPartition, pRequest));
  }

  private static String key(SearchEnvironment pEnvironment, LogicalPartition pPartition, Object pRequest) {
    return pEnvironment.getId() + "/" + pPartition.getId() + "/" + pRequest.getClass().getName();
  }
}
