package atg.searchadmin.adminui.taglib.functions;

import java.util.Arrays;
import java.util.Collection;

/**
 * This class provides function that used to check if elements list contains
 * passed element from el code.
 */
public class ContainsFunction {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/functions/ContainsFunction.java#2 $$Change: 651448 $";
  
  /**
   * Check if uses collection contains given element.
   *
   * @param pList - collection.
   * @param pString - element.
   * 
   * @return true if collection contains passed element.
   */
  public static boolean contains(Object pList, String pString) {
    Collection<String> list = null;
    // Only arrays are searched; any other object, including a Collection or null, gives false. The
    // cast requires a String array, so an array of another type throws ClassCastException.
    if (pList != null && pList.getClass().isArray()) {
      list = Arrays.asList((String[]) pList);
    }
    
    return (list != null) ? list.contains(pString) : false;
  }
}
