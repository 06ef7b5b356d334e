// Stand-in for the search engine's overview inspect request and its response.
package atg.search.routing.command.inspect;

public class Overview {

  /** What the engines answer to an overview request. */
  public static class Response {

    private int mTotal;

    public int getTotal() {
      return mTotal;
    }

    public void setTotal(int pTotal) {
      mTotal = pTotal;
    }
  }
}
