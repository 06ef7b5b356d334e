/*
 * Builds a JSON array from values that nested tags add while the body runs, then hands it to the
 * nearest enclosing ObjectCollector under its own name or, if none exists, prints it to the page.
 * doStartTag must run first because it creates the array that addValue fills.
 */
package atg.searchadmin.adminui.taglib.dojo;

import atg.searchadmin.adminui.util.TagManager;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.simple.JSONArray;

public class JSONArrayTag extends BodyTagSupport 
  implements ObjectCollector {
	  
  /**
   * Version of this class. 
   */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/dojo/JSONArrayTag.java#2 $$Change: 651448 $";

  // -------------------------------------------
  // Properties
  // -------------------------------------------

  private String mName;
  private JSONArray mJsonArray;

  public void setName(String pName) {
    mName = pName;
  }

  /**
   * The name is ignored because array entries have no keys. Null values are dropped, so the array
   * never holds null.
   */
  public void addValue(Object pName, Object pValue) {
    if (pValue != null) {
      mJsonArray.add(pValue);
    }
  }

  @Override
  public int doStartTag() throws JspException {
    mJsonArray = new JSONArray();
    return EVAL_BODY_INCLUDE;
  }

  @Override
  public int doEndTag() throws JspException {

    // The search starts at the parent, so this tag never finds itself.
    ObjectCollector objectCollector = (ObjectCollector) findAncestorWithClass(this, ObjectCollector.class);

    if( objectCollector != null ) {
      objectCollector.addValue(mName, mJsonArray);
    } else {
      JspWriter pr = pageContext.getOut();
      try {
        pr.print(mJsonArray);
      } catch (IOException e) {
        TagManager.getInstance().logError(e);
      }
    }

    return EVAL_PAGE;
  }


}
