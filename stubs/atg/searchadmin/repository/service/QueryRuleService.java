// Stand-in for the repository's query rule service: keeps the rule sets, rule groups and rules it
// is given in memory.
package atg.searchadmin.repository.service;

import atg.searchadmin.repository.beans.queryrule.QueryRule;
import atg.searchadmin.repository.beans.queryrule.QueryRuleGroup;
import atg.searchadmin.repository.beans.queryrule.QueryRuleSet;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class QueryRuleService {

  private final Map<String, QueryRuleSet> mSets = new LinkedHashMap<String, QueryRuleSet>();

  private final Map<String, QueryRuleGroup> mGroups = new LinkedHashMap<String, QueryRuleGroup>();

  private final Map<String, QueryRule> mRules = new LinkedHashMap<String, QueryRule>();

  public void addQueryRuleSet(QueryRuleSet pSet) {
    mSets.put(pSet.getId(), pSet);
  }

  public void addQueryRuleGroup(QueryRuleGroup pGroup) {
    mGroups.put(pGroup.getId(), pGroup);
  }

  public void addQueryRule(QueryRule pRule) {
    mRules.put(pRule.getId(), pRule);
  }

  /** All rule sets, in a list of the caller's own. */
  public Collection<QueryRuleSet> getAllQueryRuleSets() {
    return new ArrayList<QueryRuleSet>(mSets.values());
  }

  public QueryRuleSet findQueryRuleSetById(String pId) throws ItemNotFoundException {
    return found(mSets.get(pId), "query rule set", pId);
  }

  public QueryRuleGroup findQueryRuleGroupById(String pId) throws ItemNotFoundException {
    return found(mGroups.get(pId), "query rule group", pId);
  }

  public QueryRule findQueryRuleById(String pId) throws ItemNotFoundException {
    return found(mRules.get(pId), "query rule", pId);
  }

  private static <T> T found(T pItem, String pKind, String pId) throws ItemNotFoundException {
    if (pItem == null) {
      throw new ItemNotFoundException("No " + pKind + " with id " + pId);
    }
    return pItem;
  }
}
