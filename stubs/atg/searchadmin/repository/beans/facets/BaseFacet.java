// Stand-in for the repository's refinement configuration item; made with the facet set type it is
// the top of a tree of facets.
package atg.searchadmin.repository.beans.facets;

public class BaseFacet {

  private final String mId;

  private final BaseFacetBaseFacetType mBaseFacetType;

  public BaseFacet(String pId, BaseFacetBaseFacetType pBaseFacetType) {
    mId = pId;
    mBaseFacetType = pBaseFacetType;
  }

  public String getId() {
    return mId;
  }

  public BaseFacetBaseFacetType getBaseFacetType() {
    return mBaseFacetType;
  }
}
