// Stand-in for the routing system, the server that runs search engines on other machines: keeps the
// environments, hosts, engines and partitions it is given in memory and answers from them.
package atg.search.routing;

public class RoutingSystemService {
}
