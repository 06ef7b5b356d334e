package atg.searchadmin.adminui.taglib.ui;

import atg.searchadmin.adminui.formhandlers.SearchAdminFormHandler;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tag initialize form handler.
 */
public class InitializeFormHandlerTag extends BodyTagSupport implements ParamCollector {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION = 
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/InitializeFormHandlerTag.java#2 $$Change: 651448 $";
  
  private static final long serialVersionUID = 7687685565240556558L;

  private Map<String, Object> mParams;
  private SearchAdminFormHandler mHandler;
  
  /**
   * Setter for form handler.
   *
   * @param pHandler form handler.
   */
  public void setHandler(SearchAdminFormHandler pHandler) {
    this.mHandler = pHandler;
  }
  
  /**
   * Implements logic of parent class tag .
   * 
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  @Override
  public int doStartTag() throws JspException {
    // A fresh map is made per use. Nested param tags call addParam from their doEndTag, which runs
    // before this tag's doEndTag. addParam before doStartTag would find a null map.
    mParams = new HashMap<String, Object>();
    return super.doStartTag();
  }
  
  
  /**
   * This method called when close tag is founded and initialize handler 
   * with specified parameters.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException {
    // Initialization is skipped when no handler is set or the handler does not need it; the
    // collected params are then unused.
    if ((mHandler != null) && (mHandler.isNeedInitialization())) {
      mHandler.initialize(pageContext.getRequest(), mParams);
    }
    return EVAL_PAGE;
  }
  
  /**
   * This method called to add parameters of tag  to table holder.
   * 
   * @see atg.searchadmin.adminui.taglib.ui.ParamCollector#addParam(java.lang.String, java.lang.Object)
   */
  public void addParam(String pName, Object pValue) {
    // A repeated name replaces the earlier value.
    mParams.put(pName, pValue);
  }

}
