/*
 * JSP tag that finds the id of the query rule after a given rule within its parent group and
 * stores it in the page attribute named by var. When there is no next rule, or any step throws, no
 * attribute is set and the page continues normally.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.queryrule.QueryRule;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.QueryRuleService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Gets next query rule
 */
public class GetNextQueryRuleTag extends TagSupport {

    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetNextQueryRuleTag.java#2 $$Change: 651448 $";

    private String mVar;
    private String mQueryRuleId;

    /**
     * Sets iterating var
     *
     * @param pVar iterating var
     */
    public void setVar(String pVar) {
        mVar = pVar;
    }

    /**
     * Sets query rule id.
     * @param pQueryRuleId query rule id to set
     */
    public void setQueryRuleId(String pQueryRuleId) {
        mQueryRuleId = pQueryRuleId;
    }

    @Override
    public int doEndTag() throws JspException {
        try {
            QueryRuleService queryRuleService = CustomizationsServiceFactory.getInstance().getQueryRuleService();
            QueryRule queryRule = queryRuleService.findQueryRuleById(mQueryRuleId);

            // The copy gives access by position, in the group's iteration order.
            List<QueryRule> queryRules = new ArrayList<QueryRule>(queryRule.getQueryRuleGroup().getChildQueryRules());

            // For the last of three rules indexOf gives 2, so the index is 3, which equals size,
            // and nothing is set; a rule absent from the list gives -1 + 1 = 0, which selects the
            // first child.
            int nextQueryRuleIndex = queryRules.indexOf(queryRule) + 1;
            if (nextQueryRuleIndex == queryRules.size()) {
                // there is no next query rule - just return
                return EVAL_PAGE;
            }
            QueryRule nextQueryRule = queryRules.get(nextQueryRuleIndex);
            if (nextQueryRule != null) {
                pageContext.setAttribute(mVar, nextQueryRule.getId());
            }
        } catch (Exception e) {
            //no next rule
            return EVAL_PAGE;
        }
        return EVAL_PAGE;
    }
}
