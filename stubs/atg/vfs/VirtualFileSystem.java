// Stand-in for the platform's virtual file system: only its name, the root it stands for.
package atg.vfs;

public class VirtualFileSystem {

  private final String mRoot;

  public VirtualFileSystem(String pRoot) {
    mRoot = pRoot;
  }

  @Override
  public String toString() {
    return mRoot;
  }
}
