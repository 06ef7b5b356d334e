package atg.searchadmin.adminui.taglib.ui;

import atg.searchadmin.adminui.tablemodel.ColumnBean;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This class is base class for column taf tag. 
 */
public abstract class BaseColumnTag extends BodyTagSupport {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/BaseColumnTag.java#2 $$Change: 651448 $";
  
  
  private static final long serialVersionUID = -5480304000001890120L;
  
  private String mValue;
  private TableHolder mTable;

  /**
   * Constructor.
   */
  public BaseColumnTag() {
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
   * This method called when column tag matched to first time  
   * header is read.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
   */
  @Override
  public int doStartTag() {
    
    // The same tag runs in two passes. In the header pass it registers its column and skips the
    // body. In the table-body pass the value attribute is the cell and the body is skipped (a tag
    // with no body gets no doAfterBody); else it buffers the body to produce one cell. A
    // TableHolder ancestor is required, or mTable is null here.
    mTable = (TableHolder)findAncestorWithClass(this, TableHolder.class);
    if (mTable.isTableBody()) {
      if (mValue != null) {
        mTable.addCell(mValue);
        return SKIP_BODY;
      }
      return EVAL_BODY_BUFFERED;
    }
    
    mTable.addColumn(getColumnBean());
    
    return SKIP_BODY;
  }


  /**
   * This method matched when table rows contain only body of 
   * column tag.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doAfterBody()
   */
  @Override
  public int doAfterBody() throws JspException {
    // The value attribute wins over the body; having neither is an error.
    String cell;
    if (mValue != null) {
      cell = mValue;
    } else if (bodyContent != null && bodyContent.getString() != null) {
      cell = bodyContent.getString();
    } else {
      throw new JspTagException("Value or Body is not specified");
    }
    
    mTable.addCell(cell);
    
    // BodyTagSupport returns SKIP_BODY here, so the body is evaluated once per start.
    return super.doAfterBody();
  }

  /**
   * This method called when tag execution is finished.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException {
    // Clearing fields at the end keeps a value set on one use from leaking into the next use of a
    // pooled instance.
    release();
    return super.doEndTag();
  }

  /**
   * This method release state of tag.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#release()
   */
  @Override
  public void release() {
    init();
    super.release();
  }

  /**
   * This method set value of colu,n tag. If value is specified than 
   * body is not evaluated.
   *
   * @param pValue - value.
   */
  public void setValue(String pValue) {
    this.mValue = pValue;
  }

  /**
   * Return column bean.
   *
   * @return column bean.
   */
  protected abstract ColumnBean getColumnBean();
}
