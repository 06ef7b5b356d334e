// Stand-in for the workbench's helpers for lists of customization items: items are listed sorted by
// name, and an item's index is its place in that list.
package atg.searchadmin.workbenchui.formhandlers;

import atg.searchadmin.repository.beans.TopicSet;
import atg.searchadmin.repository.beans.dictionary.TermDictionary;
import atg.searchadmin.repository.beans.queryrule.QueryRuleGroup;
import atg.searchadmin.repository.beans.queryrule.QueryRuleSet;
import atg.searchadmin.repository.beans.termweights.TermWeightSet;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.QueryRuleService;
import atg.searchadmin.repository.service.SearchAnalysisOptionsService;
import atg.searchadmin.repository.service.TermDictionaryService;
import atg.searchadmin.repository.service.TermWeightsService;
import atg.searchadmin.repository.service.TopicService;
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

  /**
   * The group that follows the given one among the groups of its parent node; null for the last
   * group or an unknown id.
   */
  public static QueryRuleGroup getNextQueryRuleGroup(QueryRuleService pService, String pGroupId) {
    QueryRuleGroup group;
    try {
      group = pService.findQueryRuleGroupById(pGroupId);
    } catch (ItemNotFoundException e) {
      return null;
    }
    List<QueryRuleGroup> groups = group.getParentNode().getChildQueryRuleGroups();
    int next = groups.indexOf(group) + 1;
    return next < groups.size() ? groups.get(next) : null;
  }

  /** The index, from 0, of the named rule set among all sets sorted by name; null if none. */
  public static Integer getQuerySetIndex(QueryRuleService pService, String pName) {
    List<String> names = new ArrayList<String>();
    for (QueryRuleSet set : pService.getAllQueryRuleSets()) {
      names.add(set.getName());
    }
    return indexOfName(names, pName);
  }

  /** The index, from 0, of the named dictionary among all sorted by name; null if none. */
  public static Integer getTermDictionaryIndex(TermDictionaryService pService, String pName) {
    List<String> names = new ArrayList<String>();
    for (TermDictionary dictionary : pService.getAllTermDictionaries()) {
      names.add(dictionary.getName());
    }
    return indexOfName(names, pName);
  }

  /** The index, from 0, of the named term weight set among all sorted by name; null if none. */
  public static Integer getTermWeightSetIndex(TermWeightsService pService, String pName) {
    List<String> names = new ArrayList<String>();
    for (TermWeightSet set : pService.getAllTermWeightSets()) {
      names.add(set.getName());
    }
    return indexOfName(names, pName);
  }

  /** The index, from 0, of the named topic set among all sorted by name; -1 if none. */
  public static int getTopicSetIndex(TopicService pService, String pName) {
    List<String> names = new ArrayList<String>();
    for (TopicSet set : pService.getAllTopicSets()) {
      names.add(set.getName());
    }
    Integer index = indexOfName(names, pName);
    return index == null ? -1 : index.intValue();
  }

  private static Integer indexOfName(List<String> pNames, String pName) {
    Collections.sort(pNames, String.CASE_INSENSITIVE_ORDER);
    int index = pNames.indexOf(pName);
    return index < 0 ? null : Integer.valueOf(index);
  }
}
