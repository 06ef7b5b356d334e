package atg.searchadmin.adminui.tablemodel;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;

/**
 * A column of a table: its title, the message that goes with the title, its name (the sort
 * identifier), its type, its width and the content shown under its title.
 */
public class ColumnBean {

  /**
   * The internal column types: a "link" column's title is the link that sorts the table by it, a
   * "collapser" column holds the controls that open and close rows.
   */
  public static final List<String> TYPES = Arrays.asList("link", "collapser");

  /** A width is a number, of pixels or (with %) of percent. */
  private static final Pattern WIDTH = Pattern.compile("\\d+%?");

  private String mTitle;
  private String mMessageEA;
  private String mName;
  private String mType;
  private String mWidth;
  private String mHeaderContent;

  /**
   * @return title of the column.
   */
  public String getTitle() {
    return mTitle;
  }

  /**
   * @param pTitle title of the column.
   */
  public void setTitle(String pTitle) {
    mTitle = pTitle;
  }

  /**
   * @return message that goes with the title (the title attribute of the column head).
   */
  public String getMessageEA() {
    return mMessageEA;
  }

  /**
   * @param pMessageEA message that goes with the title.
   */
  public void setMessageEA(String pMessageEA) {
    mMessageEA = pMessageEA;
  }

  /**
   * @return name of the column, its sort identifier.
   */
  public String getName() {
    return mName;
  }

  /**
   * @param pName name of the column, its sort identifier.
   */
  public void setName(String pName) {
    mName = pName;
  }

  /**
   * @return type of the column, or null for a plain column.
   */
  public String getType() {
    return mType;
  }

  /**
   * @param pType one of {@link #TYPES}; null or empty for a plain column.
   * @throws JspException if the type is none of them.
   */
  public void setType(String pType) throws JspException {
    if (pType != null && pType.length() > 0 && !TYPES.contains(pType)) {
      throw new JspException("Unknown column type: " + pType);
    }
    mType = pType;
  }

  /**
   * @return width of the column.
   */
  public String getWidth() {
    return mWidth;
  }

  /**
   * @param pWidth a number, or a number followed by %; null or empty for no width.
   * @throws JspException if the width is neither.
   */
  public void setWidth(String pWidth) throws JspException {
    if (pWidth != null && pWidth.length() > 0 && !WIDTH.matcher(pWidth).matches()) {
      throw new JspException("Incorrect column width: " + pWidth);
    }
    mWidth = pWidth;
  }

  /**
   * @return content shown under the title.
   */
  public String getHeaderContent() {
    return mHeaderContent;
  }

  /**
   * @param pHeaderContent markup shown under the title (under the link).
   * @throws JspException if the markup ends inside a tag ('&lt;' with no '&gt;' after it).
   */
  public void setHeaderContent(String pHeaderContent) throws JspException {
    if (pHeaderContent != null && pHeaderContent.lastIndexOf('<') > pHeaderContent.lastIndexOf('>')) {
      throw new JspException("Incorrect header content: " + pHeaderContent);
    }
    mHeaderContent = pHeaderContent;
  }
}
