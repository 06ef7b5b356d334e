package atg.searchadmin.adminui.taglib.beans;

import atg.search.adapter.customization.CustomizationDataAdapter;
import atg.search.adapter.customization.CustomizationItem;
import atg.search.adapter.exception.CustomizationItemNotFoundException;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.navigation.CustomizationTypeComponent;
import atg.searchadmin.adminui.navigation.CustomizationTypeNode;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.nucleus.NucleusComponents;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.workbenchui.beans.ActiveSearchProject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.NamingException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Jsp Tag which gets the refinement configurations selected for the active
 * project and adds their ids to the variable as a list.
 * 
 * @see atg.search.adapter.customization.CustomizationDataAdapter
 */
public class GetAllCustomizationsByTypeTag extends TagSupport
{

  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetAllCustomizationsByTypeTag.java#2 $$Change: 651448 $";

  /**
   * This one string names both the customization type node looked up in doEndTag and the data type
   * matched on project selections.
   */
  private static final String CUSTOMIZATION_TYPE = "Refinement Configuration";

  /**
   * Ids take the form FacetSet_<adapter id>_<item id>. For example, adapter cs1 and item 42 give
   * FacetSet_cs1_42.
   */
  private static final String ID_PREFIX = "FacetSet";

  private static final String ACTIVE_SEARCH_PROJECT_BEAN_PATH = "/atg/searchadmin/workbenchui/beans/ActiveSearchProject";

  /** Page scope attribute name for items */
  private String mVarItems;

  /**
   * Set by addItems and read by updateList. updateList relies on addItems having resolved it
   * earlier in the same call.
   */
  private ActiveSearchProject activeSearchProject;

  /**
   * @return the page scope attribute name for items
   */
  public String getVarItems()
  {
    return mVarItems;
  }

  /**
   * Sets page scope variable name for items.
   * 
   * @param pVarItems
   *          variable name
   */
  public void setVarItems(String pVarItems)
  {
    mVarItems = pVarItems;
  }

  /**
   * @param pItems
   *          list of ids
   * @param pCustomizationType
   *          customization type for which tag will obtain configuration
   *          items
   * @return list of ids for all Refinement Configurations which are selected
   *         for the active project.
   */
  private List addItems(List<String> pItems,
              CustomizationTypeNode pCustomizationType)
  {

    activeSearchProject = (ActiveSearchProject) TagManager.resolveName(
        pageContext, ACTIVE_SEARCH_PROJECT_BEAN_PATH);

    // Try to get all customizations assigned to the active project
    if (activeSearchProject != null
        && activeSearchProject.getActiveProjectId() != null)
    {
      SearchProject project = null;
      Collection<ProjectCustomizationDataSelection> customizations = null;

      try
      {
        project = ServiceFactory.getInstance().getSearchProjectService()
            .getSearchProjectById(activeSearchProject.getActiveProjectId());

      } catch (ObjectNotFoundException e)
      {
        TagManager.getInstance().logTrace(e);
      }
      // If the project cannot be found, the list is returned unchanged and the lookup failure is
      // only traced.
      if (project == null)
      {
        return pItems;
      }
      customizations = project.getCustomizationDataSelections();

      // Add all matched Refinement Configurations to the result list.
      for (ProjectCustomizationDataSelection pcds : customizations)
      {
        CustomizationDataAdapter custDataAdapter = null;
        // Stays null when the adapter lookup fails or finds nothing. Further down, a null flag
        // counts as auto-apply.
        Boolean isAutoApplyAll = null;
        // Test if it is possible to lookup CDA component.
        try
        {
          // The dynamo: prefix makes the handling service name resolve as a Nucleus component.
          custDataAdapter = (CustomizationDataAdapter) NucleusComponents
              .lookup("dynamo:"
                  + pcds.getContentSourceAdapter().getHandlingService());
          if (custDataAdapter != null)
          {
            isAutoApplyAll = custDataAdapter.isAutoApplyAll();
          }

        } catch (NamingException e)
        {
          TagManager
              .getInstance()
              .logWarning(
                  "There is no Nucleus component with name: "
                      + pcds.getContentSourceAdapter().getHandlingService());
          TagManager.getInstance().logTrace(e);
        } catch (RuntimeException e)
        {
          // A runtime failure during lookup is logged like a missing name. The selection is still
          // processed below, with no adapter.
          TagManager
              .getInstance()
              .logWarning(
                  "Nucleus component is unavailable - name: "
                      + pcds.getContentSourceAdapter().getHandlingService());
          TagManager.getInstance().logTrace(e);
        }

        // Use the selected members; if no configurations are selected for the
        // content source adapter, all of its auto-apply items are used.
        if (pcds.getCustomizationDataType().equals(CUSTOMIZATION_TYPE))
        {
          // Explicitly selected members are added as given, without asking the adapter whether
          // they still exist.
          if (pcds.getMembers() != null && pcds.getMembers().size() != 0)
          {
            for (String itemId : pcds.getMembers())
            {
              pItems.add(ID_PREFIX + "_"
                  + pcds.getContentSourceAdapter().getId() + '_' + itemId);
            }
          }
          // In this case we gather all configurations from auto apply adaptors
          else
          {
            // With no selected members, items come only from an adapter that resolved and is
            // either auto-apply or reports no flag.
            if (custDataAdapter != null
                && (isAutoApplyAll == null || isAutoApplyAll))
            {
              updateList(pItems, custDataAdapter, pCustomizationType,
                  pcds.getContentSourceAdapter());
            }
          }
        }
      }
    }
    return pItems;
  }

  /**
   * Gets all auto-apply configurations available in particular CDA for the
   * active project and adds their ids to the list of configurations.
   * 
   * @param pList
   *          list of configurations
   * @param cda
   *          customization data adapter instance
   * @param pCustomizationType
   *          customization type for which tag will obtain configuration
   *          items
   * @param csAdapter
   *          content source adapter instance
   */
  private void updateList(List<String> pList, CustomizationDataAdapter cda,
      CustomizationTypeNode pCustomizationType, ContentSourceAdapter csAdapter)
  {

    // Get all auto-apply CustomizationItems from CDA and add their ids,
    // prefixed with the adapter id, to the list.
    try
    {
      // Lists only the auto-apply items of this type for the active project.
      for (String customizationItemId : cda
          .enumerateAutoApplyCustomizationItemsByTypeAndProject(
              pCustomizationType.getCustomizationTypeEnum(),
              activeSearchProject.getActiveProjectId()))
      {
        CustomizationItem customizationItem = cda.getCustomizationItem(
            pCustomizationType.getCustomizationTypeEnum(), customizationItemId);

        // Ids for which the adapter returns no item are skipped.
        if (customizationItem != null)
        {
          String id = ID_PREFIX + "_" + csAdapter.getId() + '_'
              + customizationItem.getId();

          pList.add(id);
        }
      }
    } catch (CustomizationItemNotFoundException e)
    {
      // One missing item ends the whole enumeration for this adapter; ids added before it stay in
      // the list.
      TagManager.getInstance().logTrace(e);
    }
  }

  @Override
  public int doEndTag()
  {
    List<String> items = new ArrayList<String>();

    // Obtain the customization type node for Refinement Configuration
    CustomizationTypeComponent custTypes = TagManager
        .getCustomizationTypeComponent(pageContext);
    // If no node exists for Refinement Configuration, an empty list is still stored.
    CustomizationTypeNode ctn = custTypes.getNodeByType(CUSTOMIZATION_TYPE);
    if (ctn != null)
    {
      items = addItems(items, ctn);
    }
    
    pageContext.setAttribute(getVarItems(), items);
    return EVAL_PAGE;
  }

}
