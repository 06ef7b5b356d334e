// Stand-in for the routing system's bean of a machine that runs search engines.
package atg.repository.search.routing.beans;

public class SearchMachine {

  private int mCpuCount;

  public SearchMachine(int pCpuCount) {
    mCpuCount = pCpuCount;
  }

  public int getCpuCount() {
    return mCpuCount;
  }
}
