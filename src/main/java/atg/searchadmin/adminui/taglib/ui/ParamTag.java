package atg.searchadmin.adminui.taglib.ui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This class implements &lt;param&gt; tag.
 */
public class ParamTag extends BodyTagSupport {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/ParamTag.java#2 $$Change: 651448 $";
  
  private String mName;
  private Object mValue;

  /**
   * Constructor.
   */
  public ParamTag() {
    init();
  }

  /**
   * Initialize members.
   */
  private void init() {
    mName = null;
    mValue = null;
  }

  /**
   * This method is called when close tag &lt;/param&gt; is found.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException {

    // A param without a name is ignored and nothing is added to the collector.
    if (mName == null || mName.equals("")) {
      return EVAL_PAGE;
    }

    // The order is value attribute, then body, then empty string, so the collector never receives
    // null.
    Object value;
    if (mValue != null) {
      value = mValue;
    } else if (bodyContent != null && bodyContent.getString() != null) {
      value = bodyContent.getString();
    } else {
      value = "";
    }

    // This is the nearest ParamCollector ancestor, such as InitializeFormHandlerTag; without one,
    // paramCollector is null.
    ParamCollector paramCollector = (ParamCollector) findAncestorWithClass(this, ParamCollector.class);
    paramCollector.addParam(mName, value);

    release();

    return EVAL_PAGE;
  }

  /**
   * Initialize tag.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#release()
   */
  @Override
  public void release() {
    init();
    super.release();
  }

  /**
   * Set name attribute of parameter.
   *
   * @param pName param name.
   */
  public void setName(String pName) {
    this.mName = pName;
  }

  /**
   * Set value parameter.
   *
   * @param pValue param value.
   */
  public void setValue(Object pValue) {
    this.mValue = pValue;
  }

}
