package atg.searchadmin.adminui.util;

import atg.search.client.SearchClient;
import atg.search.client.SearchClientException;
import atg.search.routing.command.search.ViewDocumentRequest;

/**
 * Reads one indexed content item from the search engine of a search environment, the component
 * /atg/searchadmin/adminui/util/ContentItemService.
 */
public class ContentItemService {

  /** The search engine's client the requests are sent through. */
  private SearchClient mSearchClient;

  public void setSearchClient(SearchClient pSearchClient) {
    mSearchClient = pSearchClient;
  }

  /**
   * @param pDocumentUrl the URL the document is indexed under
   * @param pEnvironmentName the name of the search environment
   * @return the item's properties and sentences, or null when the environment has no such document
   * @throws SearchClientException when no session to the environment's engine can be had
   */
  public ViewDocumentRequest.Response inspectDocument(String pDocumentUrl, String pEnvironmentName)
      throws SearchClientException {
    return mSearchClient.viewDocument(pEnvironmentName, new ViewDocumentRequest(pDocumentUrl, true));
  }

  /**
   * @param pDocumentUrl the URL the document is indexed under
   * @param pEnvironmentName the name of the search environment
   * @return the document's text, or null when the environment has no such document
   * @throws SearchClientException when no session to the environment's engine can be had
   */
  public ViewDocumentRequest.Response viewDocument(String pDocumentUrl, String pEnvironmentName)
      throws SearchClientException {
    return mSearchClient.viewDocument(pEnvironmentName, new ViewDocumentRequest(pDocumentUrl, false));
  }
}
