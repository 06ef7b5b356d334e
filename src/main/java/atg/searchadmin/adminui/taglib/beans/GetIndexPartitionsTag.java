/*
 * Looks up a project by id and, when it has an index, copies the index's logical partitions into a
 * new list. It sorts that list with the logical-partition comparator from the page's
 * ComparatorFactory and stores it in page scope under the var name. An unknown project id becomes
 * a DeletedObjectException, while a null id or a project without an index leaves the attribute
 * unset.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchIndex;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.sort.ComparatorFactory;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * TagSupport implementation to get the sorted logical partitions of the
 * project's index.
 * </p><p>
 * This tag requires the following parameters to be set:
 * <ul>
 *   <li>{@link #setProjectId(String)}</li>
 *   <li>{@link #setVar(String)}</li>
 * </ul></p>
 */

public class GetIndexPartitionsTag extends TagSupport {

    public static final String CLASS_VERSION =
        "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexPartitionsTag.java#2 $$Change: 651448 $";

    // Fields.
    private String mProjectId;
	private String mVar;
 
    public void setProjectId(String pProjectId) {
		this.mProjectId = pProjectId;
	}
    
	public void setVar(String var) {
		this.mVar = var;
	}

    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    @Override
    public int doEndTag()
        throws JspException {

            SearchProjectService searchProjectService =
            		ServiceFactory.getInstance().getSearchProjectService();
            try {
            	// With a null project id nothing is looked up and the page simply continues.
            	if(mProjectId != null) {
            		SearchProject searchProject =
            				searchProjectService.getSearchProjectById(mProjectId);
            		
            		SearchIndex idx = searchProject.getIndex();
            		// A project without an index sets no attribute, so the page sees no partition
            		// list.
            		if(idx != null) {
                		Collection indexPartitions = 
                				searchProject.getIndex().getLogicalPartitions();
                		// Copying into a fresh list gives Collections.sort a mutable List and
                		// leaves the index's own collection in its original order.
                		List result = new ArrayList();
                		result.addAll(indexPartitions);
                		
                		// The comparator factory is fetched through the page context on each call
                		// rather than held in a field.
                		ComparatorFactory factory = TagManager.getComparatorFactory(pageContext);
                		Comparator<Object> partitionComparator = 
                				factory.getLogicalPartitionComparator();
                		Collections.sort(result, partitionComparator);
                		
                		pageContext.setAttribute(this.mVar, result);
                	}
                }
                return EVAL_PAGE;
                
            } catch (ObjectNotFoundException ex) {
            	// Logs only when error logging is enabled, then rethrows with message keys
            	// describing the missing project.
            	if (TagManager.getInstance().isLoggingError())
                    TagManager.getInstance().logError("Project can not be found by Id.", ex);
            	throw new DeletedObjectException("error_message.object.not.found.by.id",
            			"confirm_object.project", ex);
            }
    }
    
}
