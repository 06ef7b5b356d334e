package atg.searchadmin.adminui.taglib.ui;

/**
 * This interface used to collect param for tags - sorters, filters, etc.
 */
public interface ParamCollector {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/ParamCollector.java#2 $$Change: 651448 $";
  
  /**
   * This method called to add parameters of tag  to table holder.
   *
   * @param pName - parameter name.
   * @param pValue - parameters value.
   */
  void addParam(String pName, Object pValue);
}
