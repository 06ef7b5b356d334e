// Stand-in for the workbench's bundle of search analysis option texts: the texts of the bundle it
// wraps.
package atg.searchadmin.workbenchui.util;

import java.util.ResourceBundle;

public class SAOResourceBundle extends TPOResourceBundle {

  public SAOResourceBundle(ResourceBundle pBundle) {
    super(pBundle);
  }
}
