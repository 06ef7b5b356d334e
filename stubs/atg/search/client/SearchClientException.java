// Stand-in for the search client's checked failure: no session to the search engine of an
// environment can be had.
package atg.search.client;

public class SearchClientException extends Exception {

  private static final long serialVersionUID = 1L;

  public SearchClientException(String pMessage) {
    super(pMessage);
  }
}
