// Stand-in for the repository's term dictionary service: keeps the dictionaries and terms it is
// given in memory.
package atg.searchadmin.repository.service;

import atg.searchadmin.repository.beans.dictionary.Term;
import atg.searchadmin.repository.beans.dictionary.TermDictionary;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermDictionaryService {

  private final List<TermDictionary> mDictionaries = new ArrayList<TermDictionary>();

  private final Map<String, Term> mTerms = new HashMap<String, Term>();

  public void addTermDictionary(TermDictionary pDictionary) {
    mDictionaries.add(pDictionary);
  }

  public void addTerm(Term pTerm) {
    mTerms.put(pTerm.getId(), pTerm);
  }

  /** All dictionaries, in a list of the caller's own. */
  public Collection<TermDictionary> getAllTermDictionaries() {
    return new ArrayList<TermDictionary>(mDictionaries);
  }

  public Term findTermById(String pId) throws ItemNotFoundException {
    Term term = mTerms.get(pId);
    if (term == null) {
      throw new ItemNotFoundException("No term with id " + pId);
    }
    return term;
  }
}
