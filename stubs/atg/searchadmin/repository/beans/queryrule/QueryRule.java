// Stand-in for the repository's query rule. A rule made in a group is added to that group's rules.
package atg.searchadmin.repository.beans.queryrule;

public class QueryRule {

  private final String mId;

  private final QueryRuleGroup mQueryRuleGroup;

  public QueryRule(String pId, QueryRuleGroup pQueryRuleGroup) {
    mId = pId;
    mQueryRuleGroup = pQueryRuleGroup;
    pQueryRuleGroup.getChildQueryRules().add(this);
  }

  public String getId() {
    return mId;
  }

  public QueryRuleGroup getQueryRuleGroup() {
    return mQueryRuleGroup;
  }
}
