/*
 * Checks the initializeFormHandler and option tags. The initialize tag takes its handler from an
 * EL expression, and nested param tags, run with it as parent, set the handler properties of the
 * same name, with "${25}" reaching the int page size. A handler that no longer needs
 * initialization ignores params from later tags. The option tag prints an HTML option with its
 * value escaped, unless every ampersand in the value already begins a well-formed entity. In that
 * case the value is printed unchanged.
 */
package atg.searchadmin.adminui.taglib.ui;

import static atg.searchadmin.adminui.taglib.TagTester.output;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.searchadmin.adminui.formhandlers.SearchAdminFormHandler;
import atg.searchadmin.adminui.taglib.ui.elwrap.InitializeFormHandlerTagWrapper;
import atg.searchadmin.adminui.taglib.ui.elwrap.OptionTagWrapper;
import atg.searchadmin.adminui.taglib.ui.elwrap.ParamTagWrapper;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class FormTagsTest {

  private final MockPageContext mPage = page();

  /** A form handler with properties the parameters set. */
  public static class ProjectFormHandler extends SearchAdminFormHandler {
    private String mProjectId;
    private int mPageSize;

    public String getProjectId() {
      return mProjectId;
    }

    public void setProjectId(String pProjectId) {
      mProjectId = pProjectId;
    }

    public int getPageSize() {
      return mPageSize;
    }

    public void setPageSize(int pPageSize) {
      mPageSize = pPageSize;
    }
  }

  private void param(Tag pParent, String pName, String pValue) throws Exception {
    ParamTagWrapper param = new ParamTagWrapper();
    param.setName(pName);
    param.setValue(pValue);
    run(param, pParent, mPage);
  }

  /**
   * Calls doStartTag and doEndTag directly, not through run, so the param tags can run in between
   * with this tag as their parent; the param with an empty name must not make the tag fail.
   */
  private void initialize(String pProjectId) throws Exception {
    InitializeFormHandlerTagWrapper tag = new InitializeFormHandlerTagWrapper();
    tag.setHandler("${formHandler}");
    mPage.setAttribute("formProject", pProjectId);
    tag.setPageContext(mPage);
    tag.doStartTag();
    param(tag, "projectId", "${formProject}");
    param(tag, "pageSize", "${25}");
    param(tag, "", "ignored");
    tag.doEndTag();
  }

  @Test
  public void initializeFormHandlerHandsParamsToHandlerThatNeedsThem() throws Exception {
    ProjectFormHandler handler = new ProjectFormHandler();
    mPage.setAttribute("formHandler", handler);
    // A new handler starts out needing initialization.
    assertTrue(handler.isNeedInitialization());
    initialize("form-project-1");
    assertFalse(handler.isNeedInitialization());
    assertEquals("form-project-1", handler.getProjectId());
    assertEquals(25, handler.getPageSize());

    // initialized once: later params do not reach it
    initialize("form-project-2");
    // The second call's project id never reaches the handler, which was already initialized by the
    // first call.
    assertEquals("form-project-1", handler.getProjectId());
  }

  /**
   * Uses a fresh page on each call so that output holds only this option; selected stays unset
   * when pSelected is null, and iclass is printed as the class attribute.
   */
  private String option(String pValue, String pSelected) throws Exception {
    MockPageContext page = page();
    page.setAttribute("optionValue", pValue);
    OptionTagWrapper option = new OptionTagWrapper();
    option.setValue("${optionValue}");
    if (pSelected != null) {
      option.setSelected(pSelected);
    }
    option.setIclass("choice");
    run(option, null, page);
    return output(page);
  }

  @Test
  public void optionEscapesValueUnlessEscaped() throws Exception {
    // Ampersand, double quote, apostrophe (as &#39;) and angle brackets are all escaped, and
    // "${true}" adds selected="selected".
    assertEquals("<option value=\"Tom &amp; &quot;Jerry&quot; &#39;s &lt;b&gt;\" selected=\"selected\""
        + " class=\"choice\"></option>", option("Tom & \"Jerry\" 's <b>", "${true}"));
    assertEquals("<option value=\"Tom &amp; Jerry &#39;s\" class=\"choice\"></option>",
        option("Tom &amp; Jerry &#39;s", null));
    // not entities: escaped again, whole
    assertEquals("<option value=\"a&amp;b\" class=\"choice\"></option>", option("a&b", null));
    // Because "&#;" is not an entity, the whole value is escaped, including the valid "&amp;"
    // before it.
    assertEquals("<option value=\"&amp;amp; &amp;#;\" class=\"choice\"></option>",
        option("&amp; &#;", null));
    // A numeric entity with a letter in it and a named entity with a hyphen in it are not taken as
    // entities either.
    assertEquals("<option value=\"&amp;#1a;\" class=\"choice\"></option>", option("&#1a;", null));
    assertEquals("<option value=\"&amp;a-b;\" class=\"choice\"></option>", option("&a-b;", null));
  }
}
