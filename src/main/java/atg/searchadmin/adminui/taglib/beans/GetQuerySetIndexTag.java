package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.queryrule.QueryRuleSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.QueryRuleService;
import atg.searchadmin.workbenchui.formhandlers.CustomizationItemHelper;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag implements a tag that can be used to get the index of a 
 * query rule set. The index is returned in the pageScope under the given
 * name. The query rule set must be set on the tag.
 *  
 */
public class GetQuerySetIndexTag extends TagSupport {

  public static final String CLASS_VERSION = 
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/" +
    "src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetQuerySetIndexTag.java#2 $$Change: 651448 $";

  private String mVar;

  private QueryRuleSet mQueryRuleSet;

  //-------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public GetQuerySetIndexTag() {
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the queryRuleSet 
   * 
   * @param pQueryRuleSet -
   *        The queryRule set to set
   */
  public void setQueryRuleSet(QueryRuleSet pQueryRuleSet) {
    mQueryRuleSet = pQueryRuleSet;
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the page attribute name under which the index will be stored.
   * 
   * @param pVar -
   *        The page attribute name to set
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  //-------------------------------------------------------------------------
  /**
   * Stores the index of the query rule set in the page context.
   * 
   * @return EVAL_PAGE
   */
  public int doEndTag() {
    // get the queryRuleService
    QueryRuleService queryRuleService = CustomizationsServiceFactory
                                               .getInstance().getQueryRuleService();

    // call the search utility method
    Integer index = CustomizationItemHelper.getQuerySetIndex(queryRuleService,
                                                             mQueryRuleSet
                                                                     .getName());
    // The helper's result is stored as returned. mVar names the page attribute.
    pageContext.setAttribute(mVar, index);
    
    return EVAL_PAGE;
  }

}
