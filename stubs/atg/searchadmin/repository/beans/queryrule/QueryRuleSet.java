// Stand-in for the repository's query rule set, the top of a tree of rule groups.
package atg.searchadmin.repository.beans.queryrule;

public class QueryRuleSet extends QueryParentNode {

  public QueryRuleSet(String pId, String pName) {
    super(pId, pName, QueryParentNodeNodeType.getQueryRuleSet());
  }
}
