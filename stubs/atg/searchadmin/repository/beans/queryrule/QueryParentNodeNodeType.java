// Stand-in for the repository's kinds of query rule parent nodes: a rule set (the top of the tree)
// or a rule group within it.
package atg.searchadmin.repository.beans.queryrule;

public class QueryParentNodeNodeType {

  private static final QueryParentNodeNodeType QUERY_RULE_SET = new QueryParentNodeNodeType();

  private static final QueryParentNodeNodeType QUERY_RULE_GROUP = new QueryParentNodeNodeType();

  private QueryParentNodeNodeType() {
  }

  public static QueryParentNodeNodeType getQueryRuleSet() {
    return QUERY_RULE_SET;
  }

  public static QueryParentNodeNodeType getQueryRuleGroup() {
    return QUERY_RULE_GROUP;
  }
}
