// Stand-in for the workbench's bundle of text processing option texts: the texts of the bundle it
// wraps.
package atg.searchadmin.workbenchui.util;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class TPOResourceBundle extends ResourceBundle {

  private final ResourceBundle mBundle;

  public TPOResourceBundle(ResourceBundle pBundle) {
    mBundle = pBundle;
  }

  @Override
  protected Object handleGetObject(String pKey) {
    return mBundle.containsKey(pKey) ? mBundle.getObject(pKey) : null;
  }

  @Override
  public Enumeration<String> getKeys() {
    return mBundle.getKeys();
  }
}
