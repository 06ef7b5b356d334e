// Stand-in for the routing system's bean of a logical partition of an index: one content set, with
// its label and the summary of what indexing sent to it.
package atg.repository.search.routing.beans;

import atg.search.routing.LogicalPartitionSummary;

public class LogicalPartition {

  private String mId;

  private String mContentLabel;

  private LogicalPartitionSummary mIndexingSummary;

  public LogicalPartition(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }

  public String getContentLabel() {
    return mContentLabel;
  }

  public void setContentLabel(String pContentLabel) {
    mContentLabel = pContentLabel;
  }

  /** What indexing sent to the partition; a partition nothing was sent to has an empty summary. */
  public LogicalPartitionSummary getIndexingSummary() {
    return mIndexingSummary != null ? mIndexingSummary : new LogicalPartitionSummary(0, 0, 0);
  }

  public void setIndexingSummary(LogicalPartitionSummary pIndexingSummary) {
    mIndexingSummary = pIndexingSummary;
  }
}
