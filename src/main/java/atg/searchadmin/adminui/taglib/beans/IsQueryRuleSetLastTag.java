package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.sort.QueryRuleSetComparator;
import atg.searchadmin.repository.beans.queryrule.QueryRuleSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.QueryRuleService;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Check if last queryRuleSet in queryRuleSet list is QueryRuleSet with
 * provided id.
 */
public class IsQueryRuleSetLastTag
  extends TagSupport {

  /**
   * Class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/IsQueryRuleSetLastTag.java#2 $$Change: 651448 $";

  /**
   * QueryRuleSet id.
   */
  private String mQueryRuleSetId;

  /**
   * Page scope attribute where is_last property will be stored.
   */
  private String mVar;

  /**
   * Sets QueryRuleSet id.
   *
   * @param pQueryRuleSetId QueryRuleSet id
   */
  public void setQueryRuleSetId(String pQueryRuleSetId) {
    mQueryRuleSetId = pQueryRuleSetId;
  }

  /**
   * Sets page scope attribute where is_last property will be stored.
   *
   * @param pVar page scope attribute where is_last property will be stored
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }
  
  /**
   * Check if last queryRuleSet in queryRuleSet list is QueryRuleSet with
   * provided Id.
   *
   * @return <tt>EVAL_PAGE</tt>
   */
  public int doEndTag() {
    // Starts true. It is cleared when any set sorts after the given one or when the id is unknown.
    boolean result = true;
    QueryRuleService queryRuleService =
      CustomizationsServiceFactory.getInstance().getQueryRuleService();

    // Get all query rule sets
    Collection<QueryRuleSet> queryRuleSets =
      queryRuleService.getAllQueryRuleSets();
    
    // "Last" means last in ascending name order as judged by QueryRuleSetComparator.
    QueryRuleSetComparator comparator = new QueryRuleSetComparator();
    comparator.setSortField("name");
    comparator.setSortMode("asc");

    try {
      QueryRuleSet queryRuleSet =
        queryRuleService.findQueryRuleSetById(mQueryRuleSetId);
      
      checkIfLast: {
        for (Iterator<QueryRuleSet> queryRuleSetIterator =
             queryRuleSets.iterator(); queryRuleSetIterator.hasNext();) {
          QueryRuleSet currentQueryRuleSet =
            queryRuleSetIterator.next();
          // Only a strictly greater set ends the scan; the set itself and equal names compare as
          // 0. For example, with names a, b and c, the id of c gives true, and the id of b gives
          // false because c sorts after b.
          if (comparator.compare(currentQueryRuleSet, queryRuleSet) > 0) {
            result = false;
            break checkIfLast;
          }
        }
      }
    } catch (ItemNotFoundException e) {
      // An id that matches no query rule set is reported as not last.
      result = false;
    }

    pageContext.setAttribute(mVar, Boolean.valueOf(result));    
    return EVAL_PAGE;
  }

}
