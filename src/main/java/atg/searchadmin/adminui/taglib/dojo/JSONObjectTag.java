/*
 * Builds a JSON object from name/value pairs that nested tags add, then passes it to the nearest
 * enclosing ObjectCollector under its own name. If forceOut is set or there is no such ancestor,
 * it prints the object to the page instead. A new object is made in doStartTag, so addValue works
 * only between the start and end of the tag.
 */
package atg.searchadmin.adminui.taglib.dojo;

import atg.searchadmin.adminui.util.TagManager;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.simple.JSONObject;

public class JSONObjectTag extends BodyTagSupport 
  implements ObjectCollector {

  /**
   * Version of this class. 
   */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/dojo/JSONObjectTag.java#2 $$Change: 651448 $";

  // -------------------------------------------
  // Properties
  // -------------------------------------------

  private JSONObject mJSONObject;
  private String mName;
  private boolean mForceOut = false;

  public void setName(String pName) {
    mName = pName;
  }
  
  public void setForceOut(boolean pForceOut) {
    mForceOut = pForceOut;
  }


  @Override
  public int doStartTag() throws JspException {
    mJSONObject = new JSONObject();
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Pairs with a null name or value are skipped. Since JSONObject is a map, a repeated name
   * replaces the earlier value.
   */
  public void addValue(Object pName, Object pValue) {
    if (pName != null && pValue != null) {
      mJSONObject.put(pName,pValue);
    } 
  }

  @Override
  public int doEndTag() throws JspException {

    ObjectCollector objectCollector = null;
    // With forceOut set, the ancestor lookup is skipped, so the object is printed even inside
    // another collector.
    if( !mForceOut ) {
      objectCollector = (ObjectCollector) findAncestorWithClass(this, ObjectCollector.class);
    }

    if( !mForceOut && objectCollector != null ) {
      objectCollector.addValue(mName, mJSONObject);
      release();
    } else {
      JspWriter pr = pageContext.getOut();
      try {
        pr.print(mJSONObject);
      } catch (IOException e) {
        TagManager.getInstance().logError(e);
      }
    }

    return EVAL_PAGE;
  }
}
