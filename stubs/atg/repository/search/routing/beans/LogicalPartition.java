// Stand-in for the routing system's bean of a logical partition of an index.
package atg.repository.search.routing.beans;

public class LogicalPartition {

  private String mId;

  public LogicalPartition(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }
}
