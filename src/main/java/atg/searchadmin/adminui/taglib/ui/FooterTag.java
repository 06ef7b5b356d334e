package atg.searchadmin.adminui.taglib.ui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This class represents footer tag. Footer is shown under table body.
 */
public class FooterTag extends BodyTagSupport {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/FooterTag.java#2 $$Change: 651448 $";
  
  private static final long serialVersionUID = 1272979776015736560L;

  private String mValue;
  private TableHolder mTable;
  
  /**
   * Constructor.
   */
  public FooterTag() {
    init();
  }
  
  /**
   * Initialize tag state.
   */
  private void init() {
    mValue = null;
    mTable = null;
  }
  
  /**
   * This method called for each row to check if footer is rendered 
   * by footer tag.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
   */
  @Override
  public int doStartTag() {
    // This is the inverse of the column tag. The body is evaluated only outside table-body mode,
    // so the footer is captured once and skipped for every row. A TableHolder ancestor is
    // required.
    mTable = (TableHolder)findAncestorWithClass(this, TableHolder.class);
    if (mTable.isTableBody()) {
      return SKIP_BODY;
    }
    // The value attribute is the content and the body is skipped (a tag with no body gets no
    // doAfterBody).
    if (mValue != null) {
      mTable.setFooter(mValue);
      return SKIP_BODY;
    }
    
    return EVAL_BODY_BUFFERED;
  }
  
  /**
   * This method called when matched row is found and add footer 
   * to the holder.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doAfterBody()
   */
  @Override
  public int doAfterBody() throws JspException {
    // The value attribute wins over the body; if both are missing the tag fails.
    String footer;
    if (mValue != null) {
      footer = mValue;
    } else if (bodyContent != null && bodyContent.getString() != null) {
      footer = bodyContent.getString();
    } else {
      throw new JspTagException("Value or Body is not specified");
    }
    
    mTable.setFooter(footer);
    
    return super.doAfterBody();
  }
  
  
  /**
   * This method called when tag close is found and release state of tag 
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException {
    // Resetting here keeps a pooled instance from carrying mValue or the holder into its next use.
    release();
    return super.doEndTag();
  }

  /**
   * Release state of tag.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#release()
   */
  @Override
  public void release() {
    init();
    super.release();
  }
  
  /**
   * Set value to the footer.
   *
   * @param pValue - footer value.
   */
  public void setValue(String pValue) {
    this. mValue = pValue;
  }

}
