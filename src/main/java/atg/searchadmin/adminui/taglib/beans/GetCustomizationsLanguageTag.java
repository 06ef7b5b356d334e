/*
 * Lists every language enabled in the language configuration service as a
 * CustomizationsLanguageBean, marking the ones the given project has selected and attaching the
 * dictionaries configured for each. The project's first Language Configuration selection supplies
 * the selected languages through its members. It also supplies a properties string in its extra
 * config that maps a language to its dictionaries. The beans keep the service's language order and
 * go into the page attribute named by var.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.atgsearchengine.LanguageConfigurationService;
import atg.searchadmin.nucleus.NucleusComponents;
import atg.searchadmin.repository.beans.ExtraConfig;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.utils.ExtraConfigUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.NamingException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GetCustomizationsLanguageTag extends TagSupport {

  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetCustomizationsLanguageTag.java#2 $$Change: 651448 $";
  
  private static final String LANGUAGES_CONF = "Language Configuration";

  private String mProjectId;
  private String mCustomType;
  private String mVar;

  public void setVar(String pVar) {
    mVar = pVar;
  }

  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }

  public void setCustomType(String pCustomType) {
    mCustomType = pCustomType;
  }

  public int doEndTag()
    throws JspException
  {
    // Without a usable attribute name there is nowhere to publish, so the tag returns before any
    // lookup.
    if ((mVar == null) || (mVar.trim().length() == 0)) {
      return EVAL_PAGE;
    }
    LanguageConfigurationService languageService;
    try
    {
      languageService = (LanguageConfigurationService)NucleusComponents.lookup("dynamo:/atg/searchadmin/atgsearchengine/LanguageConfigurationService");
    }
    catch (NamingException e) {
      // A failed service or project lookup is fatal here: it is logged and rethrown as
      // CriticalUIException.
      TagManager.getInstance().logError(e);
      throw new CriticalUIException(e);
    }
    String[] languages = languageService.getEnabledLanguages();
    Collection custLanguage = new ArrayList();
    ArrayList selectedLanguages = new ArrayList();
    Properties properties = new Properties();
    SearchProjectService projectService = ServiceFactory.getInstance().getSearchProjectService();
    SearchProject project = null;
    try {
      project = projectService.getSearchProjectById(mProjectId);
    } catch (ObjectNotFoundException e) {
      TagManager.getInstance().logError(e);
      throw new CriticalUIException(e);
    }

    // A project with no selections leaves every language unselected.
    Collection customizationSelections = project.getCustomizationDataSelections();
    ProjectCustomizationDataSelection projectCustomizationDataSelection;
    if (customizationSelections != null) {
      Iterator iterator = customizationSelections.iterator(); 
      while (iterator.hasNext()) {
        projectCustomizationDataSelection = (ProjectCustomizationDataSelection)iterator.next();

        // Only the first selection whose type is the language configuration is used; the break
        // stops the scan, so any later one is ignored.
        if (!projectCustomizationDataSelection.getCustomizationDataType().equals(LANGUAGES_CONF))
          continue;
        selectedLanguages.addAll(projectCustomizationDataSelection.getMembers());
        
        ExtraConfig extraConfig = projectCustomizationDataSelection.getExtraConfig();
        // Without extra config the properties stay empty, so selected languages get no
        // dictionaries.
        if (extraConfig != null)
          properties = ExtraConfigUtils.propertiesFromString(extraConfig.getConfiguration());
        break;
      }

    }

    // Example: enabled en, fr and de with member fr and property fr=d1 yields en unselected, fr
    // selected with dictionaries d1, and de unselected.
    for (int i = 0; i < languages.length; i++) {
      CustomizationsLanguageBean bean = new CustomizationsLanguageBean();
      bean.setLanguage(languages[i]);
      if (selectedLanguages.contains(languages[i])) {
        bean.setSelected(true);
        String adapter = properties.getProperty(languages[i]);
        if (adapter != null)
          bean.setSelectedDictionaries(adapter);
      }
      custLanguage.add(bean);
    }

    pageContext.setAttribute(mVar, custLanguage);
    return EVAL_PAGE;
  }

  /**
   * Inner bean holding one language's display state. selectedDictionaries stays null for
   * unselected languages and for those without a property.
   */
  public class CustomizationsLanguageBean
  {
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetCustomizationsLanguageTag.java#2 $$Change: 651448 $";
    
    private String mLanguage;
    private boolean mSelected;
    private String mSelectedDictionaries;

    public String getLanguage()
    {
      return this.mLanguage;
    }

    public void setLanguage(String pLanguage) {
      this.mLanguage = pLanguage;
    }

    public boolean isSelected() {
      return this.mSelected;
    }

    public void setSelected(boolean pSelected) {
      this.mSelected = pSelected;
    }

    public String getSelectedDictionaries() {
      return this.mSelectedDictionaries;
    }

    public void setSelectedDictionaries(String pSelectedDictionaries) {
      this.mSelectedDictionaries = pSelectedDictionaries;
    }
  }
}
