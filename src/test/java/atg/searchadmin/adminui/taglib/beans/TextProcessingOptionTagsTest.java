/*
 * Tests the JSP tags for text processing option sets and search analysis option sets by running
 * their EL wrappers against a mock page context. A class-level setup registers option sets, a
 * default stop-word option and two projects with the service factory singletons, which the tags
 * are expected to read. Each test then puts values into page attributes and passes them to a tag
 * as EL expressions such as "${project}". It runs the tag through run() and checks the variable
 * the tag exported into the page.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.search.adapter.customization.CustomizationType;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetOptionValuesByOptionNameTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSAOSetIndexTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSAOSetsByActiveProjectTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetTPOSetByProjectIdTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.SetTPOResourceBundleTagWrapper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionBase;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.SearchAnalysisOptionsService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.TextProcessingOptionsService;
import atg.searchadmin.repository.service.tpo.TextProcessingOption;
import atg.searchadmin.workbenchui.beans.ActiveSearchProject;
import atg.searchadmin.workbenchui.util.SAOResourceBundle;
import atg.searchadmin.workbenchui.util.TPOResourceBundle;

import java.util.Arrays;

import javax.servlet.jsp.jstl.fmt.LocalizationContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class TextProcessingOptionTagsTest {

  /**
   * Customization type string that links a project's data selection to text processing option
   * sets.
   */
  private static final String PROJECT_TPO =
      CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS.toString();

  /**
   * The three SAO sets of project tpoP1 are registered in the order B, a, C. The expected order A,
   * B, C holds only if names are compared without regard to case, because "a set" is lowercase.
   */
  private static final TextProcessingOptionsSet SAO_B =
      new TextProcessingOptionsSet("tpoSaoB", "B set", "tpoP1");

  private static final TextProcessingOptionsSet SAO_A =
      new TextProcessingOptionsSet("tpoSaoA", "a set", "tpoP1");

  private static final TextProcessingOptionsSet SAO_C =
      new TextProcessingOptionsSet("tpoSaoC", "C set", "tpoP1");

  /**
   * JUnit 4 makes a new test instance for each test method, so each test gets its own mock page
   * and page attributes do not carry over.
   */
  private final MockPageContext mPage = page();

  /**
   * Runs once before all tests. Every id has a "tpo" prefix, and the data stays registered in the
   * shared service singletons.
   */
  @BeforeClass
  public static void setUpData() {
    TextProcessingOptionsService tpo =
        CustomizationsServiceFactory.getInstance().getTextProcessingOptionsService();
    tpo.addTPOSet(new TextProcessingOptionsSet("tpoA", "Set A", "tpoP1"));
    tpo.addTPOSet(new TextProcessingOptionsSet("tpoB", "Set B", "tpoP1"));
    // Default values for the tpoStopWords option are "a" and "the". The tag falls back to these
    // when no set is passed.
    tpo.addOption(new TextProcessingOption("tpoStopWords", "a", "the"));
    ContentSourceAdapter local = new ContentSourceAdapter("tpoLocal", "Local", "/tpo/none");
    SearchProject p1 = new SearchProject("tpoP1", "Project 1");
    // Project tpoP1 selects tpoA and then tpoB, and the first test expects the last one, tpoB.
    p1.getCustomizationDataSelections().add(
        new ProjectCustomizationDataSelection(local, PROJECT_TPO, "tpoA", "tpoB"));
    SearchProject p2 = new SearchProject("tpoP2", "Project 2");
    // Project tpoP2 selects a set id that is never registered, so resolving its set should end in
    // a DeletedObjectException.
    p2.getCustomizationDataSelections().add(
        new ProjectCustomizationDataSelection(local, PROJECT_TPO, "tpoGone"));
    ServiceFactory.getInstance().getSearchProjectService().addSearchProject(p1);
    ServiceFactory.getInstance().getSearchProjectService().addSearchProject(p2);
    SearchAnalysisOptionsService sao =
        CustomizationsServiceFactory.getInstance().getSearchAnalysisOptionsService();
    sao.addSAOSet(SAO_B);
    sao.addSAOSet(SAO_A);
    sao.addSAOSet(SAO_C);
  }

  /**
   * Stores the project id as page attribute "project" and hands the tag the expression
   * "${project}". It runs the tag with a null parent and returns whatever the tag exported under
   * "set".
   */
  private Object tpoSet(String pProjectId) throws Exception {
    mPage.setAttribute("project", pProjectId);
    GetTPOSetByProjectIdTagWrapper tag = new GetTPOSetByProjectIdTagWrapper();
    tag.setVar("set");
    tag.setActiveProjectId("${project}");
    run(tag, null, mPage);
    return mPage.getAttribute("set");
  }

  @Test
  public void tpoSetOfProjectIsItsLastSelectedSet() throws Exception {
    assertEquals("tpoB", ((TextProcessingOptionsSet) tpoSet("tpoP1")).getId());
    // A blank project id yields null instead of an exception, unlike the unknown id in the next
    // test.
    assertNull(tpoSet(" "));
  }

  @Test
  public void tpoSetOfUnknownProjectOrSetIsADeletedObject() throws Exception {
    // Each row pairs a project id with its expected object key. An unknown project gives the
    // project key, while a known project whose selected set is missing gives the tpo set key.
    for (String[] c : new String[][] {{"tpoUnknown", "confirm_object.project"},
        {"tpoP2", "confirm_object.tpo_set"}}) {
      try {
        tpoSet(c[0]);
        // Reached only when the tag did not throw. AssertionError is not caught by the
        // DeletedObjectException handler, so it fails the test.
        throw new AssertionError("must abort for " + c[0]);
      } catch (DeletedObjectException e) {
        assertEquals("error_message.object.not.found.by.id", e.getMessageKey());
        assertEquals(c[1], e.getObjectKey());
      }
    }
  }

  @Test
  public void resourceBundleWrapsTheUiTextsForTpoOrSao() throws Exception {
    // Without useSAO, the exported LocalizationContext should wrap a TPOResourceBundle.
    SetTPOResourceBundleTagWrapper tag = new SetTPOResourceBundleTagWrapper();
    tag.setVar("bundle");
    run(tag, null, mPage);
    LocalizationContext context = (LocalizationContext) mPage.getAttribute("bundle");
    assertTrue(context.getResourceBundle() instanceof TPOResourceBundle);
    assertEquals("text processing options set",
        context.getResourceBundle().getString("confirm_object.tpo_set"));

    tag = new SetTPOResourceBundleTagWrapper();
    tag.setVar("bundle");
    // The expression "${true}" evaluates to true and switches the tag to the SAO bundle. The
    // context's locale should match the request locale.
    tag.setUseSAO("${true}");
    run(tag, null, mPage);
    context = (LocalizationContext) mPage.getAttribute("bundle");
    assertTrue(context.getResourceBundle() instanceof SAOResourceBundle);
    assertEquals(mPage.getRequest().getLocale(), context.getLocale());
  }

  @Test
  public void optionValuesFromTheSetOrTheDefaults() throws Exception {
    // The set's own value "of" for tpoStopWords should win over the registered defaults.
    TextProcessingOptionsSet set = new TextProcessingOptionsSet("tpoX", "X", "tpoP1");
    set.getOptions().put("tpoStopWords", new TextProcessingOptionBase("of"));
    mPage.setAttribute("options", set);
    GetOptionValuesByOptionNameTagWrapper tag = new GetOptionValuesByOptionNameTagWrapper();
    tag.setVar("values");
    tag.setOptionName("tpoStopWords");
    tag.setTextProcessingOptionsSet("${options}");
    run(tag, null, mPage);
    assertArrayEquals(new String[] {"of"}, (String[]) mPage.getAttribute("values"));

    // No set is given here, so the values come from the option registered in setUpData, which are
    // {"a", "the"}.
    tag = new GetOptionValuesByOptionNameTagWrapper();
    tag.setVar("values");
    tag.setOptionName("tpoStopWords");
    run(tag, null, mPage);
    assertArrayEquals(new String[] {"a", "the"}, (String[]) mPage.getAttribute("values"));
  }

  @Test
  public void saoSetIndexAmongTheProjectSetsSortedByName() throws Exception {
    // Among tpoP1's sets sorted by name ("a set", "B set", "C set"), SAO_B comes second, so the
    // expected index 1 is zero-based.
    mPage.setAttribute("sao", SAO_B);
    GetSAOSetIndexTagWrapper tag = new GetSAOSetIndexTagWrapper();
    tag.setVar("index");
    tag.setSaoSet("${sao}");
    run(tag, null, mPage);
    assertEquals(Integer.valueOf(1), mPage.getAttribute("index"));

    // Removed first so that a stale 1 cannot hide whether the tag exports nothing for a set that
    // is not among the project's sets.
    mPage.removeAttribute("index");
    mPage.setAttribute("sao", new TextProcessingOptionsSet("tpoSaoX", "X", "tpoP1"));
    run(tag, null, mPage);
    assertNull(mPage.getAttribute("index"));
  }

  @Test
  public void saoSetsOfActiveProjectStartWithTheDefault() throws Exception {
    ActiveSearchProject active = TagManager.getActiveSearchProjectBean(mPage);
    // The default set has no project id, so it is not one of tpoP1's own sets.
    TextProcessingOptionsSet defaultSet = new TextProcessingOptionsSet("tpoSaoD", "Default", null);
    active.setActiveProjectDefaultSAOSet(defaultSet);
    active.setActiveProjectId("tpoP1");
    GetSAOSetsByActiveProjectTagWrapper tag = new GetSAOSetsByActiveProjectTagWrapper();
    tag.setVar("sets");
    run(tag, null, mPage);
    // The default set comes first, followed by the project's sets sorted by name.
    assertEquals(Arrays.asList(defaultSet, SAO_A, SAO_B, SAO_C), mPage.getAttribute("sets"));

    // For an unknown project, only the default set is listed.
    active.setActiveProjectId("tpoUnknown");
    run(tag, null, mPage);
    assertEquals(Arrays.asList(defaultSet), mPage.getAttribute("sets"));

    // With no active project the list is empty, and even the default set is left out.
    active.setActiveProjectId(null);
    run(tag, null, mPage);
    assertEquals(Arrays.asList(), mPage.getAttribute("sets"));
    active.setActiveProjectDefaultSAOSet(null);
  }
}
