/*
 * Tests the customization tags against fixture data that setUpData builds once: the local adapter
 * holding refinement and term weight items, an auto-applying file adapter, a remote proxy, a
 * handling service that is not an adapter, an adapter whose service is absent, three languages and
 * two projects with selections. Each test runs a tag through TagTester on mPage and reads the
 * attributes it set. The ids helper keeps only this fixture's ids, since the services also hold
 * other classes' data, and marks unavailable beans. localAdapter, adapter and languages are
 * package-visible so other tests can reuse them.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.search.adapter.customization.CustomizationDataAdapterImpl;
import atg.search.adapter.customization.CustomizationDataAdapterProxy;
import atg.search.adapter.customization.CustomizationType;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adapter.customization.CustomizationItemImpl;
import atg.searchadmin.adapter.customization.FileCustomizationAdapter;
import atg.searchadmin.adminui.taglib.beans.GetCustomizationsAdaptersTag.CustomizationsAdapterBean;
import atg.searchadmin.adminui.taglib.beans.GetCustomizationsLanguageTag.CustomizationsLanguageBean;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetAdaptorsFacetTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetCustomizationsAdaptersTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetCustomizationsByTypeTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetProjectsByCustomizationItemTagWrapper;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.atgsearchengine.LanguageConfigurationService;
import atg.searchadmin.nucleus.NucleusComponents;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ExtraConfig;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.workbenchui.beans.ActiveSearchProject;
import atg.vfs.VirtualFileSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class CustomizationTagsTest {

  /**
   * Both the component path of the local adapter and the handling service of the "local" content
   * source adapter.
   */
  static final String LOCAL_PATH = "/atg/searchadmin/adapter/customization/LocalCustomizationDataAdapter";

  private static final String REFINEMENT = CustomizationType.REFINEMENT_CONFIGURATION.toString();

  private static final String TERM_WEIGHTS = CustomizationType.TERM_WEIGHTS.toString();

  private final MockPageContext mPage = page();

  /** The shared local adapter, under its well-known content source adapter id "local". */
  static CustomizationDataAdapterImpl localAdapter() {
    ServiceFactory.getInstance().getContentService().addAdapter(
        new ContentSourceAdapter("local", "Local", LOCAL_PATH));
    // Cast to the implementation so the fixture can put items straight into it.
    return (CustomizationDataAdapterImpl) NucleusComponents.resolve(LOCAL_PATH);
  }

  /** Registers the adapter under its handling service and adds its content source adapter. */
  static ContentSourceAdapter adapter(String pId, Object pAdapter) {
    // The handling service is "/cust/" plus the id, and the next line registers pAdapter there, so
    // any object, even a string, can be the component.
    ContentSourceAdapter csa = new ContentSourceAdapter(pId, pId + " name", "/cust/" + pId);
    NucleusComponents.putComponent(csa.getHandlingService(), pAdapter);
    ServiceFactory.getInstance().getContentService().addAdapter(csa);
    return csa;
  }

  static void languages() {
    LanguageConfigurationService languages =
        ServiceFactory.getInstance().getLanguageConfigurationService();
    // Codes en, fr and de are the languages that items and the language selection refer to.
    languages.addLanguage("english", "en");
    languages.addLanguage("french", "fr");
    languages.addLanguage("german", "de");
  }

  private static ContentSourceAdapter sLocal;

  @BeforeClass
  public static void setUpData() {
    languages();
    CustomizationDataAdapterImpl local = localAdapter();
    sLocal = ServiceFactory.getInstance().getContentService().getContentSourceAdapterById("local");
    // One refinement item with no language, then term weight items in en, in fr and with no
    // language; the expected order of the byType items follows this order.
    local.putCustomizationItem(CustomizationType.REFINEMENT_CONFIGURATION,
        new CustomizationItemImpl("custRc1", "Colors", "by color", null));
    local.putCustomizationItem(CustomizationType.TERM_WEIGHTS,
        new CustomizationItemImpl("custTw1", "Weights en", "english weights", "en"));
    local.putCustomizationItem(CustomizationType.TERM_WEIGHTS,
        new CustomizationItemImpl("custTw2", "Weights fr", null, "fr"));
    local.putCustomizationItem(CustomizationType.TERM_WEIGHTS,
        new CustomizationItemImpl("custTw3", "Weights", null, null));

    FileCustomizationAdapter file = new FileCustomizationAdapter();
    // Auto-apply makes the adaptors facet mark this adapter unavailable and the byType tag list it
    // among the adapters.
    file.setAutoApplyAll(true);
    // Its root path comes back as the location parameter of the filesystem location key.
    file.setVirtualFileSystems(new VirtualFileSystem[] {new VirtualFileSystem("/data/facets")});
    file.putCustomizationItem(CustomizationType.REFINEMENT_CONFIGURATION,
        new CustomizationItemImpl("custRc2", "Sizes", null, null));
    ContentSourceAdapter fileCsa = adapter("custFile", file);

    // A proxy adapter given a remote address; its item custTw9 is expected among the term weights
    // and under en.
    CustomizationDataAdapterProxy remote = new CustomizationDataAdapterProxy();
    remote.setRemoteHost("remotehost");
    remote.setRemotePort(8860);
    remote.setRemoteCustomizationDataAdapterNucleusPath("/remote/Adapter");
    remote.putCustomizationItem(CustomizationType.TERM_WEIGHTS,
        new CustomizationItemImpl("custTw9", "Remote weights", null, "en"));
    adapter("custRemote", remote);
    // A registered component that is not an adapter; the byType test expects it to be skipped.
    adapter("custBroken", "not an adapter");
    // Its handling service "/cust/none" is never registered, and the tests expect it as an
    // unavailable adapter.
    ContentSourceAdapter missing = new ContentSourceAdapter("custMissing", "Missing", "/cust/none");
    ServiceFactory.getInstance().getContentService().addAdapter(missing);

    SearchProject p1 = new SearchProject("custP1", "Project 1");
    List<ProjectCustomizationDataSelection> selections = p1.getCustomizationDataSelections();
    selections.add(new ProjectCustomizationDataSelection(sLocal, REFINEMENT, "custRc1"));
    // Selects the whole file adapter with no item ids; the active project test expects its item
    // custRc2 as well.
    selections.add(new ProjectCustomizationDataSelection(fileCsa, REFINEMENT));
    // custGone is never put into any adapter, so it turns up as an unavailable item with a
    // warning.
    selections.add(new ProjectCustomizationDataSelection(sLocal, TERM_WEIGHTS, "custTw1", "custGone"));
    selections.add(new ProjectCustomizationDataSelection(missing, TERM_WEIGHTS));
    ProjectCustomizationDataSelection languageSelection = new ProjectCustomizationDataSelection(
        sLocal, CustomizationType.LANGUAGE_CONFIGURATION.toString(), "en", "fr");
    // Dictionaries for en only; fr is selected with none.
    languageSelection.setExtraConfig(new ExtraConfig("en=dictA,dictB"));
    selections.add(languageSelection);
    SearchProject p2 = new SearchProject("custP2", "Project 2");
    // Project 2 also uses custRc1, so both projects are expected for that item.
    p2.getCustomizationDataSelections().add(
        new ProjectCustomizationDataSelection(sLocal, REFINEMENT, "custRc1"));
    ServiceFactory.getInstance().getSearchProjectService().addSearchProject(p1);
    ServiceFactory.getInstance().getSearchProjectService().addSearchProject(p2);
  }

  /** The ids of this class's beans, in order, marked "!" if unavailable. */
  static List<String> ids(Object pBeans) {
    List<String> ids = new ArrayList<String>();
    for (Object o : (Collection<?>) pBeans) {
      CustomizationItemBean bean = (CustomizationItemBean) o;
      String id = String.valueOf(bean.getId());
      // A null id is the default row and is kept as "null"; other ids are kept only with this
      // fixture's prefixes or when they are exactly "local".
      if (bean.getId() == null || id.startsWith("cust") || id.startsWith("local_cust")
          || id.equals("local")) {
        // A "!" suffix marks a bean reported unavailable.
        ids.add(id + (bean.isAvailable() ? "" : "!"));
      }
    }
    return ids;
  }

  static CustomizationItemBean bean(Object pBeans, String pId) {
    for (Object o : (Collection<?>) pBeans) {
      if (pId.equals(((CustomizationItemBean) o).getId())) {
        return (CustomizationItemBean) o;
      }
    }
    // Null when absent, so a later getter call on it fails the test with a NullPointerException.
    return null;
  }

  @Test
  public void adaptorsFacetListsAdaptersOfRefinementConfigurations() throws Exception {
    GetAdaptorsFacetTagWrapper tag = new GetAdaptorsFacetTagWrapper();
    tag.setVarItems("items");
    run(tag, null, mPage);
    Object items = mPage.getAttribute("items");
    // the auto-apply adapter's item is not available
    assertEquals(Arrays.asList("local", "custFile!"), ids(items));
    CustomizationItemBean local = bean(items, "local");
    // The local adapter's name is its name key; location keys tell local adapters from filesystem
    // ones.
    assertEquals("Local", local.getNameKey());
    assertEquals("customization_adaptor_location.local", local.getLocationKey());
    assertFalse(local.isAutoApply());
    CustomizationItemBean file = bean(items, "custFile");
    assertTrue(file.isAutoApply());
    assertEquals("customization_adaptor_location.filesystem", file.getLocationKey());
    assertArrayEquals(new Object[] {"/data/facets"}, file.getLocationParams());
  }

  @Test
  public void allCustomizationsByTypeOfActiveProject() throws Exception {
    ActiveSearchProject active = TagManager.getActiveSearchProjectBean(mPage);
    // The tag reads the project from the active project bean, so changing its id here changes what
    // the tag returns.
    active.setActiveProjectId("custP1");
    GetAllCustomizationsByTypeTag tag = new GetAllCustomizationsByTypeTag();
    tag.setVarItems("ids");
    run(tag, null, mPage);
    // Each entry is "FacetSet_" followed by the adapter id, then "_" and the item id.
    assertEquals(Arrays.asList("FacetSet_local_custRc1", "FacetSet_custFile_custRc2"),
        mPage.getAttribute("ids"));

    // An unknown project gives an empty list rather than an exception; the same tag instance is
    // run again.
    active.setActiveProjectId("custUnknown");
    run(tag, null, mPage);
    assertEquals(new ArrayList<String>(), mPage.getAttribute("ids"));
  }

  @Test
  public void customizationsAdaptersOfLanguage() throws Exception {
    LanguageConfigurationService languages =
        ServiceFactory.getInstance().getLanguageConfigurationService();
    languages.addLanguageAdapter("custLanguage", "custAdapterA");
    // Two adapters for one language; the expected list keeps the order in which they were added.
    languages.addLanguageAdapter("custLanguage", "custAdapterB");
    mPage.setAttribute("language", "custLanguage");
    GetCustomizationsAdaptersTagWrapper tag = new GetCustomizationsAdaptersTagWrapper();
    tag.setVar("adapters");
    tag.setLanguageId("${language}");
    run(tag, null, mPage);
    List<String> names = new ArrayList<String>();
    for (Object bean : (Collection<?>) mPage.getAttribute("adapters")) {
      names.add(((CustomizationsAdapterBean) bean).getAdaptor());
    }
    assertEquals(Arrays.asList("custAdapterA", "custAdapterB"), names);
  }

  private GetCustomizationsByTypeTagWrapper byType(String pType) {
    // Read by the tag through the "${type}" expression below.
    mPage.setAttribute("type", pType);
    GetCustomizationsByTypeTagWrapper tag = new GetCustomizationsByTypeTagWrapper();
    tag.setCustomizationType("${type}");
    tag.setVarItems("items");
    tag.setVarAdapters("adapters");
    return tag;
  }

  @Test
  public void customizationsByTypeWithUnavailableSelectionsAndLanguages() throws Exception {
    GetCustomizationsByTypeTagWrapper tag = byType(TERM_WEIGHTS);
    // With a default item name set, the expected list starts with a bean whose id is null.
    tag.setVarItemsByLanguage("byLanguage");
    tag.setDefaultItemName("None");
    tag.setProjectId("custP1");
    run(tag, null, mPage);
    Object items = mPage.getAttribute("items");
    // the broken adapter is skipped, the others listed; the project's lost item comes last
    assertEquals(Arrays.asList("null", "local_custTw1", "local_custTw2", "local_custTw3",
        "custRemote_custTw9", "local_custGone!"), ids(items));
    CustomizationItemBean tw1 = bean(items, "local_custTw1");
    assertEquals("Weights en", tw1.getNameValue());
    assertEquals("english weights", tw1.getDescription());
    assertEquals("en", tw1.getLanguage());
    // For items the location key is the adapter's name, not a customization_adaptor_location key.
    assertEquals("Local", tw1.getLocationKey());
    assertEquals("term_weights", tw1.getType().getId());
    // Of this fixture's adapters only the missing one is listed here, unavailable, with the key
    // for a local external location.
    assertEquals(Arrays.asList("custMissing!"), ids(mPage.getAttribute("adapters")));
    assertEquals("customization_adaptor_location.localExternal",
        bean(mPage.getAttribute("adapters"), "custMissing").getLocationKey());
    Map<?, ?> byLanguage = (Map<?, ?>) mPage.getAttribute("byLanguage");
    List<Object> keys = new ArrayList<Object>(byLanguage.keySet());
    // Groups follow language order, and items with no language go under the empty key, which comes
    // last.
    assertTrue(keys.indexOf("en") < keys.indexOf("fr"));
    assertEquals("", keys.get(keys.size() - 1));
    assertEquals(Arrays.asList("local_custTw1", "custRemote_custTw9"), ids(byLanguage.get("en")));
    // The lost custGone selection adds exactly this one warning to the request's messages.
    assertEquals(Arrays.asList("Some term weights items are no longer available."),
        TagManager.getMessages(mPage).getWarningMessages());
  }

  @Test
  public void customizationsByTypeListsAutoApplyAdaptersAndNothingForUnknownType()
      throws Exception {
    // Without a project, items hold only local's custRc1, while the auto-applying file adapter
    // appears among the adapters.
    run(byType(REFINEMENT), null, mPage);
    assertEquals(Arrays.asList("local_custRc1"), ids(mPage.getAttribute("items")));
    assertEquals(Arrays.asList("custFile"), ids(mPage.getAttribute("adapters")));
    assertEquals("customization_adaptor_location.filesystem",
        bean(mPage.getAttribute("adapters"), "custFile").getLocationKey());

    // An unknown type sets both attributes to empty lists.
    run(byType("custNoSuchType"), null, mPage);
    assertEquals(new ArrayList<Object>(), mPage.getAttribute("items"));
    assertEquals(new ArrayList<Object>(), mPage.getAttribute("adapters"));
  }

  @Test
  public void customizationsLanguageMarksSelectedLanguagesAndTheirDictionaries()
      throws Exception {
    GetCustomizationsLanguageTag tag = new GetCustomizationsLanguageTag();
    tag.setVar("languages");
    tag.setProjectId("custP1");
    run(tag, null, mPage);
    // These stay null if the tag leaves out a language, and the assertions below then fail with a
    // NullPointerException.
    CustomizationsLanguageBean english = null;
    CustomizationsLanguageBean french = null;
    CustomizationsLanguageBean german = null;
    for (Object o : (Collection<?>) mPage.getAttribute("languages")) {
      CustomizationsLanguageBean bean = (CustomizationsLanguageBean) o;
      if (bean.getLanguage().equals("en")) {
        english = bean;
      } else if (bean.getLanguage().equals("fr")) {
        french = bean;
      } else if (bean.getLanguage().equals("de")) {
        german = bean;
      }
    }
    assertTrue(english.isSelected());
    // The dictionaries come from the selection's extra config entry for en.
    assertEquals("dictA,dictB", english.getSelectedDictionaries());
    assertTrue(french.isSelected());
    assertNull(french.getSelectedDictionaries());
    assertFalse(german.isSelected());

    // An unknown project aborts the page with a CriticalUIException wrapping
    // ObjectNotFoundException, unlike the active project tag.
    tag.setProjectId("custUnknown");
    try {
      run(tag, null, mPage);
      throw new AssertionError("an unknown project must abort the page");
    } catch (CriticalUIException e) {
      assertTrue(e.getCause() instanceof ObjectNotFoundException);
    }
  }

  @Test
  public void projectsByCustomizationItem() throws Exception {
    mPage.setAttribute("item", "custRc1");
    GetProjectsByCustomizationItemTagWrapper tag = new GetProjectsByCustomizationItemTagWrapper();
    tag.setVar("projects");
    tag.setItemId("${item}");
    // The item type is a lower-case type id, matched together with the item id.
    tag.setItemType("refinement_configuration");
    run(tag, null, mPage);
    List<String> ids = new ArrayList<String>();
    for (Object project : (Collection<?>) mPage.getAttribute("projects")) {
      ids.add(((SearchProject) project).getId());
    }
    // Both projects select custRc1 as a refinement configuration, in the order they were added.
    assertEquals(Arrays.asList("custP1", "custP2"), ids);

    // The same item id under another type matches no project.
    tag.setItemType("term_weights");
    run(tag, null, mPage);
    assertEquals(new ArrayList<Object>(), mPage.getAttribute("projects"));
  }
}
