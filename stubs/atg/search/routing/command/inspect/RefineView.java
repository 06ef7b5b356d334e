// Stand-in for the search engine's request for the facet sets it indexed, and its response.
package atg.search.routing.command.inspect;

import java.util.List;

public class RefineView {

  /** The names of the indexed facet sets. */
  public static class Response {

    private final List<String> mFacetSets;

    public Response(List<String> pFacetSets) {
      mFacetSets = pFacetSets;
    }

    public List<String> getFacetSets() {
      return mFacetSets;
    }
  }
}
