// Stand-in for the search engine's request for one page of the indexed items, and its response.
package atg.search.routing.command.inspect;

import atg.search.client.SearchClient;
import atg.search.routing.command.search.PageOffsetInfo;

import java.util.List;

public class IndexSet {

  /** One page of the items, how many items there are in all, and where the next page starts. */
  public static class Response {

    private final List<SearchClient.Document> mItems;

    private final int mTotal;

    private final PageOffsetInfo mPageOffsetInfo;

    public Response(List<SearchClient.Document> pItems, int pTotal, PageOffsetInfo pPageOffsetInfo) {
      mItems = pItems;
      mTotal = pTotal;
      mPageOffsetInfo = pPageOffsetInfo;
    }

    public List<SearchClient.Document> getItems() {
      return mItems;
    }

    public int getTotal() {
      return mTotal;
    }

    public PageOffsetInfo getPageOffsetInfo() {
      return mPageOffsetInfo;
    }
  }
}
