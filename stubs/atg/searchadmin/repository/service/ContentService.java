// Stand-in for the repository's ContentService: keeps its objects in memory (the content source
// adapters and the customization data selections of content sources).
package atg.searchadmin.repository.service;

import atg.searchadmin.adapter.customization.LocalCustomizationDataAdapter;
import atg.searchadmin.nucleus.NucleusComponents;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ContentSourceSetCustomizationDataSelection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.FinderException;

public class ContentService {

  private final Map<String, ContentSourceAdapter> mAdapters =
      new LinkedHashMap<String, ContentSourceAdapter>();

  private final Map<String, List<ContentSourceSetCustomizationDataSelection>> mSelections =
      new HashMap<String, List<ContentSourceSetCustomizationDataSelection>>();

  public void addAdapter(ContentSourceAdapter pAdapter) {
    mAdapters.put(pAdapter.getId(), pAdapter);
  }

  /** All content source adapters, in a list of the caller's own. */
  public Collection<ContentSourceAdapter> getAdapters() {
    return new ArrayList<ContentSourceAdapter>(mAdapters.values());
  }

  /** The adapter with that id, or null. */
  public ContentSourceAdapter getContentSourceAdapterById(String pId) {
    return mAdapters.get(pId);
  }

  /**
   * The id of the adapter whose handling service is the local customization data adapter; null
   * when there is none.
   */
  public String getLocalCustomizationAdapterId() {
    for (ContentSourceAdapter adapter : mAdapters.values()) {
      if (adapter.getHandlingService() != null && NucleusComponents.resolve(
          adapter.getHandlingService()) instanceof LocalCustomizationDataAdapter) {
        return adapter.getId();
      }
    }
    return null;
  }

  /** Adds a customization data selection to the content source of that id. */
  public void addContentSourceSetCustomizationDataSelection(String pContentSourceId,
      ContentSourceSetCustomizationDataSelection pSelection) {
    List<ContentSourceSetCustomizationDataSelection> selections = mSelections.get(pContentSourceId);
    if (selections == null) {
      selections = new ArrayList<ContentSourceSetCustomizationDataSelection>();
      mSelections.put(pContentSourceId, selections);
    }
    selections.add(pSelection);
  }

  /**
   * The content source's selection of that data type from that adapter; null when it has none.
   *
   * @throws FinderException when more than one selection matches.
   */
  public ContentSourceSetCustomizationDataSelection findContentSourceSetCustomizationDataSelection(
      String pAdapterId, String pContentSourceId, String pCustomizationDataType)
      throws FinderException {
    ContentSourceSetCustomizationDataSelection found = null;
    List<ContentSourceSetCustomizationDataSelection> selections = mSelections.get(pContentSourceId);
    if (selections != null) {
      for (ContentSourceSetCustomizationDataSelection selection : selections) {
        if (selection.getContentSourceAdapter().getId().equals(pAdapterId)
            && selection.getCustomizationDataType().equals(pCustomizationDataType)) {
          if (found != null) {
            throw new FinderException("More than one " + pCustomizationDataType
                + " selection for content source " + pContentSourceId);
          }
          found = selection;
        }
      }
    }
    return found;
  }
}
