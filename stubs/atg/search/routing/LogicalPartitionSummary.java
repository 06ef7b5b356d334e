// Stand-in for the routing system's summary of what indexing sent to a logical partition: the
// partition's size limit in bytes, the size of its index in MB and the bytes of content sent.
package atg.search.routing;

public class LogicalPartitionSummary {

  private long mMaxBytes;

  private long mSizeMB;

  private long mBytesSent;

  public LogicalPartitionSummary(long pMaxBytes, long pSizeMB, long pBytesSent) {
    mMaxBytes = pMaxBytes;
    mSizeMB = pSizeMB;
    mBytesSent = pBytesSent;
  }

  public long getMaxBytes() {
    return mMaxBytes;
  }

  public long getSizeMB() {
    return mSizeMB;
  }

  public long getBytesSent() {
    return mBytesSent;
  }
}
