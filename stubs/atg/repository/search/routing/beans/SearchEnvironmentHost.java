// Stand-in for the routing system's bean of one host of a search environment: the machine it runs
// on, the most engines it may run there (below 1: unlimited) and the folder of its index files
// (blank: the machine's default).
package atg.repository.search.routing.beans;

public class SearchEnvironmentHost {

  private String mId;

  private SearchMachine mSearchMachine;

  private int mNumEngines;

  private String mIndexRootPath;

  public SearchEnvironmentHost(SearchMachine pSearchMachine) {
    mSearchMachine = pSearchMachine;
  }

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  public SearchMachine getSearchMachine() {
    return mSearchMachine;
  }

  public int getNumEngines() {
    return mNumEngines;
  }

  public void setNumEngines(int pNumEngines) {
    mNumEngines = pNumEngines;
  }

  public String getIndexRootPath() {
    return mIndexRootPath;
  }

  public void setIndexRootPath(String pIndexRootPath) {
    mIndexRootPath = pIndexRootPath;
  }
}
