// Stand-in for the repository's ContentService: keeps its objects in memory (the content sources, the
// content source adapters and the customization data selections of content sources).
package atg.searchadmin.repository.service;

import atg.searchadmin.adapter.customization.LocalCustomizationDataAdapter;
import atg.searchadmin.nucleus.NucleusComponents;
import atg.searchadmin.repository.beans.ContentSource;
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

  private final Map<String, ContentSource> mContents = new LinkedHashMap<String, ContentSource>();

  private final Map<String, ContentSourceAdapter> mAdapters =
      new LinkedHashMap<String, ContentSourceAdapter>();

  private final Map<String, List<ContentSourceSetCustomizationDataSelection>> mSelections =
      new HashMap<String, List<ContentSourceSetCustomizationDataSelection>>();

  public void addContent(ContentSource pContent) {
    mContents.put(pContent.getId(), pContent);
  }

  public ContentSource getContent(String pId) throws FinderException {
    ContentSource content = mContents.get(pId);
    if (content == null) {
      throw new FinderException("No content source with id " + pId);
    }
    return content;
  }

  /**
   * The content sources with a selection of that data type from that adapter whose members hold the
   * item, in the order the content sources were given.
   */
  public Collection<ContentSource> findContentSourceSetsByCustomizationItem(String pCustomizationDataType,
      String pAdapterId, String pItemId) {
    List<ContentSource> found = new ArrayList<ContentSource>();
    for (ContentSource content : mContents.values()) {
      List<ContentSourceSetCustomizationDataSelection> selections = mSelections.get(content.getId());
      if (selections != null) {
        for (ContentSourceSetCustomizationDataSelection selection : selections) {
          if (selection.getCustomizationDataType().equals(pCustomizationDataType)
              && selection.getContentSourceAdapter().getId().equals(pAdapterId)
              && selection.getMembers().contains(pItemId)) {
            found.add(content);
            break;
          }
        }
      }
    }
    return found;
  }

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
