package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.queryrule.QueryParentNode;
import atg.searchadmin.repository.beans.queryrule.QueryParentNodeNodeType;
import atg.searchadmin.repository.beans.queryrule.QueryRule;
import atg.searchadmin.repository.beans.queryrule.QueryRuleGroup;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.QueryRuleService;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag returns hierarchical parents path of the given query rule 
 * group or query rule.
 *
 */
public class GetQueryGroupHierarchyTag extends TagSupport {

  public static final String CLASS_VERSION="$" +
      "Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/class"
      +
      "es/atg/searchadmin/adminui/taglib/beans/GetQueryGroupHierarchyTag.java"
      + "#2 $$Change: 651448 $";

  private String mVar;

  private String mGroupId;

  private String mQueryRuleId;
  
  
  //-------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public GetQueryGroupHierarchyTag() {
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the queryRule id
   * 
   * @param pQueryRuleId -
   *        The query rule Id to set
   */
  public void setQueryRuleId(String pQueryRuleId) {
    mQueryRuleId = pQueryRuleId;
  }
  //-------------------------------------------------------------------------
  /**
   * Sets the query rule group id
   * 
   * @param pGroupId -
   *        The group id to set
   */
  public void setGroupId(String pGroupId) {
    mGroupId = pGroupId;
  }
  
  /**
   * Sets the page scope attribute name under which the hierarchy is stored.
   * 
   * @param pVar -
   *        The page attribute name to set
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  //-------------------------------------------------------------------------
  /**
   * Stores the hierarchical parents path in the page context.
   * 
   * @return EVAL_PAGE
   */
  @Override
  public int doEndTag() {
    // The finished list runs from the top ancestor down. The query rule comes last when a rule id
    // is given, e.g. [rule set, group A, group B, rule].
    List result = new ArrayList();

    // get the query rule service
    QueryRuleService queryRuleService = CustomizationsServiceFactory
                                               .getInstance().getQueryRuleService();

    // initialize
    QueryParentNode currentGroup = null;

    // throw exception if no objectid exists
    if ( (mGroupId == null) && (mQueryRuleId == null)) {
      // At least one of the two ids is required. The check runs before any service lookup, so
      // nothing is stored when both are missing.
      String logMessage = "Set Query Group Id or Query Rule Id.";
      if (TagManager.getInstance().isLoggingWarning()) TagManager.getInstance()
              .logWarning(logMessage);
      throw new RuntimeException("Set Query Group Id or Query Rule Id");
    }

    try {

      // 1.1 If Group ID exists, get the query rule group
      if (mGroupId != null) {
        // If both ids are set, this group is fetched but then replaced by the rule's own group
        // below. The rule id wins.
        currentGroup = queryRuleService.findQueryRuleGroupById(mGroupId);
      }

      // 1.2 If Rule ID exists, get the query rule group of this rule
      if (mQueryRuleId != null) {
        
        QueryRule queryRule = null; 
        queryRule = queryRuleService.findQueryRuleById(mQueryRuleId);
        // The rule goes in before any group is prepended, so it ends up as the last element.
        result.add(0, queryRule); 
        currentGroup = queryRule.getQueryRuleGroup();
      }
    }
    catch (ItemNotFoundException he) {
      String logMessage = "Query Rule can not be found by Id.";
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError(logMessage, he);
      }
      // Not finding the group or the rule is reported as a deleted object, using these message
      // keys.
      throw new DeletedObjectException("error_message.object.not.found.by.id",
                                       "confirm_object.query_rule", he);
    }

    // 3. go up hierarchy and add each group to the front of the list
    // stop if we reach the query rule set level, because going up on this level
    // doesn't make sense
    while (currentGroup != null) {
      // Each ancestor is prepended, so the outermost node reached ends up at index 0.
      result.add(0, currentGroup);
      // Only query rule group nodes climb further. Any other parent node type is added once and
      // ends the walk, so the rule set level is the top of the path.
      if (currentGroup.getNodeType().equals(QueryParentNodeNodeType
                .getQueryRuleGroup())) {
        currentGroup = ((QueryRuleGroup)currentGroup).getParentNode();
      }
      else {
        currentGroup = null;
      }
    }

    pageContext.setAttribute(mVar, result);
    return EVAL_PAGE;
  }

}
