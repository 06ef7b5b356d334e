// Stand-in for the repository's search analysis options service (a component, its .properties
// beside this file): keeps the search analysis option sets it is given in memory. A set's
// language is the first value of its option named "language".
package atg.searchadmin.repository.service;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionBase;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchAnalysisOptionsService {

  private static final String LANGUAGE_OPTION = "language";

  private final List<TextProcessingOptionsSet> mSets = new ArrayList<TextProcessingOptionsSet>();

  public void addSAOSet(TextProcessingOptionsSet pSet) {
    mSets.add(pSet);
  }

  /**
   * The sets of the project.
   *
   * @throws ItemNotFoundException when there is no project with that id.
   */
  public Collection<TextProcessingOptionsSet> findSAOSetsByProject(String pProjectId)
      throws ItemNotFoundException {
    try {
      ServiceFactory.getInstance().getSearchProjectService().getSearchProjectById(pProjectId);
    } catch (ObjectNotFoundException e) {
      throw new ItemNotFoundException("No search project with id " + pProjectId);
    }
    List<TextProcessingOptionsSet> sets = new ArrayList<TextProcessingOptionsSet>();
    for (TextProcessingOptionsSet set : mSets) {
      if (pProjectId.equals(set.getProjectId())) {
        sets.add(set);
      }
    }
    return sets;
  }

  /** The set's language, or null when it has none. */
  public String getLanguage(TextProcessingOptionsSet pSet) {
    TextProcessingOptionBase option = pSet.getOptions().get(LANGUAGE_OPTION);
    return (option == null || option.getValues().length == 0) ? null : option.getValues()[0];
  }
}
