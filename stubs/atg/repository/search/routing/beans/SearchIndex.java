// Stand-in for the routing system's bean of an index an indexing task builds, made of logical
// partitions.
package atg.repository.search.routing.beans;

import java.util.ArrayList;
import java.util.List;

public class SearchIndex {

  private String mId;

  private final List<LogicalPartition> mLogicalPartitions = new ArrayList<LogicalPartition>();

  public SearchIndex(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }

  /** The index's partitions; add to the list to give it some. */
  public List<LogicalPartition> getLogicalPartitions() {
    return mLogicalPartitions;
  }
}
