// Stand-in for the routing system's summary of what an indexing task built: the index size and the
// number of search engines needed to serve it.
package atg.search.routing;

public class IndexingSummary {

  private int mSizeMB;

  private int mSearchEnginesRequired;

  public IndexingSummary(int pSizeMB, int pSearchEnginesRequired) {
    mSizeMB = pSizeMB;
    mSearchEnginesRequired = pSearchEnginesRequired;
  }

  public int getSizeMB() {
    return mSizeMB;
  }

  public int getSearchEnginesRequired() {
    return mSearchEnginesRequired;
  }
}
