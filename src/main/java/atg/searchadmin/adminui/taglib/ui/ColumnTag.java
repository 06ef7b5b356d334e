package atg.searchadmin.adminui.taglib.ui;

import atg.searchadmin.adminui.tablemodel.ColumnBean;

import javax.servlet.jsp.JspException;

/**
 * This class implements &lt;column&gt; tag.
 */
public class ColumnTag extends BaseColumnTag {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/ColumnTag.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 4270675828857623468L;

  /**
   * Created lazily by the first attribute setter, so every attribute lands in one bean.
   * getColumnBean returns that same instance to the holder.
   */
  private ColumnBean mColumn;

  /**
   * Constructor.
   */
  public ColumnTag() {
    init();
  }

  /**
   * Initialize members.
   */
  private void init() {
    mColumn = null;
  }

  /**
   * Returns table column
   *
   * @return table column.
   */
  private ColumnBean getColumn() {
    if (mColumn == null) {
      mColumn =  new ColumnBean();
    }

    return mColumn;
  }

  /**
   * Release state of tag on release.
   * 
   * @see atg.searchadmin.adminui.taglib.ui.BaseColumnTag#release()
   */
  @Override
  public void release() {
    init();
    super.release();
  }

  /**
   * set title element of table column.
   *
   * @param pTitle title of column.
   */
  public void setTitle(String pTitle) {
    getColumn().setTitle(pTitle);
  }

  /**
   * Set message that corresponds to title.
   *
   * @param pMessageEA
   */
  public void setMessageEA(String pMessageEA) {
    getColumn().setMessageEA(pMessageEA);
  }

  /**
   * Set name property of column. This name can be used for example as sort identifier.
   *
   * @param pName name of column.
   */
  public void setName(String pName) {
    getColumn().setName(pName);
  }


  /**
   * Set type of column bean. This parameter is used
   * for column header rendering.
   *
   * @param pType column type.
   *
   * @throws JspException of type is incorrect.
   */
  public void setType(String pType) throws JspException {
    // Type and width may be rejected with JspException; the exception reaches the page unchanged.
    getColumn().setType(pType);
  }

  /**
   * Set column width.
   *
   * @param pWidth width value.
   * @throws JspException in case of incorrect format of column width.
   */
  public void setWidth(String pWidth) throws JspException {
    getColumn().setWidth(pWidth);
  }

  /**
   * This method add additional content to header that shown under 
   * header (under the link).
   *
   * @param pHeaderContent string contained link data.
   * 
   * @throws JspException in case if string is incorrect.
   */
  public void setHeaderContent(String pHeaderContent) throws JspException {
    getColumn().setHeaderContent(pHeaderContent);
  }
  
  /**
   * Return column bean.
   * 
   * @see atg.searchadmin.adminui.taglib.ui.BaseColumnTag#getColumnBean()
   */
  @Override
  protected ColumnBean getColumnBean() {
    // Called only in the header pass. The bean holds whatever attributes were set on this use.
    return getColumn();
  }

}
