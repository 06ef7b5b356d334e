package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.facets.BaseFacet;
import atg.searchadmin.repository.beans.facets.BaseFacetBaseFacetType;
import atg.searchadmin.repository.beans.facets.Facet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.RefinementConfigService;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Class GetFacetHierarchyTag
 * 
 * <p/><b>Parameters:</b>
 * <p/>	<b>var</b> - <i>required</i>, variable name for collection of partents facets of current facet.
 * <p/>	<b>facetId</b> - <i>required</i>, Base Facet ID.
 */

public class GetFacetHierarchyTag extends TagSupport 
{
    /** Class version string. */
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFacetHierarchyTag.java#2 $$Change: 651448 $";

    /** variable name for collection. */
    private String mVar;
    
    /** facet Id. */
    private String mFacetId;
  
    /**
     * Sets facet Id.
     * @param pFacetId facet Id.
     */
    public void setFacetId(String pFacetId) {
        mFacetId = pFacetId;
    }

    /**
     * Sets variable name for collection
     * @param pVar variable name.
     */
    public void setVar(String pVar) {
    	mVar = pVar;
    }
    
	/** {@inheritDoc} */
    public int doEndTag() {
        List result = new ArrayList();
    	RefinementConfigService refinementConfigService = 
    		CustomizationsServiceFactory.getInstance().getRefinementConfigService();
        BaseFacet currentItem = null;
        try {
        	currentItem = refinementConfigService.findFacetById(mFacetId);			
		} catch (ItemNotFoundException e) {
			if (TagManager.getInstance().isLoggingDebug()) {
                TagManager.getInstance().logDebug(e);
            }
			throw new DeletedObjectException(
					"error_message.object.not.found.by.id",
					"confirm_object.facet", e);
		}

		// collect the facet and its parents, root first
		while (currentItem != null) {
			// Inserting at index 0 puts the root first, e.g. facet C under P under R gives [R, P,
			// C].
			result.add(0, currentItem);
			// Only items of the facet type have a parent; any other type ends the walk and becomes
			// the first element.
			if (currentItem.getBaseFacetType().equals(BaseFacetBaseFacetType.getFacet())) {
				currentItem = ((Facet)currentItem).getParentBaseFacet();
			} else {
				currentItem = null;
			}
		}
		pageContext.setAttribute(mVar, result);
		return EVAL_PAGE;
	}
}
