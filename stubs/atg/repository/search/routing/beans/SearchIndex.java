// Stand-in for the routing system's bean of an index an indexing task builds, made of logical
// partitions, and when it was finished.
package atg.repository.search.routing.beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchIndex {

  private String mId;

  private Date mIndexEndTime;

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

  /** When the index was finished, or null. */
  public Date getIndexEndTime() {
    return mIndexEndTime;
  }

  public void setIndexEndTime(Date pIndexEndTime) {
    mIndexEndTime = pIndexEndTime;
  }
}
