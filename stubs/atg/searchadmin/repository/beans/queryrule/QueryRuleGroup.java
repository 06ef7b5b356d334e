// Stand-in for the repository's query rule group: a node under a rule set or another group, holding
// rules. A group made under a node is added to that node's child groups.
package atg.searchadmin.repository.beans.queryrule;

import java.util.ArrayList;
import java.util.List;

public class QueryRuleGroup extends QueryParentNode {

  private final QueryParentNode mParentNode;

  private final List<QueryRule> mChildQueryRules = new ArrayList<QueryRule>();

  public QueryRuleGroup(String pId, String pName, QueryParentNode pParentNode) {
    super(pId, pName, QueryParentNodeNodeType.getQueryRuleGroup());
    mParentNode = pParentNode;
    pParentNode.getChildQueryRuleGroups().add(this);
  }

  public QueryParentNode getParentNode() {
    return mParentNode;
  }

  /** The group's rules, in the order they were made. */
  public List<QueryRule> getChildQueryRules() {
    return mChildQueryRules;
  }
}
