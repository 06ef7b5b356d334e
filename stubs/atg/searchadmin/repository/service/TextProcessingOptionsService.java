// Stand-in for the repository's text processing options service: keeps the option definitions,
// the sets and the special language values (those that name no language) it is given in memory.
package atg.searchadmin.repository.service;

import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;
import atg.searchadmin.repository.service.tpo.TextProcessingOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TextProcessingOptionsService {

  private final List<TextProcessingOption> mOptions = new ArrayList<TextProcessingOption>();

  private final Map<String, TextProcessingOptionsSet> mSets =
      new LinkedHashMap<String, TextProcessingOptionsSet>();

  private final Set<String> mSpecialLanguageValues = new HashSet<String>();

  public void addOption(TextProcessingOption pOption) {
    mOptions.add(pOption);
  }

  /** The option definitions, in a list of the caller's own. */
  public List<TextProcessingOption> getOptions() {
    return new ArrayList<TextProcessingOption>(mOptions);
  }

  public void addTPOSet(TextProcessingOptionsSet pSet) {
    mSets.put(pSet.getId(), pSet);
  }

  public TextProcessingOptionsSet findTPOSetById(String pId) throws ItemNotFoundException {
    TextProcessingOptionsSet set = mSets.get(pId);
    if (set == null) {
      throw new ItemNotFoundException("No text processing options set with id " + pId);
    }
    return set;
  }

  public void addSpecialLanguageValue(String pValue) {
    mSpecialLanguageValues.add(pValue);
  }

  public Collection<String> getSpecialLanguageValues() {
    return new HashSet<String>(mSpecialLanguageValues);
  }
}
