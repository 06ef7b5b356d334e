/*
 * JSP tag that finds the query rule group following a given group id and stores it in a page
 * attribute. Finding the next group is left wholly to CustomizationItemHelper with the query rule
 * service, and the tag adds no checks of its own.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.queryrule.QueryRuleGroup;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.QueryRuleService;
import atg.searchadmin.workbenchui.formhandlers.CustomizationItemHelper;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Gets next query rule group
 */
public class GetNextQueryRuleGroupTag extends TagSupport {
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetNextQueryRuleGroupTag.java#2 $$Change: 651448 $";

    private String mNextGroup;
    private String mQueryGroupId;

    /**
     * Sets query group id.
     * @param pQueryGroupId group id
     */
    public void setQueryGroupId(String pQueryGroupId) {
        mQueryGroupId = pQueryGroupId;
    }

    /**
     * Sets next group property.
     * @param pNextGroup next group
     */
    public void setNextGroup(String pNextGroup) {
        mNextGroup = pNextGroup;
    }

    @Override
    public int doEndTag() {
        QueryRuleService queryRuleService = CustomizationsServiceFactory.getInstance().getQueryRuleService();
        QueryRuleGroup queryRuleGroup = CustomizationItemHelper.getNextQueryRuleGroup(queryRuleService, mQueryGroupId);
        // The attribute name is the value passed to setNextGroup, so pages read the result under
        // that name; this tag has no var attribute.
        pageContext.setAttribute(mNextGroup, queryRuleGroup);
        return EVAL_PAGE;

    }
}
