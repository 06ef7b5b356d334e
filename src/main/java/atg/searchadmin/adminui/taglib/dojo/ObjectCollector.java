/*
 * Implemented by tags that gather values from nested tags, which find them with
 * findAncestorWithClass and call addValue.
 */
package atg.searchadmin.adminui.taglib.dojo;

public interface ObjectCollector {

  /**
   * Version of this class. 
   */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/dojo/ObjectCollector.java#2 $$Change: 651448 $";


  public void addValue(Object pName, Object pValue);

}
