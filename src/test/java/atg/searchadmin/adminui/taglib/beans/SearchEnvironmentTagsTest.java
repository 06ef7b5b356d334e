/*
 * Checks the JSP tags that look up search environments, their hosts, machines and engines. Each
 * tag is run through TagTester against a mock page, and the test reads back the variables the tag
 * stores there. One class-level fixture registers five environments, three hosts and four engines
 * with the routing service from the ServiceFactory singleton, and every test reads that shared
 * state. Tests set ids or EL expressions on a tag wrapper, run it, and compare the page attribute
 * with the fixture objects by identity or with derived counts and flags. The unknown id envNone
 * shows how each tag fails: by throwing, by a deleted-object error, or by storing nothing.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.assertDeleted;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEnvironmentStatus;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetEnginesByContentSetTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetProjectEnvHostNameTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSearchEngineSetTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSearchEnvironmentStatusTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSearchEnvironmentTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSearchEnvironmentsByHostNameTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSearchEnvironmentsTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.IsIndexServedBySearchEnvIdTagWrapper;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.adminui.validator.Messages;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/** The tags that read search environments, their hosts and engines from the routing system. */
public class SearchEnvironmentTagsTest {

  /**
   * Routing service from the shared ServiceFactory. The fixture registers every environment and
   * engine here once, and each test then finds them again by id through the tags.
   */
  private static final RoutingSystemService RSS = ServiceFactory.getInstance().getRoutingSystemService();

  /**
   * envS: staging of project envP, index of two partitions, host envH1 with two running engines of
   * partition A and host envH2 with a stopped engine of partition B: running partially, B unserved.
   * envX: production, no project, index of partition A, host envH3 on envH1's machine, its one
 * engine (of A) running.
   * envR: removed; envO: its project is gone; envQ: of project envP, no index, no hosts.
   */
  private static SearchEnvironment sStaging, sSpare, sRemoved, sOrphan, sBare;

  /**
   * envH1 and envH3 both sit on machine alpha, so a search by alpha's host name finds two
   * environments; envH2 alone is on beta.
   */
  private static SearchEnvironmentHost sHost1, sHost2, sHost3;

  /**
   * Partitions A and B make up the staging index, while envX's index holds only A.
   */
  private static LogicalPartition sPartA, sPartB;

  /**
   * A1 and A2 run on envH1 and B is stopped on envH2; the fourth engine, running on envH3, is
   * built inline and kept in no field.
   */
  private static SearchEngine sEngineA1, sEngineA2, sEngineB;

  /**
   * JUnit makes a new instance for each test method, so every test starts with an empty page.
   */
  private final MockPageContext mPage = page();

  @BeforeClass
  public static void setUpRouting() {
    ServiceFactory.getInstance().getSearchProjectService().addSearchProject(new SearchProject("envP", "Env"));
    sPartA = new LogicalPartition("envLPA");
    sPartB = new LogicalPartition("envLPB");
    SearchIndex index = new SearchIndex("envI");
    index.getLogicalPartitions().addAll(Arrays.asList(sPartA, sPartB));
    // alpha gets both ends of a port range and beta only an end port, which getHostMachineBean
    // later reports as not the default.
    SearchMachine alpha = new SearchMachine(4);
    alpha.setHostname("alpha.envtest");
    alpha.setStartPort(7000);
    alpha.setEndPort(7010);
    SearchMachine beta = new SearchMachine(2);
    beta.setHostname("beta.envtest");
    beta.setEndPort(9000);
    sHost1 = host("envH1", alpha, 4, "/data/idx");
    // envH2's zero engines and blank path are the cases the machine bean reports as unlimited and
    // as the default directory; envH3 has a null path.
    sHost2 = host("envH2", beta, 0, "  ");
    sHost3 = host("envH3", alpha, 2, null);
    // envS and envQ belong to envP, registered above, while envO names a project that was never
    // added.
    sStaging = environment("envS", SearchEnvironmentEnvType.getStaging(), "envP", sHost1, sHost2);
    sStaging.setCurrentIndex(index);
    sSpare = environment("envX", SearchEnvironmentEnvType.getProduction(), null, sHost3);
    SearchIndex served = new SearchIndex("envIX");
    served.getLogicalPartitions().add(sPartA);
    sSpare.setCurrentIndex(served);
    // envR is registered and then marked removed, so the project-free list must leave it out even
    // though it has no project.
    sRemoved = environment("envR", SearchEnvironmentEnvType.getCustom(), null);
    sRemoved.setRemoved(true);
    sOrphan = environment("envO", SearchEnvironmentEnvType.getWorkbench(), "envGone");
    sBare = environment("envQ", SearchEnvironmentEnvType.getIndexing(), "envP");
    // The boolean marks an engine as running: both A engines run and B does not, which leaves
    // partition B unserved and envS only partly running.
    sEngineA1 = new SearchEngine(new PhysicalPartition(sPartA), true);
    sEngineA2 = new SearchEngine(new PhysicalPartition(sPartA), true);
    sEngineB = new SearchEngine(new PhysicalPartition(sPartB), false);
    RSS.addSearchEngine(sHost1, sEngineA1);
    RSS.addSearchEngine(sHost1, sEngineA2);
    RSS.addSearchEngine(sHost2, sEngineB);
    RSS.addSearchEngine(sHost3, new SearchEngine(new PhysicalPartition(sPartA), true));
  }

  /**
   * Builds a host on the given machine with an engine count and an index root path; the host is
   * not registered by itself, only through the environment that lists it.
   */
  private static SearchEnvironmentHost host(String pId, SearchMachine pMachine, int pEngines, String pPath) {
    SearchEnvironmentHost host = new SearchEnvironmentHost(pMachine);
    host.setId(pId);
    host.setNumEngines(pEngines);
    host.setIndexRootPath(pPath);
    return host;
  }

  /**
   * Names the environment after its id plus " name", as the host-name test's expected strings
   * show, attaches the hosts in the order given and registers it with the routing service.
   */
  private static SearchEnvironment environment(String pId, SearchEnvironmentEnvType pType, String pProject,
                                               SearchEnvironmentHost... pHosts) {
    SearchEnvironment environment = new SearchEnvironment(pId, pId + " name", pType);
    environment.setParentProject(pProject);
    environment.getHosts().addAll(Arrays.asList(pHosts));
    RSS.addSearchEnvironment(environment);
    return environment;
  }

  /**
   * The id may be an EL expression, which the wrapper resolves against the page it runs on.
   */
  private GetSearchEnvironmentTagWrapper environmentTag(String pId) {
    GetSearchEnvironmentTagWrapper tag = new GetSearchEnvironmentTagWrapper();
    tag.setVar("env");
    tag.setEnvironmentId(pId);
    return tag;
  }

  @Test
  public void getSearchEnvironment() throws Exception {
    // The id goes in as ${id} so the tag must resolve it from the page before the lookup.
    mPage.setAttribute("id", "envS");
    run(environmentTag("${id}"), null, mPage);
    assertSame(sStaging, mPage.getAttribute("env"));

    // Removing the attribute first makes the null below prove that a blank id stores nothing,
    // instead of the earlier result passing the check.
    mPage.removeAttribute("env");
    run(environmentTag(" "), null, mPage);
    assertNull(mPage.getAttribute("env"));
    try {
      // An unknown id surfaces as a JspException that wraps the routing repository's exception.
      run(environmentTag("envNone"), null, mPage);
      fail("JspException expected");
    } catch (JspException e) {
      assertTrue(e.getCause() instanceof RoutingRepositoryException);
    }
  }

  /**
   * The project id is set only when given, so a null argument exercises the tag's no-project case;
   * the flags are strings so callers can pass literals or EL.
   */
  private Object environments(String pProjectId, String pDeploymentOnly, String pStartedOnly) throws Exception {
    GetSearchEnvironmentsTagWrapper tag = new GetSearchEnvironmentsTagWrapper();
    tag.setVar("envs");
    if (pProjectId != null) {
      tag.setProjectId(pProjectId);
    }
    tag.setDeploymentOnly(pDeploymentOnly);
    tag.setStartedOnly(pStartedOnly);
    run(tag, null, mPage);
    return mPage.getAttribute("envs");
  }

  @Test
  public void getSearchEnvironments() throws Exception {
    // Without a project the tag lists environments free of one. envX has none and envO's project
    // envGone was never registered, so both are listed; envR is removed and envS belongs to envP,
    // so both are left out.
    Collection<?> free = (Collection<?>) environments(null, "false", "false");
    assertTrue(free.contains(sSpare));
    assertTrue("a project that is gone counts as none", free.contains(sOrphan));
    assertFalse(free.contains(sRemoved));
    assertFalse(free.contains(sStaging));

    // For envP both of its environments come back, staging first. Deployment-only keeps envS and
    // drops envQ, an indexing environment; started-only keeps the partly running envS and drops
    // envQ, which has no hosts and is stopped.
    assertEquals(Arrays.asList(sStaging, sBare), environments("envP", "${false}", "${false}"));
    assertEquals(Arrays.asList(sStaging), environments("envP", "${true}", "${false}"));
    assertEquals(Arrays.asList(sStaging), environments("envP", "${false}", "${true}"));
  }

  @Test
  public void getSearchEnvironmentsEmptyOrUnknownProject() throws Exception {
    // envP2 has no environments; the stale value set next shows the tag clears the variable on an
    // empty list instead of leaving the old value.
    ServiceFactory.getInstance().getSearchProjectService().addSearchProject(new SearchProject("envP2", "Empty"));
    mPage.setAttribute("envs", "stale");
    assertNull(environments("envP2", "false", "false"));
    try {
      // An unregistered project raises DeletedObjectException keyed to the project confirmation
      // message.
      environments("envNone", "false", "false");
      fail("DeletedObjectException expected");
    } catch (DeletedObjectException e) {
      assertEquals("confirm_object.project", e.getObjectKey());
    }
  }

  @Test
  public void getSearchEnvironmentsByHostName() throws Exception {
    GetSearchEnvironmentsByHostNameTagWrapper tag = new GetSearchEnvironmentsByHostNameTagWrapper();
    tag.setVar("hosts");
    tag.setHostName("alpha.envtest");
    run(tag, null, mPage);
    List<String> found = new ArrayList<String>();
    // Each bean sums one environment's hosts on the named machine. envS has only envH1 on alpha,
    // set to 4 engines with 2 running; envX has envH3, set to 2 with 1 running. That gives "4 2"
    // and "2 1".
    for (Object item : (List<?>) mPage.getAttribute("hosts")) {
      GetSearchEnvironmentsByHostNameTag.TotalHostBean bean = (GetSearchEnvironmentsByHostNameTag.TotalHostBean) item;
      found.add(bean.getEnvironmentName() + " " + bean.getHostCount() + " " + bean.getRunningEngineCount());
    }
    assertEquals(Arrays.asList("envS name 4 2", "envX name 2 1"), found);

    // A host name that no environment uses yields an empty list, not null.
    tag.setHostName("none.envtest");
    run(tag, null, mPage);
    assertEquals(Arrays.asList(), mPage.getAttribute("hosts"));
  }

  private GetSearchEnvironmentStatusTag.SearchEnvironmentStatusBean status(String pId) throws Exception {
    GetSearchEnvironmentStatusTagWrapper tag = new GetSearchEnvironmentStatusTagWrapper();
    tag.setVar("status");
    tag.setEnvironmentId(pId);
    run(tag, null, mPage);
    return (GetSearchEnvironmentStatusTag.SearchEnvironmentStatusBean) mPage.getAttribute("status");
  }

  @Test
  public void getSearchEnvironmentStatus() throws Exception {
    // envS has two hosts and its B engine stopped, so it is partly running yet still startable.
    GetSearchEnvironmentStatusTag.SearchEnvironmentStatusBean staging = status("envS");
    assertSame(sStaging, staging.getSearchEnvironment());
    assertEquals(SearchEnvironmentStatus.RUNNING_PARTIALLY, staging.getSearchEnvironmentStatus());
    assertTrue(staging.isPartiallyRunning());
    assertTrue(staging.isEnvironmentStartable());
    assertTrue(staging.isStaging());
    assertEquals(2, staging.getHostCount());

    // envX runs its one engine, so it counts as running and cannot be started again.
    GetSearchEnvironmentStatusTag.SearchEnvironmentStatusBean spare = status("envX");
    assertTrue(spare.isRunning());
    assertFalse(spare.isEnvironmentStartable());
    assertTrue(spare.isProduction());
    GetSearchEnvironmentStatusTag.SearchEnvironmentStatusBean bare = status("envQ");
    assertTrue(bare.isStopped());
    assertFalse("no hosts, nothing to start", bare.isEnvironmentStartable());
    assertTrue(bare.isIndexing());

    // assertDeleted takes the expected confirmation key and returns the error, so its routing
    // cause can be checked.
    GetSearchEnvironmentStatusTagWrapper tag = new GetSearchEnvironmentStatusTagWrapper();
    tag.setVar("status");
    tag.setEnvironmentId("envNone");
    assertTrue(assertDeleted(tag, "confirm_object.search_environment").getCause() instanceof RoutingRepositoryException);
  }

  /**
   * With no result name the tag stores nothing and the helper returns null; tests use that path to
   * see the tag post its page messages instead.
   */
  private Object indexServed(String pId, String pResultName) throws Exception {
    IsIndexServedBySearchEnvIdTagWrapper tag = new IsIndexServedBySearchEnvIdTagWrapper();
    tag.setSearchEnvId(pId);
    if (pResultName == null) {
      run(tag, null, mPage);
      return null;
    }
    tag.setIsIndexServed(pResultName);
    run(tag, null, mPage);
    return mPage.getAttribute(pResultName);
  }

  @Test
  public void isIndexServedBySearchEnvId() throws Exception {
    // envS is not served because partition B's only engine is stopped, while envX's single
    // partition A has a running engine. With a result variable named, no message is posted in
    // either case.
    assertEquals(Boolean.FALSE, indexServed("envS", "served"));
    assertEquals(Boolean.TRUE, indexServed("envX", "servedX"));
    assertNull("an unknown environment is only logged", indexServed("envNone", "servedN"));
    Messages messages = TagManager.getMessages(mPage);
    assertTrue(messages.getErrorMessages().isEmpty());

    // Without a result variable the tag reports through the page messages: nothing for the served
    // envX, and a title and one line about missing engines for envS.
    indexServed("envX", null);
    assertTrue(messages.getErrorMessages().isEmpty());
    indexServed("envS", null);
    assertEquals("The index is not fully served", messages.getErrorMessagesTitle());
    assertEquals(Arrays.asList("There are not enough search engines to serve the index."),
                 messages.getErrorMessages());
  }

  /**
   * Uses the tag class directly rather than an EL wrapper, so the host id is taken as a plain
   * string.
   */
  private GetHostMachineBeanTag.HostMachineBean hostMachine(String pHostId) throws Exception {
    GetHostMachineBeanTag tag = new GetHostMachineBeanTag();
    tag.setVar("machine");
    tag.setHostId(pHostId);
    run(tag, null, mPage);
    return (GetHostMachineBeanTag.HostMachineBean) mPage.getAttribute("machine");
  }

  @Test
  public void getHostMachineBean() throws Exception {
    // envH1 reads back its path, alpha's ports 7000 and 7010 and its 4 engines, and every flag is
    // the string "false". The bean hands all values back as strings.
    GetHostMachineBeanTag.HostMachineBean set = hostMachine("envH1");
    assertEquals(Arrays.asList("/data/idx", "false", "7000", "7010", "false", "4", "false"),
                 Arrays.asList(set.getWorkingDirectoryPath(), set.getIsDefaultWorkingDirectory(),
                               set.getPortRangeFrom(), set.getPortRangeTo(), set.getIsDefaultPortNumbers(),
                               set.getMaximumSearchEngines(), set.getIsUnlimitedSearchEngines()));
    GetHostMachineBeanTag.HostMachineBean defaults = hostMachine("envH2");
    assertEquals("true", defaults.getIsDefaultWorkingDirectory());
    assertEquals("one port below 1 is not the default", "false", defaults.getIsDefaultPortNumbers());
    assertEquals("true", defaults.getIsUnlimitedSearchEngines());

    // With a blank var, the unknown host raises nothing. The same host with a real var throws
    // CriticalUIException around the routing error.
    GetHostMachineBeanTag blank = new GetHostMachineBeanTag();
    blank.setVar(" ");
    blank.setHostId("envNone");
    run(blank, null, mPage);
    try {
      hostMachine("envNone");
      fail("CriticalUIException expected");
    } catch (CriticalUIException e) {
      assertTrue(e.getCause() instanceof RoutingRepositoryException);
    }
  }

  @Test
  public void getProjectEnvHostName() throws Exception {
    // The name is that of envH2's machine within envS, so an unknown host id gives the
    // deleted-host error.
    GetProjectEnvHostNameTagWrapper tag = new GetProjectEnvHostNameTagWrapper();
    tag.setVar("hostName");
    tag.setEnvironmentId("envS");
    tag.setHostId("envH2");
    run(tag, null, mPage);
    assertEquals("beta.envtest", mPage.getAttribute("hostName"));

    tag.setHostId("envNone");
    assertTrue(assertDeleted(tag, "confirm_object.search_host").getCause() instanceof RoutingRepositoryException);
  }

  @Test
  public void getSearchEngineSet() throws Exception {
    // The count is compared with the Integer 2, so the tag must store it as a number, not a
    // string.
    GetSearchEngineSetTagWrapper tag = new GetSearchEngineSetTagWrapper();
    tag.setVar("engines");
    tag.setCount("count");
    tag.setHostId("envH1");
    run(tag, null, mPage);
    assertEquals(Arrays.asList(sEngineA1, sEngineA2), mPage.getAttribute("engines"));
    assertEquals(2, mPage.getAttribute("count"));

    tag.setHostId("envNone");
    assertTrue(assertDeleted(tag, "confirm_object.search_host").getCause() instanceof RoutingRepositoryException);
  }

  @Test
  public void getEnginesByContentSet() throws Exception {
    // envS's engines come back grouped by partition: A's two together and B's alone. The
    // collection is copied and checked with contains, so the test fixes no order for the groups.
    GetEnginesByContentSetTagWrapper tag = new GetEnginesByContentSetTagWrapper();
    tag.setVar("groups");
    tag.setEnvironmentId("envS");
    run(tag, null, mPage);
    List<Object> groups = new ArrayList<Object>((Collection<?>) mPage.getAttribute("groups"));
    assertEquals(2, groups.size());
    assertTrue(groups.contains(Arrays.asList(sEngineA1, sEngineA2)));
    assertTrue(groups.contains(Arrays.asList(sEngineB)));

    // Removing the attribute first lets the null below show the unknown environment stored
    // nothing.
    mPage.removeAttribute("groups");
    tag.setEnvironmentId("envNone");
    run(tag, null, mPage);
    assertNull("an unknown environment is only logged", mPage.getAttribute("groups"));
  }
}
