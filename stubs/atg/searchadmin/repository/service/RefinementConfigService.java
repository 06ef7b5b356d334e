// Stand-in for the repository's refinement configuration service: keeps the facet sets and facets
// it is given in memory.
package atg.searchadmin.repository.service;

import atg.searchadmin.repository.beans.facets.BaseFacet;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.HashMap;
import java.util.Map;

public class RefinementConfigService {

  private final Map<String, BaseFacet> mFacets = new HashMap<String, BaseFacet>();

  public void addFacet(BaseFacet pFacet) {
    mFacets.put(pFacet.getId(), pFacet);
  }

  public BaseFacet findFacetById(String pId) throws ItemNotFoundException {
    BaseFacet facet = mFacets.get(pId);
    if (facet == null) {
      throw new ItemNotFoundException("No facet with id " + pId);
    }
    return facet;
  }
}
