/*
 * Checks the tags that report a project's state: a status code, the content labels it shares with
 * other projects, and a language name in the reader's locale. The helper project builds and
 * registers each project with the one project service from the factory, so every test uses its own
 * "st" ids. Each tag is run against the page context of the test instance, and the test then reads
 * what the tag wrote to a page attribute.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.assertDeleted;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchIndex;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetDuplicatedContentLabelsTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetLocalizedLanguageTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetProjectStatusTagWrapper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

/** The tags that tell a project's state: its status, labels it shares, language names. */
public class ProjectStatusTagsTest {

  private final SearchProjectService mProjects = ServiceFactory.getInstance().getSearchProjectService();

  private final MockPageContext mPage = page();

  /**
   * Registers a project named id + " name". It gets an index only when labels are given, with one
   * logical partition per label: project("x", "t", "a", "b") gives partitions xLP0 labelled a and
   * xLP1 labelled b.
   */
  private SearchProject project(String pId, String pTargetType, String... pLabels) {
    SearchProject project = new SearchProject(pId, pId + " name");
    project.setTargetType(pTargetType);
    if (pLabels.length > 0) {
      project.setIndex(new SearchIndex(pId + "I"));
      for (int i = 0; i < pLabels.length; i++) {
        LogicalPartition partition = new LogicalPartition(pId + "LP" + i);
        partition.setContentLabel(pLabels[i]);
        project.getIndex().getLogicalPartitions().add(partition);
      }
    }
    mProjects.addSearchProject(project);
    return project;
  }

  private GetProjectStatusTagWrapper statusTag(String pProjectId) {
    GetProjectStatusTagWrapper tag = new GetProjectStatusTagWrapper();
    tag.setVar("status");
    tag.setProjectId(pProjectId);
    return tag;
  }

  /**
   * Runs a fresh status tag for the id and returns the value it stored under "status".
   */
  private Object status(String pProjectId) throws Exception {
    run(statusTag(pProjectId), null, mPage);
    return mPage.getAttribute("status");
  }

  @Test
  public void getProjectStatus() throws Exception {
    SearchProject content = project("stContent", "t", "stA", "stB");
    // A content source on the second partition alone raises the status to "3", and a sync task for
    // the project then raises it to "4".
    mProjects.addContentSource(content.getIndex().getLogicalPartitions().get(1), new ContentSource("stCS", "Feed"));
    assertEquals("3", status("stContent"));
    ServiceFactory.getInstance().getSyncService().addSyncTask(new SyncTask("stT1", "Task", content, null));
    assertEquals("4", status("stContent"));
  }

  @Test
  public void getProjectStatusRules() throws Exception {
    // A blank id gives "1" without any registered project.
    assertEquals("1", status(" "));
    project("stEmpty", "t", "stA");
    assertEquals("no content source", "2", status("stEmpty"));
    // A project with no index at all gets the same "2" as one whose partitions have no content
    // source.
    project("stNoIndex", "t");
    assertEquals("2", status("stNoIndex"));
    project("stBlank", "t").setNoContent(true);
    assertEquals("flagged to go without content", "3", status("stBlank"));
    // An unknown id is reported as a deleted object under the project key, not as a status.
    assertDeleted(statusTag("stNone"), "confirm_object.project");
  }

  private GetDuplicatedContentLabelsTagWrapper labelsTag(String pProjectId) {
    GetDuplicatedContentLabelsTagWrapper tag = new GetDuplicatedContentLabelsTagWrapper();
    tag.setProjectId(pProjectId);
    tag.setVarHasDuplication("hasDuplication");
    tag.setVarDuplContentLabelsMap("labels");
    return tag;
  }

  @Test
  public void getDuplicatedContentLabels() throws Exception {
    // stDup1 (production, News and Docs) shares News with stDup2 and stDup4 and Docs with stDup2.
    // stDup3 also has News but a staging target type, so it is left out. stDup5 has no labels.
    project("stDup1", "stProduction", "stNews", "stDocs");
    project("stDup2", "stProduction", "stDocs", "stBlog", "stNews");
    project("stDup3", "stStaging", "stNews");
    project("stDup4", "stProduction", "stNews");
    project("stDup5", "stProduction");
    run(labelsTag("stDup1"), null, mPage);
    assertEquals(Boolean.TRUE, mPage.getAttribute("hasDuplication"));
    // Maps each shared label to the names of the other projects that carry it; stDup1 itself is
    // never listed.
    Map<String, Set<String>> labels = new HashMap<String, Set<String>>();
    labels.put("stNews", new HashSet<String>(Arrays.asList("stDup2 name", "stDup4 name")));
    labels.put("stDocs", new HashSet<String>(Arrays.asList("stDup2 name")));
    assertEquals(labels, mPage.getAttribute("labels"));
    // Also checks the error message the tag adds to the page messages, which names the other
    // projects.
    String message = TagManager.getMessages(mPage).getErrorMessages().get(0);
    assertTrue(message, message.startsWith("Content labels are duplicated in the projects [")
               && message.contains("stDup2 name") && message.contains("stDup4 name"));
  }

  @Test
  public void getDuplicatedContentLabelsNoneOrUnknown() throws Exception {
    // An empty id leaves hasDuplication unset.
    run(labelsTag(""), null, mPage);
    assertNull(mPage.getAttribute("hasDuplication"));
    project("stOwn1", "stProduction", "stOwnA");
    // The only other project with stOwnA has a different target type, so the result is FALSE, an
    // empty map and no error message.
    project("stOwn2", "stStaging", "stOwnA");
    run(labelsTag("stOwn1"), null, mPage);
    assertEquals(Boolean.FALSE, mPage.getAttribute("hasDuplication"));
    assertEquals(new HashMap<String, Set<String>>(), mPage.getAttribute("labels"));
    assertEquals(0, TagManager.getMessages(mPage).getErrorMessages().size());
    assertDeleted(labelsTag("stNone"), "confirm_object.project");
  }

  @Test
  public void getLocalizedLanguage() throws Exception {
    // Page context whose request reports the German locale, so the name of "fr" is expected in
    // German.
    MockPageContext german = new MockPageContext(null, new MockHttpServletRequest() {
      @Override
      public Locale getLocale() {
        return Locale.GERMAN;
      }
    });
    GetLocalizedLanguageTagWrapper tag = new GetLocalizedLanguageTagWrapper();
    tag.setVar("name");
    tag.setLanguage("fr");
    run(tag, null, german);
    assertEquals("Französisch", german.getAttribute("name"));
  }
}
