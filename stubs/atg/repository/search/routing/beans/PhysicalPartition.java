// Stand-in for the routing system's bean of a physical partition: the part of a logical partition
// that one search engine serves.
package atg.repository.search.routing.beans;

public class PhysicalPartition {

  private LogicalPartition mParentLogicalPartition;

  public PhysicalPartition(LogicalPartition pParentLogicalPartition) {
    mParentLogicalPartition = pParentLogicalPartition;
  }

  public LogicalPartition getParentLogicalPartition() {
    return mParentLogicalPartition;
  }
}
