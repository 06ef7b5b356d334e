/*
 * Checks the facet hierarchy tag against facets added to the refinement configuration service. A
 * known facet gives its chain from the facet set down to itself. An unknown id aborts the tag with
 * a DeletedObjectException carrying the not-found message key and the facet object key.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;

import atg.searchadmin.adminui.taglib.beans.elwrap.GetFacetHierarchyTagWrapper;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.repository.beans.facets.BaseFacet;
import atg.searchadmin.repository.beans.facets.BaseFacetBaseFacetType;
import atg.searchadmin.repository.beans.facets.Facet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.RefinementConfigService;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class FacetTagsTest {

  private final MockPageContext mPage = page();

  /**
   * Puts the id in page attribute "facet" so the wrapper resolves it through ${facet}, then
   * returns whatever the tag stored under "path".
   */
  private Object hierarchy(String pFacetId) throws Exception {
    mPage.setAttribute("facet", pFacetId);
    GetFacetHierarchyTagWrapper tag = new GetFacetHierarchyTagWrapper();
    tag.setVar("path");
    tag.setFacetId("${facet}");
    run(tag, null, mPage);
    return mPage.getAttribute("path");
  }

  @Test
  public void facetHierarchyRunsFromTheFacetSetDown() throws Exception {
    RefinementConfigService service =
        CustomizationsServiceFactory.getInstance().getRefinementConfigService();
    // The chain's top is a BaseFacet of facet-set type; the two Facets below it each take their
    // parent in the constructor.
    BaseFacet set = new BaseFacet("facetSet", BaseFacetBaseFacetType.getFacetSet());
    Facet parent = new Facet("facetParent", set);
    Facet child = new Facet("facetChild", parent);
    service.addFacet(set);
    service.addFacet(parent);
    service.addFacet(child);
    assertEquals(Arrays.asList(set, parent, child), hierarchy("facetChild"));
  }

  @Test
  public void unknownFacetIsADeletedObject() throws Exception {
    try {
      hierarchy("facetUnknown");
      // Reached only when the tag returns normally; an AssertionError is not a
      // DeletedObjectException, so the catch lets it fail the test.
      throw new AssertionError("must abort");
    } catch (DeletedObjectException e) {
      assertEquals("error_message.object.not.found.by.id", e.getMessageKey());
      assertEquals("confirm_object.facet", e.getObjectKey());
    }
  }
}
