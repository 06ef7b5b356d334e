/*
 * Runs the JSON tag wrappers on a mock page through the TagTester helpers and checks what they
 * print or store. Value and array tags nested in an object tag add their members to it, and the
 * object prints one JSON document when it ends, which the first test parses back to compare member
 * by member. An object tag with forceOut prints itself where it ends instead of joining its
 * enclosing array. The sub-object tag parses JSON text and stores one of its members in a page
 * variable.
 */
package atg.searchadmin.adminui.taglib.dojo;

import static atg.searchadmin.adminui.taglib.TagTester.output;
import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static atg.searchadmin.adminui.taglib.TagTester.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.searchadmin.adminui.taglib.dojo.elwrap.GetSubObjectTagWrapper;
import atg.searchadmin.adminui.taglib.dojo.elwrap.JSONArrayTagWrapper;
import atg.searchadmin.adminui.taglib.dojo.elwrap.JSONObjectTagWrapper;
import atg.searchadmin.adminui.taglib.dojo.elwrap.JSONValueTagWrapper;

import javax.servlet.jsp.tagext.Tag;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class JsonTagsTest {

  /**
   * One mock page is shared by every tag of a test, and output(mPage) reads everything those tags
   * wrote to it.
   */
  private final MockPageContext mPage = page();

  /**
   * Leaves alreadyJson unset when pAlreadyJson is null, so the tag keeps its default; the meta and
   * text members show that "true" stores parsed JSON and the default stores the literal text.
   */
  private void value(Tag pParent, String pName, String pValue, String pAlreadyJson)
      throws Exception {
    JSONValueTagWrapper value = new JSONValueTagWrapper();
    value.setName(pName);
    value.setValue(pValue);
    if (pAlreadyJson != null) {
      value.setAlreadyJson(pAlreadyJson);
    }
    run(value, pParent, mPage);
  }

  @Test
  public void nestedCollectorsPrintOneObject() throws Exception {
    mPage.setAttribute("title", "Projects");
    mPage.setAttribute("count", 2);
    JSONObjectTagWrapper object = new JSONObjectTagWrapper();
    // Only started here, because the object must still be open when its children add members;
    // doEndTag comes last and prints the result.
    start(object, null, mPage);
    value(object, "title", "${title}", null);
    value(object, "count", "${count}", null);
    value(object, "meta", "{\"a\":[1,2]}", "true");
    value(object, "text", "{\"a\":1}", null);
    JSONArrayTagWrapper array = new JSONArrayTagWrapper();
    array.setName("list");
    start(array, object, mPage);
    value(array, null, "x", null);
    // The attribute missing is never set, and the printed list holds only "x", so a value that
    // evaluates to nothing is dropped from the array.
    value(array, null, "${missing}", null);
    // The array ends before the object, so its items are already under "list" when the object
    // prints.
    array.doEndTag();
    object.doEndTag();

    JSONObject printed = (JSONObject) JSONValue.parse(output(mPage));
    assertEquals("Projects", printed.get("title"));
    // json-simple parses whole numbers as Long, so the page's Integer 2 is read back as 2L.
    assertEquals(2L, printed.get("count"));
    assertEquals(JSONValue.parse("{\"a\":[1,2]}"), printed.get("meta"));
    assertEquals("{\"a\":1}", printed.get("text"));
    assertEquals(JSONValue.parse("[\"x\"]"), printed.get("list"));
  }

  @Test
  public void forceOutPrintsInsideACollector() throws Exception {
    JSONArrayTagWrapper array = new JSONArrayTagWrapper();
    start(array, null, mPage);
    JSONObjectTagWrapper inner = new JSONObjectTagWrapper();
    inner.setName("inner");
    inner.setForceOut("${true}");
    start(inner, array, mPage);
    value(inner, "k", "v", null);
    inner.doEndTag();
    array.doEndTag();

    // The forced inner object printed itself when it ended, and the array printed afterwards with
    // no members.
    assertEquals("{\"k\":\"v\"}[]", output(mPage));
  }

  @Test
  public void getSubObjectStoresOneMember() throws Exception {
    mPage.setAttribute("data", "{\"env\":{\"id\":\"e1\"},\"n\":3}");
    GetSubObjectTagWrapper sub = new GetSubObjectTagWrapper();
    sub.setJsonObjectData("${data}");
    sub.setJsonSubObjectName("env");
    sub.setVar("env");
    run(sub, null, mPage);
    assertEquals(JSONValue.parse("{\"id\":\"e1\"}"), mPage.getAttribute("env"));

    // Text that is not JSON, with a blank var name, leaves nothing stored under that name.
    GetSubObjectTagWrapper blank = new GetSubObjectTagWrapper();
    blank.setJsonObjectData("not json");
    blank.setVar(" ");
    run(blank, null, mPage);
    assertNull(mPage.getAttribute(" "));
  }
}
