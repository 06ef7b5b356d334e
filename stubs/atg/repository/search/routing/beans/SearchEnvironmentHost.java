// Stand-in for the routing system's bean of one host of a search environment: the machine it runs on.
package atg.repository.search.routing.beans;

public class SearchEnvironmentHost {

  private SearchMachine mSearchMachine;

  public SearchEnvironmentHost(SearchMachine pSearchMachine) {
    mSearchMachine = pSearchMachine;
  }

  public SearchMachine getSearchMachine() {
    return mSearchMachine;
  }
}
