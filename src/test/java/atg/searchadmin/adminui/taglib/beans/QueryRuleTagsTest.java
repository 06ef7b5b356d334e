/*
 * Checks the tags that move through the query rule tree: the next rule of a group, the next group
 * of a parent, the path from a rule set down, and a set's place among the sets. The tree is built
 * once for the class: SET_A holds G1 and G3, G1 holds G2, G2 holds R1 to R3, and SET_B is empty.
 * Several tags take EL expressions such as "${rule}", which read ids or objects the test has just
 * put on the page.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import atg.searchadmin.adminui.taglib.beans.elwrap.GetNextQueryRuleGroupTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetNextQueryRuleTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetQueryGroupHierarchyTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetQuerySetIndexTagWrapper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.repository.beans.queryrule.QueryRule;
import atg.searchadmin.repository.beans.queryrule.QueryRuleGroup;
import atg.searchadmin.repository.beans.queryrule.QueryRuleSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.QueryRuleService;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class QueryRuleTagsTest {

  /**
   * SET_B is registered before SET_A, and its name "Beta" sorts after "alpha" only when case is
   * ignored, since 'B' comes before 'a' in plain string order. The index and last-set tests
   * therefore show a case-insensitive sort by name rather than insertion order.
   */
  private static final QueryRuleSet SET_B = new QueryRuleSet("qrSetB", "Beta");

  private static final QueryRuleSet SET_A = new QueryRuleSet("qrSetA", "alpha");

  private static final QueryRuleGroup G1 = new QueryRuleGroup("qrG1", "G1", SET_A);

  private static final QueryRuleGroup G2 = new QueryRuleGroup("qrG2", "G2", G1);

  private static final QueryRuleGroup G3 = new QueryRuleGroup("qrG3", "G3", SET_A);

  private static final QueryRule R1 = new QueryRule("qrR1", G2);

  private static final QueryRule R2 = new QueryRule("qrR2", G2);

  private static final QueryRule R3 = new QueryRule("qrR3", G2);

  private final MockPageContext mPage = page();

  /**
   * Runs once before all tests. Sets are added before groups, and G1 before G2, so each parent is
   * registered before its children.
   */
  @BeforeClass
  public static void setUpData() {
    QueryRuleService service = CustomizationsServiceFactory.getInstance().getQueryRuleService();
    service.addQueryRuleSet(SET_B);
    service.addQueryRuleSet(SET_A);
    for (QueryRuleGroup group : new QueryRuleGroup[] {G1, G2, G3}) {
      service.addQueryRuleGroup(group);
    }
    for (QueryRule rule : new QueryRule[] {R1, R2, R3}) {
      service.addQueryRule(rule);
    }
  }

  private Object nextRule(String pRuleId) throws Exception {
    // Clears "next" first, so a null result is not hidden by the value left by the previous call.
    mPage.removeAttribute("next");
    mPage.setAttribute("rule", pRuleId);
    GetNextQueryRuleTagWrapper tag = new GetNextQueryRuleTagWrapper();
    tag.setVar("next");
    tag.setQueryRuleId("${rule}");
    run(tag, null, mPage);
    return mPage.getAttribute("next");
  }

  @Test
  public void nextRuleIsTheFollowingRuleOfTheGroup() throws Exception {
    // R2 is followed by R3 in G2; the last rule and an unknown id both give null.
    assertEquals("qrR3", nextRule("qrR2"));
    assertNull(nextRule("qrR3"));
    assertNull(nextRule("qrUnknown"));
  }

  @Test
  public void nextGroupIsTheFollowingGroupOfTheParent() throws Exception {
    mPage.setAttribute("group", "qrG1");
    GetNextQueryRuleGroupTagWrapper tag = new GetNextQueryRuleGroupTagWrapper();
    tag.setNextGroup("next");
    tag.setQueryGroupId("${group}");
    run(tag, null, mPage);
    // G3 follows G1 in SET_A and is returned as the same object. The tag is then reused, and it
    // reads the changed page attribute through "${group}".
    assertSame(G3, mPage.getAttribute("next"));

    mPage.setAttribute("group", "qrG3");
    run(tag, null, mPage);
    assertNull(mPage.getAttribute("next"));
  }

  private Object hierarchy(String pGroupId, String pRuleId) throws Exception {
    GetQueryGroupHierarchyTagWrapper tag = new GetQueryGroupHierarchyTagWrapper();
    tag.setVar("path");
    // Sets only the ids that are given, so a test can leave out either one or both.
    if (pGroupId != null) {
      tag.setGroupId(pGroupId);
    }
    if (pRuleId != null) {
      tag.setQueryRuleId(pRuleId);
    }
    run(tag, null, mPage);
    return mPage.getAttribute("path");
  }

  @Test
  public void groupHierarchyRunsFromTheRuleSetDown() throws Exception {
    assertEquals(Arrays.asList(SET_A, G1, G2), hierarchy("qrG2", null));
    assertEquals(Arrays.asList(SET_A, G1, G2, R3), hierarchy(null, "qrR3"));
    // When both ids are given the rule decides the path, and qrG3 is ignored.
    assertEquals(Arrays.asList(SET_A, G1, G2, R1), hierarchy("qrG3", "qrR1"));
  }

  @Test
  public void groupHierarchyOfUnknownOrNoIdAborts() throws Exception {
    // An unknown group id and an unknown rule id both abort with the same query rule not-found
    // keys.
    for (String[] ids : new String[][] {{"qrUnknown", null}, {null, "qrUnknown"}}) {
      try {
        hierarchy(ids[0], ids[1]);
        throw new AssertionError("must abort");
      } catch (DeletedObjectException e) {
        assertEquals("error_message.object.not.found.by.id", e.getMessageKey());
        assertEquals("confirm_object.query_rule", e.getObjectKey());
      }
    }
    // With neither id set, the tag throws a plain RuntimeException carrying this message.
    try {
      hierarchy(null, null);
      throw new AssertionError("must abort");
    } catch (RuntimeException e) {
      assertEquals("Set Query Group Id or Query Rule Id", e.getMessage());
    }
  }

  @Test
  public void querySetIndexAmongSetsSortedByName() throws Exception {
    mPage.setAttribute("set", SET_B);
    GetQuerySetIndexTagWrapper tag = new GetQuerySetIndexTagWrapper();
    tag.setVar("index");
    tag.setQueryRuleSet("${set}");
    run(tag, null, mPage);
    // SET_B is at index 1 because SET_A ("alpha") sorts before it.
    assertEquals(Integer.valueOf(1), mPage.getAttribute("index"));
  }

  private Object isLast(String pSetId) throws Exception {
    // Uses the tag class itself, not an elwrap wrapper.
    IsQueryRuleSetLastTag tag = new IsQueryRuleSetLastTag();
    tag.setVar("last");
    tag.setQueryRuleSetId(pSetId);
    run(tag, null, mPage);
    return mPage.getAttribute("last");
  }

  @Test
  public void lastRuleSetIsTheLastByName() throws Exception {
    assertEquals(Boolean.TRUE, isLast("qrSetB"));
    assertEquals(Boolean.FALSE, isLast("qrSetA"));
    // An unknown set id gives FALSE rather than an error.
    assertEquals(Boolean.FALSE, isLast("qrUnknown"));
  }
}
