// Stand-in for the repository's kinds of refinement configuration items: a facet set (the top of a
// tree) or a facet within it.
package atg.searchadmin.repository.beans.facets;

public class BaseFacetBaseFacetType {

  private static final BaseFacetBaseFacetType FACET_SET = new BaseFacetBaseFacetType();

  private static final BaseFacetBaseFacetType FACET = new BaseFacetBaseFacetType();

  private BaseFacetBaseFacetType() {
  }

  public static BaseFacetBaseFacetType getFacetSet() {
    return FACET_SET;
  }

  public static BaseFacetBaseFacetType getFacet() {
    return FACET;
  }
}
