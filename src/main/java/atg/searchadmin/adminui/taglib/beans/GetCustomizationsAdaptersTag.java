/*
 * Looks up the language configuration service and wraps each adapter name configured for the tag's
 * language id in a CustomizationsAdapterBean. It stores the resulting collection in the page
 * attribute named by var. The attribute is only written when the service lookup succeeds.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.atgsearchengine.LanguageConfigurationService;
import atg.searchadmin.nucleus.NucleusComponents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetCustomizationsAdaptersTag extends TagSupport
{

  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetCustomizationsAdaptersTag.java#2 $$Change: 651448 $";
  
  private String mProjectId;
  private String mLanguageId;
  private String mVar;
  
  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }
  
  public void setLanguageId(String pLanguageId) {
    mLanguageId = pLanguageId;
  }
  
  public void setVar(String pVar) {
    mVar = pVar;
  }

    public int doEndTag() throws JspException {
        LanguageConfigurationService languageService = null;
        try {
            languageService = (LanguageConfigurationService) NucleusComponents.lookup("dynamo:/atg/searchadmin/atgsearchengine/LanguageConfigurationService");
        }
        catch (NamingException e) {
            // A failed lookup is logged, and the page continues without the attribute being set,
            // so the page must cope with it missing.
            if (TagManager.getInstance().isLoggingWarning())
                TagManager.getInstance().logWarning(
                        "NucleusComponent LanguageConfigurationService can not be found.", e);
            if (TagManager.getInstance().isLoggingTrace())
                TagManager.getInstance().logTrace(e);
            return EVAL_PAGE;
        }

        Collection custAdaptors = new ArrayList<CustomizationsAdapterBean>();
        Map map = languageService.getLanguageAdaptersMap();
        // The map's values are treated as lists of adapter name strings keyed by language id. A
        // language with no entry leaves the collection empty, and the empty collection is still
        // published.
        List adaptors = (List) map.get(mLanguageId);
        if (adaptors != null) {
            for (int i = 0; i < adaptors.size(); i++) {
                CustomizationsAdapterBean bean = new CustomizationsAdapterBean();
                bean.setAdaptor((String) adaptors.get(i));
                custAdaptors.add(bean);
            }
        }

        pageContext.setAttribute(mVar, custAdaptors);
        return EVAL_PAGE;

    }

  
  /**
   * As an inner class, each bean is created through, and keeps a reference to, the tag instance
   * that built it; only the adapter name is filled here.
   */
  public class CustomizationsAdapterBean{
    
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetCustomizationsAdaptersTag.java#2 $$Change: 651448 $";
    
    private String  mAdaptor;
    private boolean mSelected;
    
    public String getAdaptor() {
      return mAdaptor;
    }
    
    public void setAdaptor(String pAdaptor) {
      mAdaptor = pAdaptor;
    }
    
    public boolean isSelected() {
      return mSelected;
    }
    
    public void setSelected(boolean pSelected) {
      mSelected = pSelected;
    }
    
  }

}
