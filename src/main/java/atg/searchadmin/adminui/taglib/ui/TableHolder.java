package atg.searchadmin.adminui.taglib.ui;

import atg.searchadmin.adminui.tablemodel.ColumnBean;

/**
 * This interface represents table holder that collect data rows. Interface is necessary because 
 * JSP tag which is shared by all parts of table is restricted - tag can't be parent of itself.
 */
public interface TableHolder {
  
  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/TableHolder.java#2 $$Change: 651448 $";

  /**
   * This method check whether tag is in header/footer mode or in table body mode.
   *
   * @return true if tag in table body mode and false if this tag in header or footer mode.
   */
  boolean isTableBody();

  /**
   * Add a table column to table header node
   *
   * @param pColumn - column to be added.
   */
  void addColumn(ColumnBean pColumn);

  /**
   * Add cell to table body.
   *
   * @param pCell - value to be added
   */
  void addCell(String pCell);

  /**
   * @param pHeader the mHeader to set.
   */
  void setHeader(String pHeader);

  /**
   * @param pFooter the mFooter to set.
   */
  void setFooter(String pFooter);

}
