// Stand-in for the routing system's checked exception: a lookup or request that the routing system
// could not answer (an unknown environment or host, among others).
package atg.search.routing;

public class RoutingRepositoryException extends Exception {

  public RoutingRepositoryException(String pMessage) {
    super(pMessage);
  }
}
