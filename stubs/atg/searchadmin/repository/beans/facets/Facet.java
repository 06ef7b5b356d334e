// Stand-in for the repository's facet: a refinement configuration item under a facet set or another
// facet.
package atg.searchadmin.repository.beans.facets;

public class Facet extends BaseFacet {

  private final BaseFacet mParentBaseFacet;

  public Facet(String pId, BaseFacet pParentBaseFacet) {
    super(pId, BaseFacetBaseFacetType.getFacet());
    mParentBaseFacet = pParentBaseFacet;
  }

  public BaseFacet getParentBaseFacet() {
    return mParentBaseFacet;
  }
}
