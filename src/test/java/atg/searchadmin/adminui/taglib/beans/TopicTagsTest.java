/*
 * Tests the topic tags, which report the categorization status of a topic within a project, the
 * index of a topic set among sets sorted by name, and the topic sets of the active project. Setup
 * registers two topic sets, four topics (one of them a child, one with no set) and two projects.
 * Both projects select the Products set, and only one has a current index. Each test runs a tag
 * against a mock page and reads the variable it exported.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.repository.search.routing.beans.SearchIndex;
import atg.searchadmin.adminui.taglib.beans.GetTopicContentItemsCategorizationStatusTag.CategorizingBean;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetTopicContentItemsCategorizationStatusTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetTopicSetIndexTagWrapper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.Topic;
import atg.searchadmin.repository.beans.TopicSet;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.TopicService;
import atg.searchadmin.repository.service.TopicServiceFactory;
import atg.searchadmin.workbenchui.beans.ActiveSearchProject;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class TopicTagsTest {

  /**
   * Sorted by name, "Areas" comes before "Products", so Products is expected at index 1.
   */
  private static final TopicSet PRODUCTS = new TopicSet("topicProducts", "Products");

  private static final TopicSet AREAS = new TopicSet("topicAreas", "Areas");

  private final MockPageContext mPage = page();

  @BeforeClass
  public static void setUpData() {
    TopicService topics = TopicServiceFactory.getInstance().getTopicService();
    topics.addTopicSet(PRODUCTS);
    topics.addTopicSet(AREAS);
    // Cars is a top-level topic in Products and Sedans is its child. Loose belongs to no topic
    // set.
    Topic cars = new Topic("topicCars", PRODUCTS, null);
    topics.addTopic(cars);
    topics.addTopic(new Topic("topicSedans", PRODUCTS, cars));
    topics.addTopic(new Topic("topicNorth", AREAS, null));
    topics.addTopic(new Topic("topicLoose", null, null));
    ContentSourceAdapter local = new ContentSourceAdapter("topicLocal", "Local", "/topic/none");
    SearchProject indexed = new SearchProject("topicIndexed", "Indexed");
    // The data selection uses the customization type string "Topics" to pick the Products set.
    indexed.getCustomizationDataSelections().add(
        new ProjectCustomizationDataSelection(local, "Topics", "topicProducts"));
    // Only this project has a current index. Fresh has the same selection and no index, which is
    // what gives "not_indexed".
    indexed.setCurrentIndex(new SearchIndex("topicIndex"));
    SearchProject fresh = new SearchProject("topicFresh", "Fresh");
    fresh.getCustomizationDataSelections().add(
        new ProjectCustomizationDataSelection(local, "Topics", "topicProducts"));
    SearchProjectService projects = ServiceFactory.getInstance().getSearchProjectService();
    projects.addSearchProject(indexed);
    projects.addSearchProject(fresh);
  }

  /**
   * Removes any earlier "status" so a null result cannot be left over from a previous call. It
   * returns the status of the exported CategorizingBean, or null when no bean was exported.
   */
  private String status(String pTopicId, String pProjectId) throws Exception {
    mPage.removeAttribute("status");
    mPage.setAttribute("project", pProjectId);
    GetTopicContentItemsCategorizationStatusTagWrapper tag =
        new GetTopicContentItemsCategorizationStatusTagWrapper();
    tag.setVar("status");
    tag.setTopicId(pTopicId);
    tag.setActiveProjectId("${project}");
    run(tag, null, mPage);
    CategorizingBean bean = (CategorizingBean) mPage.getAttribute("status");
    return bean == null ? null : bean.getStatus();
  }

  @Test
  public void categorizationStatusOfTheTopicSetInTheProject() throws Exception {
    // Sedans is a child topic, yet it gets the status of its set Products in the indexed project.
    assertEquals("categorized", status("topicSedans", "topicIndexed"));
    // The topic's set is selected, but the project has no current index.
    assertEquals("not_indexed", status("topicCars", "topicFresh"));
    // The project does not select the Areas set.
    assertEquals("not_a_part", status("topicNorth", "topicIndexed"));
    // A topic with no set gives no bean at all.
    assertNull(status("topicLoose", "topicIndexed"));
  }

  @Test
  public void categorizationStatusOfUnknownTopicOrProjectIsADeletedObject() throws Exception {
    // Each row holds a topic id, a project id and the expected object key. The first row has an
    // unknown topic, and the second has a known topic with an unknown project.
    for (String[] c : new String[][] {{"topicUnknown", "topicIndexed", "confirm_object.topic"},
        {"topicCars", "topicUnknown", "confirm_object.project"}}) {
      try {
        status(c[0], c[1]);
        // An AssertionError escapes the DeletedObjectException handler and fails the test.
        throw new AssertionError("must abort for " + c[0] + " " + c[1]);
      } catch (DeletedObjectException e) {
        assertEquals("error_message.object.not.found.by.id", e.getMessageKey());
        assertEquals(c[2], e.getObjectKey());
      }
    }
  }

  @Test
  public void topicSetIndexAmongSetsSortedByName() throws Exception {
    mPage.setAttribute("set", PRODUCTS);
    GetTopicSetIndexTagWrapper tag = new GetTopicSetIndexTagWrapper();
    tag.setVar("index");
    tag.setTopicSet("${set}");
    run(tag, null, mPage);
    // Zero-based: Products follows Areas.
    assertEquals(Integer.valueOf(1), mPage.getAttribute("index"));
  }

  @Test
  public void topicSetsOfTheActiveProject() throws Exception {
    ActiveSearchProject active = TagManager.getActiveSearchProjectBean(mPage);
    // This tag is used directly instead of through an EL wrapper, and it reads the project from
    // the active project bean.
    GetTopicSetsOfActiveSearchProjectTag tag = new GetTopicSetsOfActiveSearchProjectTag();
    tag.setVar("sets");
    // The finally block clears the active project id even when an assertion fails.
    try {
      active.setActiveProjectId("topicFresh");
      run(tag, null, mPage);
      // Fresh selects only the Products set.
      assertEquals(Arrays.asList(PRODUCTS), mPage.getAttribute("sets"));

      active.setActiveProjectId("topicUnknown");
      run(tag, null, mPage);
      // An unknown project gives an empty list instead of the DeletedObjectException that the
      // status tag throws.
      assertEquals(Collections.emptyList(), mPage.getAttribute("sets"));

      active.setActiveProjectId(null);
      run(tag, null, mPage);
      assertEquals(Collections.emptyList(), mPage.getAttribute("sets"));
    } finally {
      active.setActiveProjectId(null);
    }
  }
}
