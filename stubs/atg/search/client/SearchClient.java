// Stand-in for the search engine as its clients reach it (the component /atg/search/client/SearchClient,
// its .properties beside this file). The engine is not rebuilt: it keeps, per environment name, the
// documents (with their category, properties, sentences and text) and the facet sets (name and
// configuration XML) it is given, and works out each answer from them. An environment it was given
// nothing for has no engine to open a session to.
package atg.search.client;

import atg.search.routing.command.inspect.IOCReview;
import atg.search.routing.command.inspect.IndexSet;
import atg.search.routing.command.inspect.RefineConfig;
import atg.search.routing.command.inspect.RefineView;
import atg.search.routing.command.search.ItemProperty;
import atg.search.routing.command.search.PageOffsetInfo;
import atg.search.routing.command.search.Sentence;
import atg.search.routing.command.search.ViewDocumentRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchClient {

  private final Map<String, List<Document>> mDocuments = new HashMap<String, List<Document>>();

  private final Map<String, Map<String, String>> mFacetSets = new HashMap<String, Map<String, String>>();

  /** An indexed document: its URL, category path ("a/b"), text, properties and sentences. */
  public static class Document {

    private final String mUrl;

    private final String mCategory;

    private final String mText;

    private final List<ItemProperty> mProperties = new ArrayList<ItemProperty>();

    private final List<Sentence> mSentences = new ArrayList<Sentence>();

    public Document(String pUrl, String pCategory, String pText) {
      mUrl = pUrl;
      mCategory = pCategory;
      mText = pText;
    }

    public String getUrl() {
      return mUrl;
    }

    public String getCategory() {
      return mCategory;
    }

    public String getText() {
      return mText;
    }

    /** The document's property values; add to the list to give it some. */
    public List<ItemProperty> getProperties() {
      return mProperties;
    }

    /** The document's sentences; add to the list to give it some. */
    public List<Sentence> getSentences() {
      return mSentences;
    }
  }

  public synchronized void addDocument(String pEnvName, Document pDocument) {
    documentsOf(pEnvName).add(pDocument);
  }

  public synchronized void putFacetSet(String pEnvName, String pFacetSetName, String pRefineConfigXml) {
    documentsOf(pEnvName);
    mFacetSets.get(pEnvName).put(pFacetSetName, pRefineConfigXml);
  }

  private List<Document> documentsOf(String pEnvName) {
    if (!mDocuments.containsKey(pEnvName)) {
      mDocuments.put(pEnvName, new ArrayList<Document>());
      mFacetSets.put(pEnvName, new TreeMap<String, String>());
    }
    return mDocuments.get(pEnvName);
  }

  private List<Document> session(String pEnvName) throws SearchClientException {
    List<Document> documents = mDocuments.get(pEnvName);
    if (documents == null) {
      throw new SearchClientException("No search engine answers for environment " + pEnvName);
    }
    return documents;
  }

  /**
   * The document with the request's URL: its properties grouped by name and its sentences for an
   * inspect request, its text for a view request; null when the environment has no such document.
   */
  public synchronized ViewDocumentRequest.Response viewDocument(String pEnvName, ViewDocumentRequest pRequest)
      throws SearchClientException {
    for (Document document : session(pEnvName)) {
      if (document.getUrl().equals(pRequest.getDocumentUrl())) {
        if (!pRequest.isInspect()) {
          return new ViewDocumentRequest.Response(document.getUrl(), null, document.getText());
        }
        Map<String, List<ItemProperty>> properties = new LinkedHashMap<String, List<ItemProperty>>();
        for (ItemProperty property : document.getProperties()) {
          if (!properties.containsKey(property.getName())) {
            properties.put(property.getName(), new ArrayList<ItemProperty>());
          }
          properties.get(property.getName()).add(property);
        }
        return new ViewDocumentRequest.Response(document.getUrl(), new ViewDocumentRequest.ItemInspect(
            properties, new ArrayList<Sentence>(document.getSentences())), null);
      }
    }
    return null;
  }

  /**
   * One page of the documents in the category or below it (all with no category), in the order
   * given: from the offset when there is one, else from page number times page size (no number is
   * the first page, no size the rest); the answer's offset is where the next page starts.
   */
  public synchronized IndexSet.Response indexSet(String pEnvName, String pCategory, Integer pPageNum,
      Integer pPageSize, PageOffsetInfo pOffset) throws SearchClientException {
    List<Document> found = new ArrayList<Document>();
    for (Document document : session(pEnvName)) {
      if (pCategory == null || document.getCategory().equals(pCategory)
          || document.getCategory().startsWith(pCategory + "/")) {
        found.add(document);
      }
    }
    int start = (pOffset != null) ? pOffset.getOffset()
        : (pPageNum == null || pPageSize == null) ? 0 : pPageNum.intValue() * pPageSize.intValue();
    start = Math.min(start, found.size());
    int end = (pPageSize == null) ? found.size() : Math.min(found.size(), start + pPageSize.intValue());
    return new IndexSet.Response(new ArrayList<Document>(found.subList(start, end)), found.size(),
        new PageOffsetInfo(end));
  }

  /** A review of every document of the environment. */
  public synchronized IOCReview.Response iocReview(String pEnvName) throws SearchClientException {
    return new IOCReview.Response(Integer.valueOf(session(pEnvName).size()));
  }

  /** The names of the environment's facet sets, sorted. */
  public synchronized RefineView.Response refineView(String pEnvName) throws SearchClientException {
    session(pEnvName);
    return new RefineView.Response(new ArrayList<String>(mFacetSets.get(pEnvName).keySet()));
  }

  /** The configuration XML of the environment's facet set of that name (null if none). */
  public synchronized RefineConfig.Response refineConfig(String pEnvName, String pFacetSetName)
      throws SearchClientException {
    session(pEnvName);
    return new RefineConfig.Response(mFacetSets.get(pEnvName).get(pFacetSetName));
  }
}
