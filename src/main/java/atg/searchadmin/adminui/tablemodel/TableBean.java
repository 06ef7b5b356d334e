package atg.searchadmin.adminui.tablemodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of a table that the table tag fills and its renderer page draws: the header, the
 * columns, one row of cells per item, the footer, the message shown when there are no rows, and
 * the sort settings.
 */
public class TableBean {

  private String mHeader;
  private String mFooter;
  private String mEmptyMessage;
  private String mSortField;
  private String mSortMode;
  private String mTableId;
  private String mOnSort;
  private final List<ColumnBean> mColumns = new ArrayList<ColumnBean>();
  private final List<Row> mRows = new ArrayList<Row>();

  /**
   * One row of the table: its cells, one per column.
   */
  public static class Row {
    private final List<String> mCells = new ArrayList<String>();

    /**
     * @return the cells of this row, in column order.
     */
    public List<String> getCells() {
      return mCells;
    }
  }

  /**
   * Starts a new row; the cells added after it (made from the item on the page) go into this row.
   *
   * @param pItem the item of the row.
   */
  public void newRow(Object pItem) {
    mRows.add(new Row());
  }

  /**
   * Adds a cell to the last row.
   *
   * @param pCell cell content.
   */
  public void addCell(String pCell) {
    mRows.get(mRows.size() - 1).getCells().add(pCell);
  }

  /**
   * @param pColumn column to add after the others.
   */
  public void addColumn(ColumnBean pColumn) {
    mColumns.add(pColumn);
  }

  /**
   * @return the columns, in order.
   */
  public List<ColumnBean> getColumns() {
    return mColumns;
  }

  /**
   * @return the rows, in order.
   */
  public List<Row> getRows() {
    return mRows;
  }

  /**
   * @return content drawn above the table.
   */
  public String getHeader() {
    return mHeader;
  }

  /**
   * @param pHeader content drawn above the table.
   */
  public void setHeader(String pHeader) {
    mHeader = pHeader;
  }

  /**
   * @return content drawn under the table.
   */
  public String getFooter() {
    return mFooter;
  }

  /**
   * @param pFooter content drawn under the table.
   */
  public void setFooter(String pFooter) {
    mFooter = pFooter;
  }

  /**
   * @return message drawn when the table has no rows.
   */
  public String getEmptyMessage() {
    return mEmptyMessage;
  }

  /**
   * @param pEmptyMessage message drawn when the table has no rows.
   */
  public void setEmptyMessage(String pEmptyMessage) {
    mEmptyMessage = pEmptyMessage;
  }

  /**
   * @return name of the column the items are sorted by.
   */
  public String getSortField() {
    return mSortField;
  }

  /**
   * @param pSortField name of the column the items are sorted by.
   */
  public void setSortField(String pSortField) {
    mSortField = pSortField;
  }

  /**
   * @return sort direction ("asc" or "desc").
   */
  public String getSortMode() {
    return mSortMode;
  }

  /**
   * @param pSortMode sort direction ("asc" or "desc").
   */
  public void setSortMode(String pSortMode) {
    mSortMode = pSortMode;
  }

  /**
   * @return id of the table element.
   */
  public String getTableId() {
    return mTableId;
  }

  /**
   * @param pTableId id of the table element.
   */
  public void setTableId(String pTableId) {
    mTableId = pTableId;
  }

  /**
   * @return script function called with the column name when a column title is clicked.
   */
  public String getOnSort() {
    return mOnSort;
  }

  /**
   * @param pOnSort script function called with the column name when a column title is clicked.
   */
  public void setOnSort(String pOnSort) {
    mOnSort = pOnSort;
  }
}
