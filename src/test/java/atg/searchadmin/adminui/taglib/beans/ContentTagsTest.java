/*
 * Runs the content-source tags through TagTester against the shared ContentService and checks the
 * page attributes they set. setUpContent registers three sources, each with its own adapter and
 * extra config, and text processing option selections made through the local adapter or a second
 * one; every test then reads those sources. The location tests run the tag both inside
 * ServletUtil.Filter and outside it, because the expected text differs.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.assertDeleted;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.search.adapter.customization.CustomizationType;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetContentByIdTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetContentByUsedTPOItemTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetContentLocationTagWrapper;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetSuppressedFilesDataTagWrapper;
import atg.searchadmin.audit.IndexReviewService;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ContentSourceSetCustomizationDataSelection;
import atg.searchadmin.repository.beans.ExtraConfig;
import atg.searchadmin.repository.service.ContentService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.servlet.ServletUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.ejb.FinderException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/** The tags that read content sources: by id, by the TPO item they use, their location, suppressed files. */
public class ContentTagsTest {

  /**
   * The service instance that this setup and CustomizationTagsTest's helpers both add to.
   */
  private static final ContentService CONTENT = ServiceFactory.getInstance().getContentService();

  private static final String TPO = CustomizationType.CONTENT_SET_TEXT_PROCESSING_OPTIONS.toString();

  /** ctDocs: file system source whose TPO is ctTpo1; ctSite: web source, same item from another adapter. */
  private static ContentSource sDocs, sSite;

  /**
   * JUnit makes a new instance for each test, so each test starts on an empty mock page.
   */
  private final MockPageContext mPage = page();

  @BeforeClass
  public static void setUpContent() {
    // Must run before the next line: it adds the content source adapter with id "local" that the
    // lookup reads back.
    CustomizationTagsTest.localAdapter();
    ContentSourceAdapter local = CONTENT.getContentSourceAdapterById("local");
    // A second adapter with no handling service; selections made through it let the test check
    // that another adapter's use of ctTpo1 is not counted.
    ContentSourceAdapter other = new ContentSourceAdapter("ctOther", "Other", null);
    CONTENT.addAdapter(other);
    sDocs = content("ctDocs", "Docs", "Files", "Type=FileSystem\nPath=/data/docs");
    sSite = content("ctSite", "Site", "Crawler", "Type=Web\nURL=http://site.example/");
    content("ctNews", "News", "Feeds", "Type=Web");
    // ctDocs selects two items through local, one of them ctTpo1, so Docs is expected for ctTpo1.
    CONTENT.addContentSourceSetCustomizationDataSelection("ctDocs",
        new ContentSourceSetCustomizationDataSelection(local, TPO, "ctTpo0", "ctTpo1"));
    // ctSite picks ctTpo1 through ctOther, and Site is missing from the expected names.
    CONTENT.addContentSourceSetCustomizationDataSelection("ctSite",
        new ContentSourceSetCustomizationDataSelection(other, TPO, "ctTpo1"));
    // ctNews names ctTpo1 under the project type here and under the content set type below; News
    // still appears just once.
    CONTENT.addContentSourceSetCustomizationDataSelection("ctNews",
        new ContentSourceSetCustomizationDataSelection(local,
            CustomizationType.PROJECT_TEXT_PROCESSING_OPTIONS.toString(), "ctTpo1"));
    CONTENT.addContentSourceSetCustomizationDataSelection("ctNews",
        new ContentSourceSetCustomizationDataSelection(local, TPO, "ctTpo1"));
  }

  /**
   * Gives each source its own adapter, with the source id plus "A" as its id; the adapter's name
   * is the text expected when no location can be worked out.
   */
  private static ContentSource content(String pId, String pName, String pAdapterName, String pExtraConfig) {
    ContentSourceAdapter adapter = new ContentSourceAdapter(pId + "A", pAdapterName, null);
    adapter.setExtraConfig(new ExtraConfig(pExtraConfig));
    ContentSource content = new ContentSource(pId, pName);
    content.setContentSourceAdapter(adapter);
    CONTENT.addContent(content);
    return content;
  }

  @Test
  public void getContentById() throws Exception {
    GetContentByIdTagWrapper tag = new GetContentByIdTagWrapper();
    tag.setVar("content");
    // An EL expression, read against the page when the tag runs, so setting the attribute
    // afterwards still takes effect.
    tag.setId("${id}");
    mPage.setAttribute("id", "ctDocs");
    run(tag, null, mPage);
    assertSame(sDocs, mPage.getAttribute("content"));

    tag = new GetContentByIdTagWrapper();
    tag.setVar("gone");
    tag.setId("ctNone");
    // A missing id must end in a DeletedObjectException keyed to the content source confirm text,
    // wrapping the FinderException of the lookup.
    assertTrue(assertDeleted(tag, "confirm_object.content_source").getCause() instanceof FinderException);
  }

  private Object namesByItem(String pTpoId) throws JspException {
    GetContentByUsedTPOItemTagWrapper tag = new GetContentByUsedTPOItemTagWrapper();
    tag.setVar("names");
    tag.setTpoId(pTpoId);
    run(tag, null, mPage);
    return mPage.getAttribute("names");
  }

  @Test
  public void getContentByUsedTPOItem() throws Exception {
    // only the local adapter's selections of content set options count, each source once
    assertEquals(Arrays.asList("Docs", "News"), namesByItem("ctTpo1"));
    // No match gives an empty list, not null or an absent attribute.
    assertEquals(Collections.emptyList(), namesByItem("ctUnused"));
  }

  /** The location of the source, worked out while the filter serves a request, or outside one. */
  private String location(ContentSource pContent, boolean pInRequest) throws Exception {
    mPage.setAttribute("cs", pContent);
    final GetContentLocationTagWrapper tag = new GetContentLocationTagWrapper();
    tag.setContentSource("${cs}");
    tag.setVar("loc");
    if (!pInRequest) {
      run(tag, null, mPage);
    } else {
      // The filter serves the mock request and calls the chain, whose doFilter runs the tag while
      // that request is being served.
      new ServletUtil.Filter().doFilter(mPage.getRequest(), new MockHttpServletResponse(),
          new MockFilterChain() {
            @Override
            public void doFilter(ServletRequest pRequest, ServletResponse pResponse) {
              try {
                run(tag, null, mPage);
              } catch (JspException e) {
                // doFilter cannot declare JspException, so it is rethrown unchecked and fails the
                // test.
                throw new IllegalStateException(e);
              }
            }
          });
    }
    return (String) mPage.getAttribute("loc");
  }

  @Test
  public void getContentLocation() throws Exception {
    // The type named in the extra config picks the label, and Path or URL gives the value.
    assertEquals("File system: /data/docs", location(sDocs, true));
    assertEquals("Web site: http://site.example/", location(sSite, true));
  }

  @Test
  public void getContentLocationFallsBackToAdapterName() throws Exception {
    assertEquals("outside a request", "Files", location(sDocs, false));
    // An unknown type, no type, an empty config and no config at all each fall back to the
    // adapter's name.
    ContentSource unknownType = content("ctOdd", "Odd", "Odd adapter", "Type=Tape\nPath=/x");
    assertEquals("Odd adapter", location(unknownType, true));
    ContentSource noType = content("ctPlain", "Plain", "Plain adapter", "Path=/x");
    assertEquals("Plain adapter", location(noType, true));
    ContentSource noConfig = content("ctBare", "Bare", "Bare adapter", "");
    noConfig.getContentSourceAdapter().setExtraConfig(null);
    assertEquals("Bare adapter", location(noConfig, true));
  }

  private GetSuppressedFilesDataTagWrapper suppressedTag(String pContentId) {
    GetSuppressedFilesDataTagWrapper tag = new GetSuppressedFilesDataTagWrapper();
    tag.setContentId(pContentId);
    tag.setVar("data");
    // Names the page attributes where the tag stores the map keys it uses for files with no
    // extension and with an empty one.
    tag.setVarUnspecifiedKey("unspecified");
    tag.setVarBlankKey("blank");
    return tag;
  }

  @Test
  public void getSuppressedFilesData() throws Exception {
    IndexReviewService review = ServiceFactory.getInstance().getIndexReviewService();
    // Expected grouping: by extension regardless of case under lower-case "exe", no extension
    // under the unspecified key, a trailing dot under the blank key; the dot in /site.d is not
    // taken as an extension.
    review.addSuppressedFile(sSite, "/site/setup.EXE");
    review.addSuppressedFile(sSite, "/site/LICENSE");
    review.addSuppressedFile(sSite, "/site/tool.exe");
    review.addSuppressedFile(sSite, "/site.d/notes.");
    run(suppressedTag("ctSite"), null, mPage);
    Map<?, ?> data = (Map<?, ?>) mPage.getAttribute("data");
    assertEquals(Arrays.asList("/site/setup.EXE", "/site/tool.exe"), data.get("exe"));
    assertEquals(Arrays.asList("/site/LICENSE"), data.get(mPage.getAttribute("unspecified")));
    assertEquals(Arrays.asList("/site.d/notes."), data.get(mPage.getAttribute("blank")));
    assertEquals(3, data.size());

    MockPageContext page = page();
    run(suppressedTag("ctNone"), null, page);
    // An unknown source sets no page attribute at all, neither the map nor the key names.
    assertFalse(page.getAttributeNamesInScope(MockPageContext.PAGE_SCOPE).hasMoreElements());
  }
}
