// Stand-in for the search engine's position in a result set where the next page starts.
package atg.search.routing.command.search;

public class PageOffsetInfo {

  private final int mOffset;

  public PageOffsetInfo(int pOffset) {
    mOffset = pOffset;
  }

  /** The index of the next page's first item in the result set. */
  public int getOffset() {
    return mOffset;
  }
}
