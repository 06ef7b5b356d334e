package atg.searchadmin.adminui.taglib.dojo;

import javax.servlet.jsp.tagext.TagSupport;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GetSubObjectTag extends TagSupport {

  /**
   * Version of this class. 
   */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/dojo/GetSubObjectTag.java#2 $$Change: 651448 $";


  // -------------------------------------------
  // Properties
  // -------------------------------------------

  private String mJsonObjectData;
  private String mVar;
  private String mJsonSubObjectName;

  /**
   * Returns the jsonObjectData.
   * @return the jsonObjectData.
   */
  public String getJsonObjectData() {
    return mJsonObjectData;
  }

  /**
   * Sets the mJsonObjectData.
   * @param pJsonObjectData the mJsonObjectData to set
   */
  public void setJsonObjectData(String pJsonObjectData) {
    mJsonObjectData = pJsonObjectData;
  }

  /**
   * Sets the mVar.
   * @param pVar the mVar to set
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  /**
   * @return the jsonSubObjectName
   */
  public String getJsonSubObjectName() {
    return mJsonSubObjectName;
  }

  /**
   * @param pJsonSubObjectName the jsonSubObjectName to set
   */
  public void setJsonSubObjectName(String pJsonSubObjectName) {
    mJsonSubObjectName = pJsonSubObjectName;
  }

  @Override
  public int doEndTag() {
    // With a null or blank var, nothing is parsed and no attribute is set.
    if( mVar != null && mVar.trim().length() != 0 ) {   
      // jsonObjectData must hold a JSON object; an array or scalar fails this cast.
      JSONObject jsonObject = (JSONObject) JSONValue.parse(mJsonObjectData);
      // A name that is absent from the object yields null.
      Object nodeObject = jsonObject.get(mJsonSubObjectName);
      // Under the JSP API, a null value removes any page-scope attribute with this name instead of
      // storing null.
      pageContext.setAttribute(mVar, nodeObject);        
    }
    return EVAL_PAGE;
  }
  
}
