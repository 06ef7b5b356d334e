// Stand-in for the repository's node of the query rule tree that holds rule groups: a rule set or a
// rule group.
package atg.searchadmin.repository.beans.queryrule;

import java.util.ArrayList;
import java.util.List;

public abstract class QueryParentNode {

  private final String mId;

  private final String mName;

  private final QueryParentNodeNodeType mNodeType;

  private final List<QueryRuleGroup> mChildQueryRuleGroups = new ArrayList<QueryRuleGroup>();

  protected QueryParentNode(String pId, String pName, QueryParentNodeNodeType pNodeType) {
    mId = pId;
    mName = pName;
    mNodeType = pNodeType;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public QueryParentNodeNodeType getNodeType() {
    return mNodeType;
  }

  /** The groups directly under this node, in the order they were made. */
  public List<QueryRuleGroup> getChildQueryRuleGroups() {
    return mChildQueryRuleGroups;
  }
}
