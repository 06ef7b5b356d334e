package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.navigation.CustomizationTypeComponent;
import atg.searchadmin.adminui.navigation.CustomizationTypeNode;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag finds the projects which share the customization item, specified by
 * its id and type. The result is returned in the pageScope with the given
 * name.
 *
 */
public class GetProjectsByCustomizationItemTag extends TagSupport {

  public static final String CLASS_VERSION="$" +
      "Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/class"
      +
      "es/atg/searchadmin/adminui/taglib/beans/GetProjectsByCustomizationItem"
      + "Tag.java#2 $$Change: 651448 $";

  private String mVar;

  private String mItemId;

  private String mItemType;
  
  //-------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public GetProjectsByCustomizationItemTag() {
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the page scope attribute name under which the project list is stored.
   *
   * @param pVar -
   *        The page attribute name to set
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the id of the customization item (e.g. query rule).
   *
   * @param pItemId The id of the customization item.
   */
  public void setItemId(String pItemId) {
    mItemId = pItemId;
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the type of the customization item (e.g. query rule).
   *
   * @param pItemType The type of the customization item.
   */
  public void setItemType(String pItemType) {
    mItemType = pItemType;
  }

  //-------------------------------------------------------------------------
  /**
   * Finds the projects, which share the specified customization item, and
   * stores them in the page context.
   *
   * @return EVAL_PAGE
   * @exception JspException
   *            this exception should not occur if application is configured
   *            correctly
   */
  @Override
  public int doEndTag()
      throws JspException {
    // Every run stores this list under mVar. It stays empty when the service returns no projects
    // or when no selection matches.
    ArrayList result = new ArrayList();
    
    // get the search project service
    SearchProjectService projectService =
        (ServiceFactory.getInstance().getSearchProjectService());
    
    // 1. get all projects
    Collection allSearchProjects = null;
    try {
      allSearchProjects = projectService.getSearchProjects();
    }
    catch (ObjectNotFoundException e) {
      // A failed project lookup is logged and then aborts the tag with CriticalUIException. No
      // partial or empty result is stored in that case.
      String logMessage = "Problem in finding all Search Projects.";
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError(logMessage, e);
      }   
      if (TagManager.getInstance().isLoggingDebug()) {
        TagManager.getInstance().logDebug(e);
      }
      throw new CriticalUIException(e);  
    }
    
    // 2. get the type enum of the cutos datatype
    // get the customization type component
    CustomizationTypeComponent component = 
      TagManager.getCustomizationTypeComponent(pageContext);
    // The item type is matched through the node's enum name, not through the raw mItemType string.
    // Selections record their data type under that enum name.
    CustomizationTypeNode currentCustomizationType = 
      component.getNodeById(mItemType);
    
    // 3. for all projects, iterate through the cutos and search for the given
    //    datatype. if this one is found and contains the id of the given item,
    //    add the project to the result
    if (allSearchProjects != null) {
      Iterator projectIterator = allSearchProjects.iterator();
      while (projectIterator.hasNext()) {
        SearchProject currentProject = (SearchProject)projectIterator.next();
        Collection allCustomizationDataSelections = 
          currentProject.getCustomizationDataSelections();
        if (allCustomizationDataSelections != null) {
          Iterator customizationDataSelectionIterator = 
                   allCustomizationDataSelections.iterator();
          while (customizationDataSelectionIterator.hasNext()) {
            ProjectCustomizationDataSelection currentSelection = 
              (ProjectCustomizationDataSelection)customizationDataSelectionIterator.next();
            // equals is called on the selection's data type, so each stored selection must carry a
            // type. Selections of any other type are skipped without reading their members.
            if (currentSelection.getCustomizationDataType().
                equals(currentCustomizationType.getCustomizationTypeEnumName())) {
              Collection allItems = currentSelection.getMembers();
              // A selection without members is skipped. Membership is a plain contains on mItemId,
              // so the id must be in exactly the form the selection stores.
              if ((allItems != null) && (allItems.contains(mItemId))) {
                result.add(currentProject);
              }
            }      
          }
        }
      
      }
    }
    
    // mVar must be set, because it is the page attribute name the projects are stored under.
    pageContext.setAttribute(mVar, result);
    return EVAL_PAGE;
  }

}
