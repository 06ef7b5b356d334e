// Stand-in for the local proxy of an adapter on another server: it is not reached; the proxy keeps
// the items it is given and tells where the remote adapter is.
package atg.search.adapter.customization;

public class CustomizationDataAdapterProxy extends CustomizationDataAdapterImpl {

  private String mRemoteHost;

  private int mRemotePort;

  private String mRemoteCustomizationDataAdapterNucleusPath;

  public String getRemoteHost() {
    return mRemoteHost;
  }

  public void setRemoteHost(String pRemoteHost) {
    mRemoteHost = pRemoteHost;
  }

  public int getRemotePort() {
    return mRemotePort;
  }

  public void setRemotePort(int pRemotePort) {
    mRemotePort = pRemotePort;
  }

  public String getRemoteCustomizationDataAdapterNucleusPath() {
    return mRemoteCustomizationDataAdapterNucleusPath;
  }

  public void setRemoteCustomizationDataAdapterNucleusPath(String pPath) {
    mRemoteCustomizationDataAdapterNucleusPath = pPath;
  }
}
