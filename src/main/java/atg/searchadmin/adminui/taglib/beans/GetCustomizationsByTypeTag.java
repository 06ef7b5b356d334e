/*
 * Builds the list of customization items of one customization type, plus the content source
 * adapters that apply their data automatically, and publishes them as page attributes. doEndTag
 * resolves the type node and optionally adds a default entry. It then gathers the items the
 * registered adapters can currently serve through addItems and updateList. When a project id is
 * set, addUnavailableItems adds the project's selected items and adapters that could not be
 * served, flagged as unavailable. For term weights the items can also be grouped by language into
 * a map sorted by KeyComparer.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.search.adapter.customization.CustomizationDataAdapter;
import atg.search.adapter.customization.CustomizationItem;
import atg.search.adapter.customization.CustomizationType;
import atg.search.adapter.exception.CustomizationItemNotFoundException;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adapter.customization.CustomizationItemLanguageProvider;
import atg.searchadmin.adminui.navigation.CustomizationTypeComponent;
import atg.searchadmin.adminui.navigation.CustomizationTypeNode;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.adminui.validator.Messages;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.ContentService;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;

public class GetCustomizationsByTypeTag
    extends TagSupport {

    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetCustomizationsByTypeTag.java#2 $$Change: 651448 $";

    private static final long serialVersionUID = 6874431800349970439L;

    private String mVarItems;
    private String mVarAdapters;
    private String mVarItemsByLanguage;
    private String mCustomizationType;
    private String mProjectId;
    private String mDefaultItemName;

    /**
     * @param pVarItems
     *            the varItems to set
     */
    public void setVarItems(String pVarItems) {
        mVarItems = pVarItems;
    }

    public void setVarAdapters(String pVarAdapters) {
        mVarAdapters = pVarAdapters;
    }
    
    public void setVarItemsByLanguage(String pVarItemsByLanguage) {
        mVarItemsByLanguage = pVarItemsByLanguage;
    }
    
    public void setCustomizationType(String pCustomizationType) {
        mCustomizationType = pCustomizationType;
    }

    public void setProjectId(String pProjectId) {
        mProjectId = pProjectId;
    }

    public void setDefaultItemName(String pDefaultItemName) {
        mDefaultItemName = pDefaultItemName;
    }

    /**
     * Adds, as unavailable, the entries the project has selected for this type that addItems did
     * not produce. Each selection of a matching type is resolved to its adapter component. A
     * selection with no members stands for the whole adapter; otherwise each member id is an item
     * of that adapter. If anything was added, one warning naming the localized type is queued on
     * the page messages.
     */
    private void addUnavailableItems(List<CustomizationItemBean> pItems, List<CustomizationItemBean> pAdapters,
            CustomizationTypeNode pCustTypeNode){
        TagManager tagManager = TagManager.getInstance();
        ServiceFactory serviceFactory = ServiceFactory.getInstance();
        SearchProjectService searchProjectService = serviceFactory.getSearchProjectService();
        SearchProject project;
        try {
            project = searchProjectService.getSearchProjectById(mProjectId);
        } catch (ObjectNotFoundException e) {
            // Without the project there is nothing to compare against, so the lists are left as
            // addItems built them.
            if (tagManager.isLoggingError()) tagManager.logError("Project can not be found by Id.", e);
            return;
        }

        Collection<ProjectCustomizationDataSelection> customizationSelections = project
                .getCustomizationDataSelections();
        
        if (customizationSelections != null) {
            boolean containsUnavailable = false;

            CustomizationType custType = pCustTypeNode.getCustomizationTypeEnum();
        	String enumName = pCustTypeNode.getCustomizationTypeEnumName();
            for (ProjectCustomizationDataSelection pcds : customizationSelections) {
                if (pcds.getCustomizationDataType().equals(enumName)) {
                    ContentSourceAdapter csa = pcds.getContentSourceAdapter();
                    CustomizationDataAdapter custDataAdapter = null;
                    boolean isAutoApplyAll = false;
                    try {
                        // A component that cannot be resolved is treated like a missing one:
                        // custDataAdapter stays null and the selection is reported as unavailable
                        // below, rather than aborting the tag.
                        custDataAdapter = (CustomizationDataAdapter) TagManager.resolveName(pageContext, csa.getHandlingService());
                        if (custDataAdapter != null)
                            isAutoApplyAll = custDataAdapter.isAutoApplyAll();
                    } catch (RuntimeException e) {
                        custDataAdapter = null;
                        if (tagManager.isLoggingDebug())
                            tagManager.logDebug("Nucleus component is unavailable: " + csa.getHandlingService());
                    }
                    String adapterId = csa.getId();
                    // An empty member list means the selection covers the adapter as a whole. It
                    // is listed among the adapters only when adapters were requested and the
                    // component is missing or does not auto-apply all. A resolved auto-apply
                    // adapter is the case addItems treats as available.
                    if (pcds.getMembers().size() == 0) {
                        if (pAdapters != null && (custDataAdapter == null || !isAutoApplyAll)) {
                            CustomizationItemBean bean = new CustomizationItemBean();
                            bean.setId(adapterId);
                            // Only the id is set before this check, so whether an existing entry
                            // matches depends on how CustomizationItemBean compares instances.
                            if (!pAdapters.contains(bean)) {
                                bean.setNameKey(csa.getName());
                                bean.setType(pCustTypeNode);
                                bean.setAvailable(false);
                                containsUnavailable = true;
                                GetProjectCustomizationsTag.fillAdapterLocation(bean, custDataAdapter, csa
                                        .getHandlingService());
                                pAdapters.add(bean);
                            }
                        }
                        continue;
                    } else {
                        List<String> custItems = pcds.getMembers();
                        for (String id : custItems) {
                            // An item counts as unavailable unless a resolved, non-auto-apply
                            // adapter returns it. A missing component, an auto-apply adapter, a
                            // null result or a not-found exception all leave the flag true.
                            boolean unavailable = true;
                        	if (custDataAdapter != null && !isAutoApplyAll) {
                                try {
                                    CustomizationItem customizationItem = custDataAdapter
                                            .getCustomizationItem(
                                            		custType,
                                                    id);
                                    unavailable = (customizationItem == null);
                                } catch (CustomizationItemNotFoundException e) {
                                    if (tagManager.isLoggingError()) tagManager.logError(
                                            "There is no customization item with id: " + id);
                                    if (tagManager.isLoggingTrace()) tagManager.logTrace(e);
                                }
                            }
                        	if (unavailable) {
                        		CustomizationItemBean bean = new CustomizationItemBean();
                        		// The id uses the same adapterId_itemId form as updateList, so it
                        		// lines up with the ids of items listed by addItems. For example,
                        		// adapter cs1 and item stop give cs1_stop.
                        		bean.setId(adapterId + '_' + id);
                        		if (!pItems.contains(bean)){
                        			bean.setNameValue(id);
                        			bean.setType(pCustTypeNode);
                        			bean.setLocationKey(pcds.getContentSourceAdapter().getName());
                        			bean.setAvailable(false);
                        			containsUnavailable = true;
                        			pItems.add(bean);	
                        		}
                        	}
                        }
                    }
                }
            }
            // The warning is added once per call, however many entries were added. Its argument is
            // the localized name looked up under customization_type plus the node id.
            if (containsUnavailable) {
                Locale locale = pageContext.getRequest().getLocale();
                Messages messages = TagManager.getMessages(pageContext);
                messages.addWarningMessage("project_customizations.table.unavailable_item.alert",
                        new String[] {messages.getMessageResources().getMessageFromBundle(locale,
                                "customization_type." + pCustTypeNode.getId(), new Object[0])});
            }
        }
    }
    
    /**
     * Scans every content source adapter that has a handling service and resolves that component.
     * Adapters that do not auto-apply all contribute their individual items through updateList.
     * Auto-apply adapters that support this type are listed themselves in pAdapters, but only when
     * adapter output was requested. A runtime failure while resolving or querying one adapter is
     * logged as a warning and only that adapter is skipped; items it added before failing stay in
     * the list.
     */
    private void addItems(List<CustomizationItemBean> pItems, List<CustomizationItemBean> pAdapters,
            CustomizationTypeNode pCustomizationType) {
        ContentService contentService = ServiceFactory.getInstance().getContentService();
        Collection<ContentSourceAdapter> contentAdapters = contentService.getAdapters();

        for (ContentSourceAdapter csAdapter : contentAdapters) {
            if (!StringUtils.isEmpty(csAdapter.getHandlingService())) {
                try {
                    CustomizationDataAdapter cda = (CustomizationDataAdapter) TagManager.resolveName(pageContext, csAdapter
                        .getHandlingService());
                    if (cda != null) {
                        if (!cda.isAutoApplyAll()) {
                            updateList(pItems, cda, pCustomizationType, csAdapter);
                        } else if (pAdapters != null) {
                            if (cda.getSupportedCustomizationTypes().contains(pCustomizationType.getCustomizationTypeEnum())) {
                                CustomizationItemBean bean = new CustomizationItemBean();
                                bean.setId(csAdapter.getId());
                                bean.setNameKey(csAdapter.getName());
                                bean.setType(pCustomizationType);
                                GetProjectCustomizationsTag.fillAdapterLocation(bean, cda, csAdapter
                                        .getHandlingService());
                                pAdapters.add(bean);
                            }
                        }

                    }
                } catch (RuntimeException e) {
                    if (TagManager.getInstance().isLoggingWarning()) TagManager.getInstance().logWarning(
                            "Nucleus component is unavailable: " + csAdapter.getHandlingService());
                }

            }

        }
    }

    /**
     * Lists every item id the adapter holds for the type and fetches each item. An item that comes
     * back null or raises not-found is skipped, and the loop goes on. Ids are the content source
     * adapter id, an underscore and the item id. The language is set only for items that provide
     * one.
     */
    private void updateList(List<CustomizationItemBean> pItems, CustomizationDataAdapter pCda,
            CustomizationTypeNode pCustomizationType, ContentSourceAdapter pCsAdapter) {
        List<String> custItems = pCda.enumerateCustomizationItemsByType(pCustomizationType.getCustomizationTypeEnum());
        for (String customizationItemId : custItems) {
            try {
                CustomizationItem customizationItem = pCda.getCustomizationItem(pCustomizationType
                        .getCustomizationTypeEnum(), customizationItemId);
                if (customizationItem != null) {
                    CustomizationItemBean bean = new CustomizationItemBean();
                    bean.setId(pCsAdapter.getId() + '_' + customizationItem.getId());
                    bean.setNameValue(customizationItem.getDisplayName());
                    bean.setType(pCustomizationType);
                    bean.setDescription(getDescription(customizationItem));
                    if (customizationItem instanceof CustomizationItemLanguageProvider) {
                        CustomizationItemLanguageProvider langProvider = (CustomizationItemLanguageProvider) customizationItem;
                        bean.setLanguage(langProvider.getLanguageShortName());
                    }
                    bean.setLocationKey(pCsAdapter.getName());
                    pItems.add(bean);
                }
            } catch (CustomizationItemNotFoundException e) {
                if (TagManager.getInstance().isLoggingWarning()) TagManager.getInstance().logWarning(
                        "Customization Item can not be found by Id.", e);
                if (TagManager.getInstance().isLoggingTrace()) TagManager.getInstance().logTrace(e);
            }
        }
    }

    /**
     * Buckets items by language, keeping their list order, and puts items without a language under
     * the empty-string key. For example, items in en, null, en give en with two items and the
     * empty key with one.
     */
    private Map<String,List<CustomizationItemBean>> fillTermWeightsByLanguage(List<CustomizationItemBean> pItems) {
        Map<String,List<CustomizationItemBean>> termWeights = new HashMap<String,List<CustomizationItemBean>>();
        for (CustomizationItemBean termWeight : pItems) {
            String language = termWeight.getLanguage();
            if (null == language) {
                language = "";
            }
            if (termWeights.containsKey(language)) {
                List<CustomizationItemBean> currentList = termWeights.get(language);
                currentList.add(termWeight);
            } else {
                List<CustomizationItemBean> currentList = new ArrayList<CustomizationItemBean>();
                currentList.add(termWeight);
                termWeights.put(language, currentList);
            }
        }
        return termWeights;
    }

    /**
     * Reads the description property by reflection. When the item's class has no readable
     * description, the exceptions are swallowed and the empty string is returned.
     */
    private String getDescription(CustomizationItem pCustomizationItem) {
        String result = "";
        try {
            result = BeanUtils.getProperty(pCustomizationItem, "description");
        } catch (IllegalAccessException e) {
            // do nothing
        } catch (InvocationTargetException e) {
            // do nothing
        } catch (NoSuchMethodException e) {
            // do nothing
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    public int doEndTag() {
        List<CustomizationItemBean> items = new ArrayList<CustomizationItemBean>();
        // The adapters list exists only when its attribute name was given. The null is passed on
        // and tells addItems and addUnavailableItems to skip adapter entries.
        List<CustomizationItemBean> adapters = (mVarAdapters == null) ? null : new ArrayList<CustomizationItemBean>();
        CustomizationTypeComponent custTypes = TagManager.getCustomizationTypeComponent(pageContext);
        // An unknown type skips all gathering; the empty items list is still published if
        // requested.
        CustomizationTypeNode ctn = custTypes.getNodeByType(mCustomizationType);
        if (ctn != null) {
            // The default entry goes in first and gets no id, so it heads the list ahead of the
            // real items.
            if (mDefaultItemName != null) {
                CustomizationItemBean defaultItemBean = new CustomizationItemBean();
                defaultItemBean.setNameValue(mDefaultItemName);
                defaultItemBean.setType(ctn);
                items.add(defaultItemBean);
            }
            addItems(items, adapters, ctn);
            // addUnavailableItems must run after addItems because it skips entries already
            // gathered.
            if (mProjectId != null) {
                addUnavailableItems(items, adapters, ctn);
            }
        }
        
        if ((mVarItemsByLanguage != null) && (items.size() > 0)) {
        	// Organize items per language
        	if (CustomizationType.TERM_WEIGHTS.toString().equals(
        			items.get(0).getType().getCustomizationTypeEnumName())) {
        		Map<String,List<CustomizationItemBean>> termWeights = fillTermWeightsByLanguage(items);
        		
        		// Copying into a map ordered by KeyComparer sorts the language keys
        		// alphabetically, with the no-language group last.
        		SortedMap<String,List<CustomizationItemBean>> sortedTermWeights = new TreeMap<String,List<CustomizationItemBean>>(new KeyComparer());
        		sortedTermWeights.putAll(termWeights);
        		
        		pageContext.setAttribute(mVarItemsByLanguage, sortedTermWeights);
        	}
        }
        if (mVarItems != null) {
            pageContext.setAttribute(mVarItems, items);
        }
        if (mVarAdapters != null) {
            pageContext.setAttribute(mVarAdapters, adapters);
        }

        return EVAL_PAGE;
    }

    // Sorts the empty (no language) key after all others
    private static class KeyComparer implements Comparator<String>{
    	public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetCustomizationsByTypeTag.java#2 $$Change: 651448 $";

    	public int compare(String k1, String k2) {
    		if (k1.equals(k2)) {
    			return 0;
    		}
    		if (k1.equals("")){
    			return 1;
    		}
    		else if (k2.equals("")) {
    			return -1;
    		}
    		else {
    			return k1.compareTo(k2);
    		}
    	}
    }
}
