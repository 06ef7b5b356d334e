// Stand-in for the repository's term weights service: keeps the term weight sets it is given in
// memory.
package atg.searchadmin.repository.service;

import atg.searchadmin.repository.beans.termweights.TermWeightSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TermWeightsService {

  private final List<TermWeightSet> mSets = new ArrayList<TermWeightSet>();

  public void addTermWeightSet(TermWeightSet pSet) {
    mSets.add(pSet);
  }

  /** All term weight sets, in a list of the caller's own. */
  public Collection<TermWeightSet> getAllTermWeightSets() {
    return new ArrayList<TermWeightSet>(mSets);
  }
}
