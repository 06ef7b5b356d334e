// Stand-in for the adapter of items read from files: keeps the items it is given and names the
// file systems they come from.
package atg.searchadmin.adapter.customization;

import atg.search.adapter.customization.CustomizationDataAdapterImpl;
import atg.vfs.VirtualFileSystem;

public class FileCustomizationAdapter extends CustomizationDataAdapterImpl {

  private VirtualFileSystem[] mVirtualFileSystems = new VirtualFileSystem[0];

  public VirtualFileSystem[] getVirtualFileSystems() {
    return mVirtualFileSystems;
  }

  public void setVirtualFileSystems(VirtualFileSystem[] pVirtualFileSystems) {
    mVirtualFileSystems = pVirtualFileSystems;
  }
}
