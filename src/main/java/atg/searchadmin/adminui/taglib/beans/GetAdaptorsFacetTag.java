package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.search.adapter.customization.CustomizationDataAdapter;
import atg.search.adapter.customization.CustomizationType;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.service.ContentService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Jsp Tag which iterates through all of the available customization data
 * adaptors. For each that supports Refinement Configuration a
 * CustomizationItemBean with the needed attributes is added to the list stored
 * in the page scope. Adaptors which do not support Refinement Configuration
 * are ignored.
 *
 * @see atg.search.adapter.customization.CustomizationDataAdapter
 * 
 */
public class GetAdaptorsFacetTag extends TagSupport
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetAdaptorsFacetTag.java#2 $$Change: 651448 $";

  /** Page scope attribute name for customization items */
  private String mVarItems;

  /**
   * Set page scope attribute name for customization items.
   * 
   * @param pVarItems
   *          scope attribute name for customization items
   */
  public void setVarItems(String pVarItems)
  {
    mVarItems = pVarItems;
  }

  /**
   * Builds a new list on every call and always stores it under the name from setVarItems, even
   * when it is empty.
   */
  @Override
  public int doEndTag()
  {
    List<CustomizationItemBean> items = new ArrayList<CustomizationItemBean>();
    ContentService contentService = ServiceFactory.getInstance().getContentService();
    for (ContentSourceAdapter csAdapter : contentService.getAdapters())
    {
      // Adapters with no handling service name are skipped, because that name is what resolves the
      // customization data adapter component.
      if (!StringUtils.isEmpty(csAdapter.getHandlingService()))
      {
        try
        {
          // A component that is not a customization data adapter makes this cast throw. The catch
          // below logs it and leaves that adapter out.
          CustomizationDataAdapter cda = (CustomizationDataAdapter) TagManager.resolveName(pageContext,
              csAdapter.getHandlingService());
          if (cda != null)
          {
            Collection<CustomizationType> types = cda.getSupportedCustomizationTypes();
            // add an item for all CDA's that have Refinement Configuration
            // Customizations
            if (types.contains(CustomizationType.REFINEMENT_CONFIGURATION))
            {
              CustomizationItemBean bean = new CustomizationItemBean();
              bean.setId(csAdapter.getId());
              bean.setNameKey(csAdapter.getName());
              bean.setAutoApply(cda.isAutoApplyAll());
              // The handling service name is passed along as the key for the adapter's location
              // message.
              GetProjectCustomizationsTag.fillAdapterLocation(bean, cda, csAdapter.getHandlingService());

              // items of a non-auto-apply adapter are available
              bean.setAvailable(!cda.isAutoApplyAll());
              items.add(bean);
            }
          }

        } catch (Exception e)
        {
          // A failure on one adapter drops only that adapter; the loop goes on with the rest.
          if (TagManager.getInstance().isLoggingWarning())
          {
            TagManager.getInstance().logWarning(
                "Impossible to load customization adapter: "
                    + csAdapter.getHandlingService());
          }
          if (TagManager.getInstance().isLoggingDebug())
          {
            TagManager.getInstance().logDebug(e);
          }
        }
      }
    }
    pageContext.setAttribute(mVarItems, items);
    return EVAL_PAGE;
  }
}
