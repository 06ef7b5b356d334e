/*
 * JSP tag that, at the end of the tag, looks up a logical partition by id through the search
 * project service and publishes it as a page attribute named by var. A missing partition is logged
 * and turned into a DeletedObjectException that carries message keys, so the page stops instead of
 * continuing.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Gets the LogicalPartition definition for the specified logical partition Id.
 */
public class GetLogicalPartitionByIdTag extends TagSupport {
    public static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetLogicalPartitionByIdTag.java#2 $$Change: 651448 $";

    private String mVar;
    private String mId;

    /**
     * Sets the partition Id.
     * @param pId Partition Id
     */
    public void setId(String pId) {
        mId = pId;
    }

    /**
     * @param pVar variable name to hold retrieved partition
     */
    public void setVar(String pVar) {
        mVar = pVar;
    }

    @Override
    public int doEndTag() {
        SearchProjectService searchProjectService = ServiceFactory.getInstance().getSearchProjectService();
        try {
            LogicalPartition logicalPartition = searchProjectService.getLogicalPartitionById(mId);
            pageContext.setAttribute(mVar, logicalPartition);
            return EVAL_PAGE;
        } catch (ObjectNotFoundException e) {
            // Logging is guarded by isLoggingError, so nothing is written when error logging is
            // off.
            if (TagManager.getInstance().isLoggingError()) {
                TagManager.getInstance().logError("Logical Partition can not be found by Id.", e);
            }
            // This exception must be unchecked, since doEndTag declares no checked exceptions; the
            // first key names the message and the second names the kind of object.
            throw new DeletedObjectException("error_message.object.not.found.by.id", "confirm_object.partition", e);
        }
    }
}
