/*
 * Checks the tag that turns a project's customization selections into beans and splits them into a
 * pre-index and a post-index list. setUpData registers, once per class, items on the local adapter
 * from CustomizationTagsTest, plus adapters for files, a remote proxy and an external source. It
 * also builds one adapter directly, and projects pcP1 and pcP2 with an index, content sources and
 * a German text processing option set. Tests read the lists through ids, where a trailing "!"
 * marks an item that is not available. They check warnings and language errors through
 * TagManager's page messages.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static atg.searchadmin.adminui.taglib.beans.CustomizationTagsTest.adapter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchIndex;
import atg.search.adapter.customization.CustomizationDataAdapterImpl;
import atg.search.adapter.customization.CustomizationDataAdapterProxy;
import atg.search.adapter.customization.CustomizationType;
import atg.searchadmin.adapter.customization.CustomizationItemImpl;
import atg.searchadmin.adapter.customization.FileCustomizationAdapter;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetProjectCustomizationsTagWrapper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.BaseSyncTask;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ContentSourceSetCustomizationDataSelection;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionBase;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.vfs.VirtualFileSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class ProjectCustomizationsTagTest {

  /**
   * Selections name their customization type by these strings.
   */
  private static final String PROJECT_TPO =
      CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS.toString();

  private static final String LANGUAGES = CustomizationType.LANGUAGE_CONFIGURATION.toString();

  private static final String TERM_WEIGHTS = CustomizationType.TERM_WEIGHTS.toString();

  private static final String REFINEMENT = CustomizationType.REFINEMENT_CONFIGURATION.toString();

  private final MockPageContext mPage = page();

  /**
   * The local adapter, looked up by id after CustomizationTagsTest.localAdapter() runs; every
   * project in these tests selects items from it.
   */
  private static ContentSourceAdapter sLocal;

  /**
   * pcP2's index, later shared with pcP4 in the language check.
   */
  private static SearchIndex sIndex;

  @BeforeClass
  public static void setUpData() {
    CustomizationTagsTest.languages();
    CustomizationDataAdapterImpl local = CustomizationTagsTest.localAdapter();
    sLocal = ServiceFactory.getInstance().getContentService().getContentSourceAdapterById("local");
    // Local items: a project TPO and term weights in English, term weights in French, and the
    // English language configuration. The selections below refer to them by id.
    local.putCustomizationItem(CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS,
        new CustomizationItemImpl("pcTpo", "Project options", null, "en"));
    local.putCustomizationItem(CustomizationType.LANGUAGE_CONFIGURATION,
        new CustomizationItemImpl("en", "english", null, null));
    local.putCustomizationItem(CustomizationType.TERM_WEIGHTS,
        new CustomizationItemImpl("pcTw", "Weights", null, "en"));
    local.putCustomizationItem(CustomizationType.TERM_WEIGHTS,
        new CustomizationItemImpl("pcTwFr", "Poids", null, "fr"));

    FileCustomizationAdapter file = new FileCustomizationAdapter();
    // With auto-apply and two file systems, a selection naming no item shows as a single bean
    // whose location parameters join the paths as "/a, /b".
    file.setAutoApplyAll(true);
    file.setVirtualFileSystems(new VirtualFileSystem[] {
        new VirtualFileSystem("/a"), new VirtualFileSystem("/b")});
    ContentSourceAdapter fileCsa = adapter("pcFile", file);
    CustomizationDataAdapterProxy remote = new CustomizationDataAdapterProxy();
    // The remote item pcRc is expected with its name "Facets" but no edit URL.
    remote.putCustomizationItem(CustomizationType.REFINEMENT_CONFIGURATION,
        new CustomizationItemImpl("pcRc", "Facets", null, null));
    ContentSourceAdapter remoteCsa = adapter("pcRemote", remote);
    CustomizationDataAdapterImpl external = new CustomizationDataAdapterImpl();
    external.setAutoApplyAll(true);
    ContentSourceAdapter externalCsa = adapter("pcExt", external);
    // Built directly with location /pc/none rather than through adapter(). Its selection comes
    // back unavailable in the post list, with the localExternal location key and that path.
    ContentSourceAdapter missing = new ContentSourceAdapter("pcMissing", "Missing", "/pc/none");

    SearchProject p1 = new SearchProject("pcP1", "Project 1");
    List<ProjectCustomizationDataSelection> selections = p1.getCustomizationDataSelections();
    // Expected split for pcP1: TPO, language and refinement selections go to the pre list and term
    // weights to the post list, each in selection order. Named items become adapterId_itemId and a
    // selection without items becomes the adapter id. pcGone names no registered item, so it is
    // marked unavailable.
    selections.add(new ProjectCustomizationDataSelection(sLocal, PROJECT_TPO, "pcTpo"));
    selections.add(new ProjectCustomizationDataSelection(sLocal, LANGUAGES, "en"));
    // Two item ids in one selection produce two beans.
    selections.add(new ProjectCustomizationDataSelection(sLocal, TERM_WEIGHTS, "pcTw", "pcGone"));
    selections.add(new ProjectCustomizationDataSelection(fileCsa, REFINEMENT));
    selections.add(new ProjectCustomizationDataSelection(missing, TERM_WEIGHTS));
    selections.add(new ProjectCustomizationDataSelection(remoteCsa, REFINEMENT, "pcRc"));
    selections.add(new ProjectCustomizationDataSelection(externalCsa, REFINEMENT));

    // project 2 allows English only: French term weights and a German content set are wrong
    SearchProject p2 = new SearchProject("pcP2", "Project 2");
    selections = p2.getCustomizationDataSelections();
    // The language is selected as "EN"; the language check still accepts the English pcTw and
    // flags only the French pcTwFr.
    selections.add(new ProjectCustomizationDataSelection(sLocal, LANGUAGES, "EN"));
    selections.add(new ProjectCustomizationDataSelection(sLocal, TERM_WEIGHTS, "pcTw", "pcTwFr"));
    selections.add(new ProjectCustomizationDataSelection(sLocal, PROJECT_TPO, "pcTpo"));
    SearchProjectService projects = ServiceFactory.getInstance().getSearchProjectService();
    projects.addSearchProject(p1);
    projects.addSearchProject(p2);
    sIndex = new SearchIndex("pcIndex");
    // Of the two projects set up here only pcP2 has an index, so only its content sources enter
    // its language check.
    p2.setIndex(sIndex);
    LogicalPartition partition = new LogicalPartition("pcPartition");
    sIndex.getLogicalPartitions().add(partition);
    projects.addContentSource(partition, new ContentSource("pcCs1", "Content 1"));
    projects.addContentSource(partition, new ContentSource("pcCs2", "Content 2"));
    // Content set pcCs1 selects the TPO set pcTpoDe, whose language option DE lies outside pcP2's
    // English; this produces the German error. pcCs2 has no TPO of its own.
    ServiceFactory.getInstance().getContentService().addContentSourceSetCustomizationDataSelection(
        "pcCs1", new ContentSourceSetCustomizationDataSelection(sLocal,
            CustomizationType.CONTENT_SET_TEXT_PROCESSING_OPTIONS.toString(), "pcTpoDe"));
    TextProcessingOptionsSet german = new TextProcessingOptionsSet("pcTpoDe", "German", "pcP2");
    german.getOptions().put("language", new TextProcessingOptionBase("DE"));
    CustomizationsServiceFactory.getInstance().getTextProcessingOptionsService().addTPOSet(german);
  }

  /**
   * Turns a list of beans into ids, adding "!" to each one that is not available.
   */
  private static List<String> ids(Object pBeans) {
    List<String> ids = new ArrayList<String>();
    for (Object o : (Collection<?>) pBeans) {
      CustomizationItemBean bean = (CustomizationItemBean) o;
      ids.add(bean.getId() + (bean.isAvailable() ? "" : "!"));
    }
    return ids;
  }

  /**
   * Every test reads the two lists under the names pre and post.
   */
  private GetProjectCustomizationsTagWrapper tag() {
    GetProjectCustomizationsTagWrapper tag = new GetProjectCustomizationsTagWrapper();
    tag.setVarPreIndex("pre");
    tag.setVarPostIndex("post");
    return tag;
  }

  @Test
  public void projectItemsSplitIntoPreAndPostIndexLists() throws Exception {
    mPage.setAttribute("project", "pcP1");
    GetProjectCustomizationsTagWrapper tag = tag();
    tag.setProjectId("${project}");
    run(tag, null, mPage);
    assertEquals(Arrays.asList("local_pcTpo", "local_en", "pcFile", "pcRemote_pcRc", "pcExt"),
        ids(mPage.getAttribute("pre")));
    assertEquals(Arrays.asList("local_pcTw", "local_pcGone!", "pcMissing!"),
        ids(mPage.getAttribute("post")));

    List<?> pre = (List<?>) mPage.getAttribute("pre");
    CustomizationItemBean tpo = (CustomizationItemBean) pre.get(0);
    assertEquals("Project options", tpo.getNameValue());
    assertEquals("en", tpo.getLanguage());
    assertEquals("Local", tpo.getLocationKey());
    // The edit URL carries both the item id and the project id.
    assertEquals("/searchadmin/customizations/project_tpo/edit.jsp?itemId=pcTpo&projectId=pcP1",
        tpo.getNameUrl());
    // The language item shows its id as a name key rather than a name value.
    assertEquals("en", ((CustomizationItemBean) pre.get(1)).getNameKey());
    CustomizationItemBean file = (CustomizationItemBean) pre.get(2);
    assertEquals("pcFile name", file.getNameKey());
    assertArrayEquals(new Object[] {"/a, /b"}, file.getLocationParams());
    CustomizationItemBean remote = (CustomizationItemBean) pre.get(3);
    assertEquals("Facets", remote.getNameValue());
    assertNull(remote.getNameUrl());
    assertArrayEquals(new Object[] {"/cust/pcExt"}, ((CustomizationItemBean) pre.get(4)).getLocationParams());
    CustomizationItemBean missing = (CustomizationItemBean) ((List<?>) mPage.getAttribute("post")).get(2);
    assertEquals("customization_adaptor_location.localExternal", missing.getLocationKey());
    assertArrayEquals(new Object[] {"/pc/none"}, missing.getLocationParams());
    // Unavailable items add this single warning to the page messages.
    assertEquals(Arrays.asList("Some customization items of this project are no longer available."),
        TagManager.getMessages(mPage).getWarningMessages());
  }

  @Test
  public void syncTaskSelectionsWithDefaultTpo() throws Exception {
    // pcP3 is never registered with the service; the tag reaches it through the task.
    SearchProject project = new SearchProject("pcP3", "Project 3");
    project.getCustomizationDataSelections().add(
        new ProjectCustomizationDataSelection(sLocal, TERM_WEIGHTS, "pcTwFr"));
    BaseSyncTask task = new BaseSyncTask(project, null);
    task.getCustomDataSelections().add(
        new ProjectCustomizationDataSelection(sLocal, TERM_WEIGHTS, "pcTw"));
    mPage.setAttribute("task", task);
    GetProjectCustomizationsTagWrapper tag = tag();
    tag.setBaseSyncTask("${task}");
    // The task's own term weights selection pcTw replaces the project's pcTwFr in the post list.
    // With showDefaultTPO and no TPO selection, the pre list holds one default entry: empty id,
    // the default name key, the Local location and language en.
    tag.setShowDefaultTPO("true");
    run(tag, null, mPage);
    assertEquals(Arrays.asList("local_pcTw"), ids(mPage.getAttribute("post")));
    CustomizationItemBean defaultTpo =
        (CustomizationItemBean) ((List<?>) mPage.getAttribute("pre")).get(0);
    assertEquals(1, ((List<?>) mPage.getAttribute("pre")).size());
    assertEquals("", defaultTpo.getId());
    assertEquals("project_index_customizations.template.project.tpo.default",
        defaultTpo.getNameKey());
    assertEquals("Local", defaultTpo.getLocationKey());
    assertEquals("en", defaultTpo.getLanguage());
  }

  @Test
  public void unknownProjectIsADeletedObject() throws Exception {
    GetProjectCustomizationsTagWrapper tag = tag();
    tag.setProjectId("pcUnknown");
    try {
      run(tag, null, mPage);
      // Reached only when the tag returns normally; an AssertionError is not a
      // DeletedObjectException, so the catch lets it fail the test.
      throw new AssertionError("an unknown project must abort the page");
    } catch (DeletedObjectException e) {
      assertEquals("error_message.object.not.found.by.id", e.getMessageKey());
      assertEquals("confirm_object.project", e.getObjectKey());
    }
  }

  @Test
  public void languageCheckReportsItemsAndContentOutsideProjectLanguages() throws Exception {
    GetProjectCustomizationsTagWrapper tag = tag();
    tag.setProjectId("pcP2");
    tag.setCheckLanguages("true");
    tag.setVarHasLanguageErrors("errors");
    run(tag, null, mPage);
    List<?> post = (List<?>) mPage.getAttribute("post");
    assertFalse(((CustomizationItemBean) post.get(0)).isLanguageError());
    // pcTw is English and passes; pcTwFr is French and is flagged.
    assertTrue(((CustomizationItemBean) post.get(1)).isLanguageError());
    assertEquals(Boolean.TRUE, mPage.getAttribute("errors"));
    // One error names the customization that has items only outside the project's languages, the
    // other the content languages that no TPO covers.
    assertEquals(Arrays.asList("The Term Weights customization has no items for the languages [French].",
        "The text processing options do not cover the languages [German]."),
        TagManager.getMessages(mPage).getErrorMessages());

    // without a mismatch the flag is false and nothing is reported
    MockPageContext page = page();
    // A fresh page keeps pcP2's messages out of this check.
    tag = tag();
    tag.setProjectId("pcP1");
    tag.setCheckLanguages("true");
    tag.setVarHasLanguageErrors("errors");
    run(tag, null, page);
    assertEquals(Boolean.FALSE, page.getAttribute("errors"));
    assertEquals(new ArrayList<String>(), TagManager.getMessages(page).getErrorMessages());

    // a project TPO that is gone gives no language to content without a TPO of its own
    SearchProject p4 = new SearchProject("pcP4", "Project 4");
    p4.getCustomizationDataSelections().add(
        new ProjectCustomizationDataSelection(sLocal, PROJECT_TPO, "pcTpoGone"));
    // pcP4 shares pcP2's index, so pcCs1 still brings in the German TPO set.
    p4.setIndex(sIndex);
    ServiceFactory.getInstance().getSearchProjectService().addSearchProject(p4);
    page = page();
    tag = tag();
    tag.setProjectId("pcP4");
    tag.setCheckLanguages("true");
    run(tag, null, page);
    // No hasLanguageErrors var is set here, yet the error is still reported; the TPO that is gone
    // is listed as unavailable in the pre list.
    assertEquals(Arrays.asList("local_pcTpoGone!"), ids(page.getAttribute("pre")));
    assertEquals(Arrays.asList("The text processing options do not cover the languages [German]."),
        TagManager.getMessages(page).getErrorMessages());
  }
}
