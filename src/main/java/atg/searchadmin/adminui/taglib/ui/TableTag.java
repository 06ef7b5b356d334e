package atg.searchadmin.adminui.taglib.ui;

import atg.searchadmin.adminui.tablemodel.ColumnBean;
import atg.searchadmin.adminui.tablemodel.TableBean;
import atg.searchadmin.adminui.util.TableBeansCollection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * This class defines a TableTag.
 * 
 */
public class TableTag extends BaseTemplateTag implements TableHolder {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/"
          + "admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/"
          + "TableTag.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = -8687660183042152727L;

  /**
   * Whether to add empty row if none present.
   */
  private boolean mEmptyRow;

  /**
   * Variable to expose each row object of data.
   */
  private String mVar;

  /**
   * Table model bean.
   */
  private TableBean mTable;

  /**
   * Iterator to iterate items.
   */
  private Iterator<?> mIterator;

  /**
   * Whether we are in table content.
   */
  private boolean mTableBody;

  /**
   * Source items.
   */
  private Object mItems;

  /**
   * Constructs a TableTag.
   */
  public TableTag() {
    // Sets the per-use fields to their defaults. mEmptyRow and mItems are changed only by their
    // setters.
    init();
  }

  /**
   * Set default values for members.
   */
  private void init() {
    mVar = null;
    mTable = null;
    mIterator = null;
    mTableBody = false;
  }

  /**
   * @return the tableBean
   */
  public TableBean getTable() {
    // Created lazily, so every setter and nested tag works on the same bean, whichever of them
    // runs first.
    if (mTable == null) {
      mTable = new TableBean();
    }
    return mTable;
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
   */
  @Override
  public int doStartTag() throws JspException {
    return super.doStartTag();
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.IterationTag#doAfterBody()
   */
  @Override
  public int doAfterBody() throws JspException {
    // No iterator means no items were given, or they were of a type setItems does not handle, so
    // the body is not repeated for rows.
    if (mIterator == null) {
      return SKIP_BODY;
    } else {
      // The body has already run once before the first call here, with no row and mTableBody still
      // false. isTableBody lets nested tags tell that first pass from the row passes.
      if (mIterator.hasNext()) {
        mTableBody = true;
        Object row = mIterator.next();
        getTable().newRow(row);
        // The row is exposed under var before the body runs again, so the body sees the row that
        // was just added to the bean.
        pageContext.setAttribute(mVar, row);
        return EVAL_BODY_AGAIN;
      } else {
        // After the last item, one extra row from get(-1) is added when emptyRow is set and the
        // items are a TableBeansCollection. This happens whether or not any items were seen.
        if (mEmptyRow && mItems instanceof TableBeansCollection) {
          mTableBody = true;
          Object row = ((TableBeansCollection) mItems).get(-1);
          getTable().newRow(row);
          pageContext.setAttribute(mVar, row);
          // Cleared so the next call falls through to SKIP_BODY, and this extra row is added at
          // most once.
          mEmptyRow = false;
          return EVAL_BODY_AGAIN;
        }
        // Removes the row variable so the last row is not left in page scope after the table.
        pageContext.removeAttribute(mVar);
        return SKIP_BODY;
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see javax.servlet.jsp.tagext.TagSupport#release()
   */
  @Override
  public void release() {
    // Resets this tag's fields before the base class releases its own state.
    init();
    super.release();
  }

  /*
   * (non-Javadoc)
   * @see atg.searchadmin.adminui.taglib.ui.BaseTemplateTag#getModelBean()
   */
  @Override
  protected Object getModelBean() {
    return getTable();
  }

  /**
   * @return Whether we are in table content.
   */
  public boolean isTableBody() {
    // False until the first row is fetched in doAfterBody.
    return mTableBody;
  }

  /**
   * <p>
   * Usage: Include this tag inside the <ui:table> tag.
   * <p>
   * Description: The column info is used to override any existing column info
   * (passed into a TableBean).
   * <p>
   * Attribute defs: <b>title</b> -- The title or header to use for this column
   * <br>
   * <b>value</b> -- The value/expression to extract the column data from for
   * each table item <br>
   * <b>type</b> -- Used to reference internal column types (e.g. link,
   * collapser, etc.) <br>
   * <b>name</b> -- Unique column name <br>
   * <b>width</b> -- column width (% or number) <br>
   */
  public void addColumn(ColumnBean pColumn) {
    getTable().addColumn(pColumn);
  }

  /**
   * Add column cell inside row to table.
   * 
   * @param pHtml
   *          Html to add.
   */
  public void addCell(String pHtml) {
    getTable().addCell(pHtml);
  }

  /**
   * <p>
   * Usage: Include this tag inside the <ui:table> tag.
   * <p>
   * Description: The header info is used to override any existing header info
   * (passed into a TableBean).
   * <p>
   * Attribute defs: <b>content</b> -- An expression that evaluates to overall
   * header HTML for the table. (The expression can reference information in the
   * page context to help determine how the heading content is set.)
   */
  public void setHeader(String pHeader) {
    getTable().setHeader(pHeader);
  }

  /**
   * <p>
   * Usage: Include this tag inside the <ui:table> tag.
   * <p>
   * Description: The footer info is used to override any existing footer info
   * (passed into a TableBean).
   * <p>
   * Attribute defs: <b>content</b> -- An expression that evaluates to overall
   * footer HTML for the table. (The expression can reference information in the
   * page context to help determine how the footer content is set.)
   */
  public void setFooter(String pFooter) {
    getTable().setFooter(pFooter);
  }

  /**
   * <p>
   * Usage: Include this tag inside the <ui:table> tag.
   * <p>
   * Description:
   * <p>
   * Attribute defs: <b>var</b> -- A String attribute used to set/get what the
   * current iteration variable is called.
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  /**
   * <p>
   * Usage: Include this tag inside the <ui:table> tag.
   * <p>
   * Description: If flag set and items are empty, row with empty message shown.
   * <p>
   * Attribute defs: <b>content</b> -- An expression that evaluates toempty
   * flag.
   */
  public void setEmptyRow(boolean pEmptyRow) {
    mEmptyRow = pEmptyRow;
  }

  /**
   * <p>
   * Usage: Include this tag inside the <ui:table> tag.
   * <p>
   * Description: The empty message info is used to override any existing empty
   * message info (passed into a TableBean).
   * <p>
   * Attribute defs: <b>content</b> -- An expression that evaluates to overall
   * empty message content displayed within finish results row (only valid if
   * {@link #setEmptyRow(boolean) emptyRow} attribute is set to true).
   */
  public void setEmptyMessage(String pEmptyMessage) {
    getTable().setEmptyMessage(pEmptyMessage);
  }

  /**
   * Takes "field mode", split on single spaces. For example, "title asc" gives field "title" and
   * mode "asc", and "title" sets only the field. With two spaces, "a  b" gives mode "". Tokens
   * after the second are ignored, and a null value throws.
   */
  public void setSort(String pSort) {
    String[] sortSplit = pSort.split(" ");
    if (sortSplit.length > 0) {
      getTable().setSortField(sortSplit[0]);
      if (sortSplit.length > 1) {
        getTable().setSortMode(sortSplit[1]);
      }
    }
  }

  /**
   * Set items to iterate.
   * 
   * @param pItems
   *          Items to iterate.
   */
  public void setItems(Object pItems) {
    // mItems is kept even when its type is not handled, because doAfterBody checks it for the
    // empty row.
    mItems = pItems;
    if (pItems != null) {
      if (pItems instanceof Iterator<?>) {
        // An Iterator is used as given, so it is consumed by the table.
        mIterator = (Iterator<?>) pItems;
      } else if (pItems instanceof Collection<?>) {
        mIterator = ((Collection<?>) pItems).iterator();
      } else if (pItems instanceof Map<?, ?>) {
        // For a Map, each row is a Map.Entry.
        mIterator = ((Map<?, ?>) pItems).entrySet().iterator();
      } else {
        if (pItems.getClass().isArray()) {
          // Only arrays of objects fit this cast. A primitive array throws ClassCastException.
          mIterator = Arrays.asList((Object[]) pItems).iterator();
        }
      }
    }
  }

  /**
   * Sets tableId on current table bean.
   * 
   * @param pTableId
   */
  public void setTableId(String pTableId) {
    getTable().setTableId(pTableId);
  }

  /**
   * Sets onSort on current table bean.
   * 
   * @param pOnSort
   */
  public void setOnSort(String pOnSort) {
    getTable().setOnSort(pOnSort);
  }

}
