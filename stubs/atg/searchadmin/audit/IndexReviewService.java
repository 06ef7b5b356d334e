// Stand-in for the index review service: answers from the data it is given in memory (the audit
// groups, the files each content source left out of the index) and sends its searches to the search
// engine stand-in (the component /atg/search/client/SearchClient).
package atg.searchadmin.audit;

import atg.search.client.SearchClient;
import atg.search.client.SearchClientException;
import atg.search.formhandlers.SearchContext;
import atg.search.routing.command.search.PageOffsetInfo;
import atg.searchadmin.nucleus.NucleusComponents;
import atg.searchadmin.repository.beans.ContentSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IndexReviewService {

  /** The key of the suppressed files whose name has no extension. */
  public static final String UNSPECIFIED_EXTENSIONS = "UnspecifiedExtensionsMapping";

  /** The key of the suppressed files whose name ends in a dot. */
  public static final String BLANK_EXTENSIONS = "BlankExtensionsMapping";

  private final List<AuditGroup> mGroups = new ArrayList<AuditGroup>();

  private final Map<String, List<String>> mSuppressedFiles = new HashMap<String, List<String>>();

  public void addGroup(AuditGroup pGroup) {
    mGroups.add(pGroup);
  }

  /** The groups of index audit factors, in the order given. */
  public List<AuditGroup> getGroups() {
    return mGroups;
  }

  /** Records that indexing the content source left the file out. */
  public void addSuppressedFile(ContentSource pContent, String pFile) {
    List<String> files = mSuppressedFiles.get(pContent.getId());
    if (files == null) {
      files = new ArrayList<String>();
      mSuppressedFiles.put(pContent.getId(), files);
    }
    files.add(pFile);
  }

  /**
   * The files the content source left out of the index by extension (lower case), sorted; files
   * with no extension under UNSPECIFIED_EXTENSIONS, those ending in a dot under BLANK_EXTENSIONS.
   */
  public Map<String, List<String>> getSuppressedData(ContentSource pContent) {
    Map<String, List<String>> data = new TreeMap<String, List<String>>();
    List<String> files = mSuppressedFiles.get(pContent.getId());
    for (String file : (files == null) ? new ArrayList<String>() : files) {
      String name = file.substring(file.lastIndexOf('/') + 1);
      int dot = name.lastIndexOf('.');
      String key = (dot < 0) ? UNSPECIFIED_EXTENSIONS
          : (dot == name.length() - 1) ? BLANK_EXTENSIONS : name.substring(dot + 1).toLowerCase();
      if (!data.containsKey(key)) {
        data.put(key, new ArrayList<String>());
      }
      data.get(key).add(file);
    }
    return data;
  }

  private static SearchClient searchClient() {
    return (SearchClient) NucleusComponents.resolve("/atg/search/client/SearchClient");
  }

  /** One page of the items indexed in the environment, from the category down. */
  public Object performContentItemsSearchSet(String pStartingCategory, Integer pPageNum, Integer pPageSize,
      PageOffsetInfo pOffset, SearchContext pContext, String pEnvName) throws SearchClientException {
    return searchClient().indexSet(pEnvName, pStartingCategory, pPageNum, pPageSize, pOffset);
  }

  /** The review of the content indexed in the environment. */
  public Object performIOCReview(SearchContext pContext, String pEnvName) throws SearchClientException {
    return searchClient().iocReview(pEnvName);
  }

  /** The facet sets indexed in the environment. */
  public Object performRefineView(SearchContext pContext, String pEnvName) throws SearchClientException {
    return searchClient().refineView(pEnvName);
  }

  /** The configuration of the facet set indexed in the environment. */
  public Object performRefineConfig(String pFacetSetName, SearchContext pContext, String pEnvName)
      throws SearchClientException {
    return searchClient().refineConfig(pEnvName, pFacetSetName);
  }
}
