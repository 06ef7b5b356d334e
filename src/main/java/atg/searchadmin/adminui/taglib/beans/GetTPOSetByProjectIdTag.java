/*
 * JSP tag that resolves the text processing options set attached to a search project. It loads the
 * project by activeProjectId and scans its customization data selections for those of the project
 * text processing options type. It then looks up each member id through the text processing
 * options service. The last set found is stored under the page attribute named by var, or null
 * when none matches or the id is blank, and a missing project or set is logged and rethrown as a
 * DeletedObjectException.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.adapter.customization.CustomizationType;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetTPOSetByProjectIdTag extends TagSupport {

  public static String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTPOSetByProjectIdTag.java#2 $$Change: 651448 $";

  /**
   * variable name to set it to
   */
  private String mVar;

  /**
   * Project Id
   */
  private String mActiveProjectId;

  /**
   * Attribute which represent active project Id, set it from parent
   * 
   * @param pActiveProjectId
   */
  public void setActiveProjectId(String pActiveProjectId) {
    mActiveProjectId = pActiveProjectId;
  }
  
  /**
   * Attribute for variable name, set it from parent
   * 
   * @param pVar
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  /**
   * Main Method of this tag handler
   */
  public int doEndTag() throws JspException {
    Object result =
      null;
    // A blank or whitespace-only id skips every lookup, so result stays null and is still written
    // below.
    if (!mActiveProjectId.trim().equals("")) {
	      try {
	        SearchProjectService searchProjectService = 
	          ServiceFactory.getInstance().getSearchProjectService();
	        SearchProject searchProject = 
	          searchProjectService.getSearchProjectById(mActiveProjectId);
	        List customizationDataSelections = 
	          searchProject.getCustomizationDataSelections();
	        for (int i = 0; i < customizationDataSelections.size(); i++) {
	          ProjectCustomizationDataSelection cds = 
	            (ProjectCustomizationDataSelection) customizationDataSelections
	              .get(i);
	          // The type is matched by comparing the selection's type string with the constant's
	          // toString, so only selections of that one customization type contribute.
	          if (cds.getCustomizationDataType().equals(
	            CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS.toString())) {
	            List tpoIds = cds.getMembers();
	            // Each lookup overwrites result, so with several member ids only the last one
	            // found is kept; for example, members [a, b] yield the set for b.
	            for (int j = 0; j < tpoIds.size(); j++) {
	              String id = (String) tpoIds.get(j);
	              result =
	                CustomizationsServiceFactory.getInstance()
	                  .getTextProcessingOptionsService().findTPOSetById(id);
	            }
	          }
	        }
	      } catch (ObjectNotFoundException e) {
	    	    if (TagManager.getInstance().isLoggingError()) {
	    	        TagManager.getInstance().logError(
	    	          "Project can not be found by Id.",
	    	          e);
	    	      }
	    	      throw new DeletedObjectException(
	    	        "error_message.object.not.found.by.id",
	    	        "confirm_object.project",
	    	        e);
	    	    } catch (ItemNotFoundException e)
	    	{
		    	    // A member id with no matching set aborts the whole tag, even if an earlier id
		    	    // resolved.
		    	    if (TagManager.getInstance().isLoggingError()) {
		    	        TagManager.getInstance().logError(
		    	          "TPO can not be found by Id.",
		    	          e);
		    	      }
		    	      throw new DeletedObjectException(
		    	        "error_message.object.not.found.by.id",
		    	        "confirm_object.tpo_set",
		    	        e);
	    		
	    	}
    }
    	
    // This runs on every path that does not throw; per the JSP API, a null value has the same
    // effect as removing the attribute from page scope.
    this.pageContext.setAttribute(this.mVar, result);
    return EVAL_PAGE;
  }
}
