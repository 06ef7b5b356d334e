/*
 * Supplies one name/value pair to the nearest enclosing ObjectCollector. The value comes from the
 * value attribute or, when that is null, from the body text. With alreadyJson set, the value's
 * text is parsed as JSON first, so an object or array is nested rather than added as a string.
 */
package atg.searchadmin.adminui.taglib.dojo;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.simple.JSONValue;

public class JSONValueTag extends BodyTagSupport {

  /**
   * Version of this class. 
   */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/dojo/JSONValueTag.java#2 $$Change: 651448 $";


  private Object mName;
  private Object mValue;
  private boolean mAlreadyJson = false;

  public void setName(Object pName) {
    this.mName = pName;
  }
  
  public void setValue(Object pValue) {
    this.mValue = pValue;
  }
  
  public void setAlreadyJson(boolean pAlreadyJson) {
    mAlreadyJson = pAlreadyJson;
  }

  @Override
  public void release() {
    init();
    super.release();
  }
  
  private void init() {
    mValue=null;
    mName=null;
  }

  @Override
  public int doEndTag() throws JspException {

    Object value = mValue;

    // A value attribute wins over the body, and the body is used only when it was buffered into
    // bodyContent.
    if( mValue == null && bodyContent != null ) {
      value = bodyContent.getString(); 
    }
    
    ObjectCollector objectCollector = (ObjectCollector) findAncestorWithClass(this, ObjectCollector.class);
    
    if( objectCollector != null ) {
      if( mAlreadyJson && value != null ) {
        try {
          value = JSONValue.parseWithException(value.toString());
        }catch( Throwable t ) {
          // not parsable: keep the raw value
        }
      }
      objectCollector.addValue(mName, value);
    }
    
    // Clears only name and value, so the next use of this instance starts without them.
    release();
    return super.doEndTag();
  }


}
