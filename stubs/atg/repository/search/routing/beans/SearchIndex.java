// Stand-in for the routing system's bean of an index an indexing task builds.
package atg.repository.search.routing.beans;

public class SearchIndex {

  private String mId;

  public SearchIndex(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }
}
