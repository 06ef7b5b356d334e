package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.search.adapter.customization.CustomizationDataAdapter;
import atg.search.adapter.customization.CustomizationDataAdapterImpl;
import atg.search.adapter.customization.CustomizationDataAdapterProxy;
import atg.search.adapter.customization.CustomizationItem;
import atg.search.adapter.customization.CustomizationType;
import atg.search.adapter.exception.CustomizationItemNotFoundException;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adapter.customization.FileCustomizationAdapter;
import atg.searchadmin.adapter.customization.LocalCustomizationDataAdapter;
import atg.searchadmin.adminui.navigation.CustomizationTypeComponent;
import atg.searchadmin.adminui.navigation.CustomizationTypeNode;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.adminui.validator.Messages;
import atg.searchadmin.atgsearchengine.LanguageConfigurationService;
import atg.searchadmin.repository.beans.BaseCustomizationDataSelection;
import atg.searchadmin.repository.beans.BaseSyncTask;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.beans.ContentSourceSetCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.ContentService;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;
import atg.vfs.VirtualFileSystem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.ejb.FinderException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;

/**
 * This tag renders required data of the customization items for the project. 
 * <p>
 * The following tag attributes are used:
 * <p>
 * <table border="1" cols="1" width="100%">
 *   <tr>
 *     <th width="10%">Attribute Name</th>
 *     <th width="10%">Required</th>
 *     <th width="10%">Request Time Value</th>
 *     <th width="60%">Description</th>
 *     <th width="10%">Default</th>
 *   </tr>
 *   <tr>
 *     <td valign="top">varPreIndex</td>
 *     <td valign="top">no</td>
 *     <td valign="top">no</td>
 *     <td valign="top">Specifies the name of the exported scoped variable
 *       for pre-index customization items collection.</td>
 *     <td valign="top">None</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">varPostIndex</td>
 *     <td valign="top">no</td>
 *     <td valign="top">no</td>
 *     <td valign="top">Specifies the name of the exported scoped variable
 *       for post-index customization items collection.</td>
 *     <td valign="top">None</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">baseSyncTask</td>
 *     <td valign="top">no</td>
 *     <td valign="top">yes</td>
 *     <td valign="top">Specifies the base synchronization task object.</td>
 *     <td valign="top">None</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">projectId</td>
 *     <td valign="top">no</td>
 *     <td valign="top">yes</td>
 *     <td valign="top">Specifies the project id. </td>
 *     <td valign="top">None</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">showDefaultTPO</td>
 *     <td valign="top">no</td>
 *     <td valign="top">yes</td>
 *     <td valign="top">Specifies whether default TPO should be displayed. </td>
 *     <td valign="top">False</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">varHasLanguageErrors</td>
 *     <td valign="top">no</td>
 *     <td valign="top">no</td>
 *     <td valign="top">This tag checks assigned content customizations and 
 *     set <i>true</i> to the scoped variable declared via this attribute 
 *     if one of customization has incorrect language property. </td>
 *     <td valign="top">None</td>
 *   </tr>
 *   <tr>
 *     <td valign="top">checkLanguages</td>
 *     <td valign="top">no</td>
 *     <td valign="top">yes</td>
 *     <td valign="top">When checkLanguages is true it will display 
 *     an error message if customization's language has incorrect language. </td>
 *     <td valign="top">False</td>
 *   </tr>
 * </table>
 */

public class GetProjectCustomizationsTag extends TagSupport {
  //-------------------------------------
  // Class Version
  //-------------------------------------

  /**
   * Class version.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetProjectCustomizationsTag.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  /**
   * Default TPO name key.
   */
  private static final String DEFAULT_TPO_KEY = "project_index_customizations.template.project.tpo.default";

  //-------------------------------------
  // Member Variables
  //-------------------------------------

  /**
   * <code>varPreIndex</code> tag attribute.
   */
  private String mVarPreIndex;

  /**
   * <code>varPostIndex</code> tag attribute.
   */
  private String mVarPostIndex;

  /**
   * <code>varHasLanguageErrors</code> tag attribute.
   */
  private String mVarHasLanguageErrors;  

  /**
   * <code>projectId</code> tag attribute.
   */
  private String mProjectId;

  /**
   * <code>baseSyncTask</code> tag attribute.
   */
  private BaseSyncTask mBaseSyncTask;

  /**
   * <code>showDefaultTPO</code> tag attribute.
   */
  private boolean mShowDefaultTPO = false;

  /**
   * <code>checkLanguages</code> tag attribute.
   */
  private boolean mCheckLanguages = false;

  //-------------------------------------
  /** 
   * setProjectId method.
   * 
   * @param pProjectId The project id.
   **/
  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }

  //-------------------------------------
  /** 
   * setBaseSyncTask method.
   * 
   * @param pBaseSyncTask The base sync task object.
   **/
  public void setBaseSyncTask(BaseSyncTask pBaseSyncTask) {
    mBaseSyncTask = pBaseSyncTask;
  }

  //-------------------------------------
  /** 
   * setShowDefaultTPO method.
   * 
   * @param pShowDefaultTPO The flag indicate if the default TPO should be 
   * displayed when the project has no TPO customization.
   **/
  public void setShowDefaultTPO(boolean pShowDefaultTPO) {
    mShowDefaultTPO = pShowDefaultTPO;
  }

  //-------------------------------------
  /** 
   * setCheckLanguages method.
   * 
   * @param pCheckLanguages The flag indicate whether customization languages 
   * should be verified against assigned languages.
   **/
  public void setCheckLanguages(boolean pCheckLanguages) {
    mCheckLanguages = pCheckLanguages;
  }

  //-------------------------------------
  /** 
   * setVarPreIndex method.
   * 
   * @param pVarPreIndex The pVarPreIndex to set.
   **/
  public void setVarPreIndex(String pVarPreIndex) {
    mVarPreIndex = pVarPreIndex;
  }

  //-------------------------------------
  /** 
   * setVarPostIndex method.
   * 
   * @param pVarPostIndex The pVarPostIndex to set.
   **/
  public void setVarPostIndex(String pVarPostIndex) {
    mVarPostIndex = pVarPostIndex;
  }
  
  //-------------------------------------
  /** 
   * setVarHasLanguageErrors method.
   * 
   * @param pVarHasLanguageErrors The mVarHasLanguageErrors to set.
   **/
  public void setVarHasLanguageErrors(String pVarHasLanguageErrors) {
    mVarHasLanguageErrors = pVarHasLanguageErrors;
  }

  //-------------------------------------
  // JSP Tag Methods 
  //-------------------------------------
  /**
   * doEndTag method of the simple tag handler.
   *
   * @return EVAL_PAGE
   *
   **/
  public int doEndTag() {
    // Nothing is exported unless a project id or a sync task is supplied. With neither, the scoped
    // variables stay unset and the tag just returns EVAL_PAGE.
    if (!StringUtils.isEmpty(mProjectId) || mBaseSyncTask != null) {
      ServiceFactory serviceFactory = ServiceFactory.getInstance();

      SearchProjectService projectService =
          serviceFactory.getSearchProjectService();
      ContentService contentService = serviceFactory.getContentService();
      LanguageConfigurationService languageService =
          serviceFactory.getLanguageConfigurationService();
      
      CustomizationTypeComponent custTypes =
        TagManager.getCustomizationTypeComponent(pageContext);
      Messages messages = TagManager.getMessages(pageContext);

      // detect real project
      SearchProject project;
      Collection<? extends BaseCustomizationDataSelection> customizations;
      // A sync task takes precedence over projectId and supplies both the project and the
      // selections. The edit URLs built below still take mProjectId as given.
      if (this.mBaseSyncTask != null) {
        project = this.mBaseSyncTask.getSearchProject();
        customizations = this.mBaseSyncTask.getCustomDataSelections();
      } else {
        try {
          project = projectService.getSearchProjectById(this.mProjectId);
        } catch (ObjectNotFoundException e) {
          if (TagManager.getInstance().isLoggingError()) {
            TagManager.getInstance().logError("There is no project with id: " +
              this.mProjectId, e);
          }
          // A project id that no longer resolves is reported as a deleted object rather than
          // producing empty lists.
          throw new DeletedObjectException("error_message.object.not.found.by.id", 
            "confirm_object.project", e);
        }
        customizations = project.getCustomizationDataSelections();
      }

      boolean hasProjectTPO = false;
      String projectTPOLanguage = null;
      
      // create pre-index and post-index list
      List<CustomizationItemBean> preIndex = null;
      // The lists are published before they are filled, so the page sees every bean added later
      // through the same references. A null var name means that list is never built and its items
      // are not collected.
      if (this.mVarPreIndex != null) {
        preIndex = new ArrayList<CustomizationItemBean>();
        this.pageContext.setAttribute(this.mVarPreIndex, preIndex);
      }
      List<CustomizationItemBean> postIndex = null;
      if (this.mVarPostIndex != null) {
        postIndex = new ArrayList<CustomizationItemBean>();
        this.pageContext.setAttribute(this.mVarPostIndex, postIndex);
      }

      boolean containsUnavailable = false;
      final String localAdapterId =
        contentService.getLocalCustomizationAdapterId();
      
      // Get list of project languages
      Set<String> languages = null;
      // Only the first LANGUAGE_CONFIGURATION selection with members supplies the project
      // languages; later ones are ignored. Ids are lowercased so later checks ignore case, e.g.
      // "EN" and "en" match. If no such selection exists the set stays empty, so every non-empty
      // item language is reported.
      if (this.mCheckLanguages) {
        languages = new HashSet<String>();
        
        for (Iterator iterator = customizations.iterator(); iterator.hasNext();) {
          BaseCustomizationDataSelection pcds =
            (BaseCustomizationDataSelection) iterator.next();
          CustomizationType custType =
            CustomizationType.getEnumFromString(pcds.getCustomizationDataType());
          
          if (CustomizationType.LANGUAGE_CONFIGURATION.equals(custType) &&
            pcds.getMembers() != null && pcds.getMembers().size() > 0) {
            // collect list of languages
            for (String itemId : pcds.getMembers()) {
              languages.add(itemId.toLowerCase());
            }
            
            // Break iterator
            break;
          }
        }
      }
      
      for (BaseCustomizationDataSelection pcds : customizations) {
        // Collected per selection, so each selection reports only its own mismatching languages.
        Set<String> errorLanguages = new HashSet<String>();
        
        // get types
        CustomizationType custType =
          CustomizationType.getEnumFromString(pcds.getCustomizationDataType());
        CustomizationTypeNode custTypeNode =
          custTypes.getNodeByType(custType.toString());
        //used for checking if the project has a ProjectTPO customization
        if(custType == CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS){
          hasProjectTPO = true;
        }

        // Pre-index types go to the varPreIndex list and the rest to varPostIndex. The result is
        // null when the matching var was not given.
        List<CustomizationItemBean> custItems =
          (custTypeNode.isPreIndex()) ? preIndex : postIndex;
        //if display customizations are OFF and checkLanguages = OFF then continue
        if (custItems == null && !this.mCheckLanguages) {
          // A selection is skipped only when neither its list nor the language check needs it.
          continue;
        }

        // get adapter
        String adapterName = pcds.getContentSourceAdapter().getName();
        CustomizationDataAdapter custDataAdapter = null;
        boolean isAutoApplyAll = false;
        // A failure to resolve the Nucleus component is treated like a missing adapter, so one
        // broken adapter does not stop the page; its entries are then marked unavailable.
        try {
          custDataAdapter =
            (CustomizationDataAdapter) TagManager.resolveName(
              this.pageContext, pcds.getContentSourceAdapter().getHandlingService());
          if (custDataAdapter != null) {
            isAutoApplyAll = custDataAdapter.isAutoApplyAll();
          }
        } catch (RuntimeException e) {
          custDataAdapter = null;
          if (TagManager.getInstance().isLoggingWarning()) {
            TagManager.getInstance().logWarning("Nucleus component is unavailable: " +
              pcds.getContentSourceAdapter().getHandlingService() + "; see the error in the " +
              "debug log (loggingDebug should be enabled).");
          }
          if (TagManager.getInstance().isLoggingDebug()) {
            TagManager.getInstance().logDebug(e);
          }
        }

        // get item data
        if (pcds.getMembers() != null && pcds.getMembers().size() != 0) {
          // Items are fetched one by one only from a resolved adapter that does not auto-apply
          // all. Otherwise item stays null and the bean below is marked unavailable.
          boolean getItem = (custDataAdapter != null) && !isAutoApplyAll;
          for (String itemId : pcds.getMembers()) {
            CustomizationItem item = null;
            if (getItem) {
              try {
                item = custDataAdapter.getCustomizationItem(custType, itemId);
              } catch (CustomizationItemNotFoundException e) {
                if (TagManager.getInstance().isLoggingWarning()) {
                  TagManager.getInstance().logWarning("There is no customization item with id: " +
                    itemId, e);
                }
              }                
            }
            
            //get the item as a bean and hold the fields in the bean
            String language = null;
            boolean langBeanError = false;
            if (item != null) {
              language = getLanguage(item);
              // languages is non-null here because mCheckLanguages is true. Empty languages are
              // never flagged, and comparison is lowercase.
              if (this.mCheckLanguages && !StringUtils.isEmpty(language) && 
                !languages.contains(language.toLowerCase())) {
                langBeanError = true;
                errorLanguages.add(language);
              }
              if (custType == CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS) {
                // The last project TPO item read wins. This value is the fallback language for
                // content sources that have no TPO of their own.
                projectTPOLanguage = language;
              }
            }
            
            // fill lists if they are requested
            if (custItems != null) {
              CustomizationItemBean itemBean = new CustomizationItemBean();

              // fill item's map
              itemBean.setId(pcds.getContentSourceAdapter().getId() + '_' + itemId);
              itemBean.setLocationKey(adapterName);
              itemBean.setType(custTypeNode);
              if (item == null) {
                itemBean.setAvailable(false);
                containsUnavailable = true;
                // With no item to read, the raw item id is shown as the name.
                itemBean.setNameValue(itemId);
              } else {
                boolean isLocal =
                  (localAdapterId.equals(pcds.getContentSourceAdapter().getId()));
                String nameKey = null;
                if (custType == CustomizationType.LANGUAGE_CONFIGURATION) {
                  // For language configurations a short name becomes a message key. When it is
                  // null, the display name is shown as literal text.
                  nameKey = languageService.convertLongNameToShort(item.getDisplayName());
                }
                if (nameKey != null) {
                  itemBean.setNameKey(nameKey);
                } else {
                  itemBean.setNameValue(item.getDisplayName());
                }
                itemBean.setLanguage(language);
                itemBean.setLanguageError(langBeanError);
                // Only items from the local adapter get an edit link.
                if (isLocal) {
                  //Only local (non-customer) items can be editted
                  itemBean.setNameUrl(custTypes.getEditItemURLByTypeIdAndItemId(
                    custTypeNode.getId(), itemId, this.mProjectId));
                }
              }
              
              // remember item's map
              custItems.add(itemBean);
            }
          }
        } else if ((custDataAdapter == null || isAutoApplyAll) &&
              custItems != null) {
          // fill item's map
          CustomizationItemBean itemBean = new CustomizationItemBean();
          itemBean.setId(pcds.getContentSourceAdapter().getId());
          itemBean.setNameKey(adapterName);
          itemBean.setType(custTypeNode);
          fillAdapterLocation(itemBean, custDataAdapter,
              pcds.getContentSourceAdapter().getHandlingService());
          if (custDataAdapter == null) {
            itemBean.setAvailable(false);
            containsUnavailable = true;
          }

          // remember item's map
          custItems.add(itemBean);
        }
        
        if (this.mCheckLanguages) {
          // For a project TPO the check covers every content source's TPO language, and this
          // selection's errorLanguages are reported together with them. Other types report their
          // own mismatches directly.
          if (custType.equals(CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS)) {
            // Get list of content languages
            checkContentTpoLanguages(project, languages, messages, errorLanguages, projectTPOLanguage);
          } else if (!errorLanguages.isEmpty()) {
            // Display error messages
            showLanguageErrors(messages, custType, errorLanguages);
          }
          
        }        
      }
      // Must run after the loop: it sets false only when showLanguageErrors has not already set
      // true.
      if (mVarHasLanguageErrors != null && this.pageContext.getAttribute(mVarHasLanguageErrors) == null) {
        this.pageContext.setAttribute(mVarHasLanguageErrors, Boolean.valueOf(false));
      }

      // check for the unavailable items
      if (containsUnavailable) {
        // One warning covers all unavailable entries, whichever list they were added to.
        messages.addWarningMessage("project_cust.unavailable_item.alert");
      }

      //check if display default TPO (if the project does not have any TPO customization)
      String defaultLanguage = null;
      // The default TPO row is added only when requested, when no project TPO selection exists,
      // and when a pre-index list was asked for. Its id is empty and its name is a message key.
      if(mShowDefaultTPO && !hasProjectTPO && preIndex != null){
        CustomizationItemBean itemBean = new CustomizationItemBean();
        itemBean.setId("");
        itemBean.setNameKey(DEFAULT_TPO_KEY);
        itemBean.setType(custTypes.getNodeByType(
          CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS.toString()));
        try {
          String localAdapterName =
            contentService.getContentSourceAdapterById(localAdapterId).
            getName();
          itemBean.setLocationKey(localAdapterName);
        } catch (Exception e){}       
        defaultLanguage = projectService.getDefaultLanguage().toLowerCase();
        itemBean.setLanguage(defaultLanguage);        
        if (this.mCheckLanguages && !StringUtils.isEmpty(defaultLanguage) && 
          !languages.contains(defaultLanguage.toLowerCase())) {
          itemBean.setLanguageError(true);
        }
        preIndex.add(itemBean);
      }
      
      // Check default language for the project index
      if (this.mCheckLanguages && !hasProjectTPO) {
        // Get default language
        if (defaultLanguage == null) {
          defaultLanguage = projectService.getDefaultLanguage().toLowerCase();
        }
        
        Set<String> defErrorLanguages = new HashSet<String>();
        
        if (!StringUtils.isEmpty(defaultLanguage) && 
          !languages.contains(defaultLanguage.toLowerCase())) {
          defErrorLanguages.add(defaultLanguage);
        }
        
        // Get list of content languages
        checkContentTpoLanguages(project, languages, messages, defErrorLanguages, defaultLanguage);
      }
    }
    return TagSupport.EVAL_PAGE;
  }
  
  /**
   * 
   * getLanguage method.
   * 
   * @param pCustomizationItem The customization item.
   * 
   * @return String The language of the customization item.
   */
  private String getLanguage(CustomizationItem pCustomizationItem) {
    // Returns "" when the item has no readable "language" property. Callers treat an empty value
    // as no language and never flag it.
    String result = "";
    
    try {
      result = BeanUtils.getProperty(pCustomizationItem, "language");
      
    } catch (IllegalAccessException e) {
      // do nothing
    } catch (InvocationTargetException e) {
      // do nothing
    } catch (NoSuchMethodException e) {
      // do nothing
    }
    
    return result;
  }

  /**
   * 
   * showLanguageErrors method.
   * 
   * @param pMessages The messages set.
   * @param pCustType The customization type.
   * @param pLanguages The list languages we should not have customization with.
   */
  private void showLanguageErrors(Messages pMessages, CustomizationType pCustType,
    Set<String> pLanguages) {
    
    // Names are shown in the request locale. A set is used, so codes sharing a display name appear
    // once.
    LanguageConfigurationService languageService =
      ServiceFactory.getInstance().getLanguageConfigurationService();    
    Set<String> displayLanguages = new HashSet<String>();
    Locale locale = pageContext.getRequest().getLocale();
    for (String language: pLanguages) {
      displayLanguages.add(languageService.getLanguageDisplayName(locale, language));
    }
    
    // Any reported error sets the flag true. doEndTag later fills in false only when it is still
    // unset.
    if (mVarHasLanguageErrors != null) {
      this.pageContext.setAttribute(mVarHasLanguageErrors, Boolean.valueOf(true));
    }
    
    // TPO types use a message listing only the languages. Other types also name the customization
    // type.
    if (pCustType == CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS ||
      pCustType == CustomizationType.CONTENT_SET_TEXT_PROCESSING_OPTIONS) {
      pMessages.addErrorMessage("project_cust.missing_language.alert",
        new Object [] {displayLanguages.toString()});
    } else {
      pMessages.addErrorMessage("project_cust.missing_customization_language",
        new Object [] {pCustType.toString(), displayLanguages.toString()});
    }
  }
  
  /**
   * 
   * checkContentTpoLanguages method.
   * 
   * @param pProject The search project.
   * @param pLanguages The project languages.
   * @param pMessages The messages set.
   * @param pProjectTPOLanguage The project TPO language.
   * @param pErrorLanguages The set of languages to process.
   */
  private void checkContentTpoLanguages(SearchProject pProject, Set<String> pLanguages,
    Messages pMessages, Set<String> pErrorLanguages, String pProjectTPOLanguage) {
    
    ServiceFactory serviceFactory = ServiceFactory.getInstance();
    SearchProjectService projectService = serviceFactory.getSearchProjectService();
    ContentService contentService = serviceFactory.getContentService();
    CustomizationType custType = CustomizationType.CONTENT_SET_TEXT_PROCESSING_OPTIONS;
    
    // Lets callers pass null; the new set is then local to this call.
    if (pErrorLanguages == null) {
      pErrorLanguages = new HashSet<String>();
    } 
    
    // Process all content sources
    for (Iterator iterator = projectService.getContentByProject(pProject).iterator(); iterator.hasNext();) {
      // Each content source starts from the passed project TPO language and is overridden only by
      // its own content-set TPO. That TPO is the first member of the local adapter's selection. A
      // language listed among the special values keeps the fallback.
      String l = pProjectTPOLanguage;
      ContentSource cs = (ContentSource) iterator.next();
      try {
        ContentSourceSetCustomizationDataSelection cds = contentService.
          findContentSourceSetCustomizationDataSelection(contentService.
            getLocalCustomizationAdapterId(), cs.getId(), custType.toString());
        
        if (cds != null && cds.getMembers().size() > 0) {
          // Retrieve TPO from repository
          TextProcessingOptionsSet tpoSet =
            CustomizationsServiceFactory.getInstance().getTextProcessingOptionsService().
            findTPOSetById(cds.getMembers().get(0).toString());
          String language =
            CustomizationsServiceFactory.getInstance().getSearchAnalysisOptionsService().
            getLanguage(tpoSet);
          if (language != null && !CustomizationsServiceFactory.getInstance().
              getTextProcessingOptionsService().getSpecialLanguageValues().
              contains(language.toLowerCase())) {
            l = language.toLowerCase();
          }
        }
      } catch (FinderException e) {
        // Repository lookup failures abort the page as critical instead of being skipped.
        throw new CriticalUIException(e);
      } catch (ItemNotFoundException e) {
        throw new CriticalUIException(e);
      }
      
      // Adds to the caller's set in place, so languages already collected there are reported along
      // with these. A content source with no language from either (the project TPO is gone) is
      // left out.
      if (l != null) {
        pErrorLanguages.add(l.toLowerCase());
      }
    }
    
    // Remove matching languages.
    pErrorLanguages.removeAll(pLanguages);

    boolean hasLanguageErrors = (!pErrorLanguages.isEmpty());
    if (hasLanguageErrors) {
      showLanguageErrors(pMessages, custType, pErrorLanguages);
    }
    
  }
  
  //-------------------------------------
  /** fillAdapterLocation.
  *
  * @param pItemBean
  * @param pCustDataAdapter
  * @param pPath
  */
  public static void fillAdapterLocation(CustomizationItemBean pItemBean,
    CustomizationDataAdapter pCustDataAdapter, String pPath) {
  // Branches are tested in this order and the first match wins, so a subclass of a later type is
  // labelled by the earlier branch. An adapter of none of these types leaves the location unset. A
  // null adapter is shown as local external with the Nucleus path as its parameter.
  if (pCustDataAdapter == null) {
    pItemBean.setLocationKey("customization_adaptor_location.localExternal");
    pItemBean.setLocationParams(pPath);
  } else if (pCustDataAdapter instanceof LocalCustomizationDataAdapter) {
    pItemBean.setLocationKey("customization_adaptor_location.local");
  } else if (pCustDataAdapter instanceof FileCustomizationAdapter) {
    pItemBean.setLocationKey("customization_adaptor_location.filesystem");
    FileCustomizationAdapter fileCustomizationAdapter =
      (FileCustomizationAdapter) pCustDataAdapter;
    VirtualFileSystem[] virtualFileSystems =
      fileCustomizationAdapter.getVirtualFileSystems();
    // Joins the file systems' string forms with ", ", e.g. two file systems give "vfsA, vfsB".
    StringBuilder location = new StringBuilder();
    for (VirtualFileSystem vfs : virtualFileSystems) {
      if (location.length() > 0) {
        location.append(", ");
      }
      location.append(vfs);
    }
    pItemBean.setLocationParams(location.toString());
  } else if (pCustDataAdapter instanceof CustomizationDataAdapterProxy) {
    pItemBean.setLocationKey("customization_adaptor_location.remote");
    CustomizationDataAdapterProxy proxy =
      (CustomizationDataAdapterProxy) pCustDataAdapter;
    // A remote adapter is described by host, port and remote Nucleus path, in that order.
    pItemBean.setLocationParams(proxy.getRemoteHost(),
      proxy.getRemotePort(), proxy.getRemoteCustomizationDataAdapterNucleusPath());
  } else if (pCustDataAdapter instanceof CustomizationDataAdapterImpl) {
    pItemBean.setLocationKey("customization_adaptor_location.localExternal");
    CustomizationDataAdapterImpl impl =
      (CustomizationDataAdapterImpl) pCustDataAdapter;
    // An adapter resolved in this server is described by its absolute Nucleus name.
    pItemBean.setLocationParams(impl.getAbsoluteName());
  }
}
}
