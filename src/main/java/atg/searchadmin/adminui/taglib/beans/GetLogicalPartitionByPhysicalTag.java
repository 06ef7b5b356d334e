package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Gets the LogicalPartition definition by the specified PhysicalPartition definition.
 */
public class GetLogicalPartitionByPhysicalTag extends TagSupport {
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetLogicalPartitionByPhysicalTag.java#2 $$Change: 651448 $";

    private String mVar;
    private PhysicalPartition mPhysicalPartition;

    /**
     * Sets var attribute.
     * @param pVar var attribute
     */
    public void setVar(String pVar) {
        mVar = pVar;
    }

    /**
     * Sets physical partition definition.
     * @param pPhysicalPartition partition definition
     */
    public void setPhysicalPartition(PhysicalPartition pPhysicalPartition) {
        mPhysicalPartition = pPhysicalPartition;
    }

    /**
     * No service lookup happens here; the parent is read straight from the given bean.
     * physicalPartition must be set, or a NullPointerException is thrown.
     */
    @Override
    public int doEndTag() {
        LogicalPartition logicalPartition = mPhysicalPartition.getParentLogicalPartition();
        pageContext.setAttribute(mVar, logicalPartition);
        return EVAL_PAGE;
    }
}
