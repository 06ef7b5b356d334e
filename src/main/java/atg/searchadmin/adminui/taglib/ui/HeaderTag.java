package atg.searchadmin.adminui.taglib.ui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This class implements &lt;header&gt; tag. This tag render table header register 
 */
public class HeaderTag extends BodyTagSupport {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/HeaderTag.java#2 $$Change: 651448 $";
  
  private static final long serialVersionUID = 4050916242088300050L;

  private String mValue;
  private TableHolder mTable;
  
  /**
   * Constructor.
   */
  public HeaderTag() {
    init();
  }
  
  /**
   * Initialize members.
   */
  private void init() {
    mValue = null;
    mTable = null;
  }
  
  /**
   * This method is called when tag is started to parse.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
   */
  @Override
  public int doStartTag() {
    
    // The body is buffered only in the header/footer pass; in the table-body pass the header is
    // skipped for each row. A TableHolder ancestor is required.
    mTable = (TableHolder)findAncestorWithClass(this, TableHolder.class);
    if (mTable.isTableBody()) {
      return SKIP_BODY;
    }
    // The value attribute is the content and the body is skipped (a tag with no body gets no
    // doAfterBody).
    if (mValue != null) {
      mTable.setHeader(mValue);
      return SKIP_BODY;
    }
    
    return EVAL_BODY_BUFFERED;
  }
  
  /**
   * This method is called when tag execution is completed.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doAfterBody()
   */
  @Override
  public int doAfterBody() throws JspException {
    // The value attribute has priority over the body; if neither is given an exception is thrown.
    String header;
    if (mValue != null) {
      header = mValue;
    } else if (bodyContent != null && bodyContent.getString() != null) {
      header = bodyContent.getString();
    } else {
      throw new JspTagException("Value or Body is not specified");
    }
    
    mTable.setHeader(header);
    
    return super.doAfterBody();
  }
  
  
  /**
   * This method is called when close tag &lt;/header&gt; is found 
   * during parsing.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException {
    // The reset happens at every close so a reused instance starts empty.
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
   * Set value of header.
   *
   * @param pValue value of header.
   */
  public void setValue(String pValue) {
    this. mValue = pValue;
  }

}
