// Stand-in for the routing system's bean of a machine that runs search engines: its host name, its
// CPUs and the range of ports its engines may take (both ends below 1: the default range).
package atg.repository.search.routing.beans;

public class SearchMachine {

  private int mCpuCount;

  private String mHostname;

  private int mStartPort;

  private int mEndPort;

  public SearchMachine(int pCpuCount) {
    mCpuCount = pCpuCount;
  }

  public int getCpuCount() {
    return mCpuCount;
  }

  public String getHostname() {
    return mHostname;
  }

  public void setHostname(String pHostname) {
    mHostname = pHostname;
  }

  public int getStartPort() {
    return mStartPort;
  }

  public void setStartPort(int pStartPort) {
    mStartPort = pStartPort;
  }

  public int getEndPort() {
    return mEndPort;
  }

  public void setEndPort(int pEndPort) {
    mEndPort = pEndPort;
  }
}
