// Stand-in for the workbench's helpers for lists of customization items: items are listed sorted by
// name, and an item's index is its place in that list.
package atg.searchadmin.workbenchui.formhandlers;

import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.SearchAnalysisOptionsService;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomizationItemHelper {

  /** The sets sorted by name, ignoring case, in a list of the caller's own. */
  public static List<TextProcessingOptionsSet> sortSaoSets(
      Collection<TextProcessingOptionsSet> pSets) {
    List<TextProcessingOptionsSet> sorted = new ArrayList<TextProcessingOptionsSet>(pSets);
    Collections.sort(sorted, new Comparator<TextProcessingOptionsSet>() {
      public int compare(TextProcessingOptionsSet pFirst, TextProcessingOptionsSet pSecond) {
        return pFirst.getName().compareToIgnoreCase(pSecond.getName());
      }
    });
    return sorted;
  }

  /**
   * The index, from 0, of the set among the project's sets sorted by name.
   *
   * @throws ItemNotFoundException when the project has no set with that id.
   */
  public static Integer getSaoSetIndex(SearchAnalysisOptionsService pService, String pProjectId,
      String pSetId) throws ItemNotFoundException {
    List<TextProcessingOptionsSet> sets = sortSaoSets(pService.findSAOSetsByProject(pProjectId));
    for (int i = 0; i < sets.size(); i++) {
      if (sets.get(i).getId().equals(pSetId)) {
        return Integer.valueOf(i);
      }
    }
    throw new ItemNotFoundException("No search analysis options set with id " + pSetId);
  }
}
