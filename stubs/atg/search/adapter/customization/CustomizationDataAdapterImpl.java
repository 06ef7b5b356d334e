// Stand-in for a customization data adapter of this server: keeps the items it is given in memory,
// by type; it supports the types it holds items of. Pages and tests register it under its handling
// service name with NucleusComponents.putComponent.
package atg.search.adapter.customization;

import atg.search.adapter.exception.CustomizationItemNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomizationDataAdapterImpl implements CustomizationDataAdapter {

  private final Map<CustomizationType, Map<String, CustomizationItem>> mItems =
      new LinkedHashMap<CustomizationType, Map<String, CustomizationItem>>();

  private boolean mAutoApplyAll;

  private String mAbsoluteName;

  public void putCustomizationItem(CustomizationType pType, CustomizationItem pItem) {
    Map<String, CustomizationItem> items = mItems.get(pType);
    if (items == null) {
      items = new LinkedHashMap<String, CustomizationItem>();
      mItems.put(pType, items);
    }
    items.put(pItem.getId(), pItem);
  }

  public Collection<CustomizationType> getSupportedCustomizationTypes() {
    return new ArrayList<CustomizationType>(mItems.keySet());
  }

  public boolean isAutoApplyAll() {
    return mAutoApplyAll;
  }

  public void setAutoApplyAll(boolean pAutoApplyAll) {
    mAutoApplyAll = pAutoApplyAll;
  }

  /** The component name the adapter is known by. */
  public String getAbsoluteName() {
    return mAbsoluteName;
  }

  public void setAbsoluteName(String pAbsoluteName) {
    mAbsoluteName = pAbsoluteName;
  }

  public CustomizationItem getCustomizationItem(CustomizationType pType, String pId)
      throws CustomizationItemNotFoundException {
    Map<String, CustomizationItem> items = mItems.get(pType);
    CustomizationItem item = (items == null) ? null : items.get(pId);
    if (item == null) {
      throw new CustomizationItemNotFoundException("No " + pType + " item with id " + pId);
    }
    return item;
  }

  public List<String> enumerateCustomizationItemsByType(CustomizationType pType) {
    Map<String, CustomizationItem> items = mItems.get(pType);
    return (items == null) ? new ArrayList<String>() : new ArrayList<String>(items.keySet());
  }

  /** All items of the type when the adapter applies all of them to every project, else none. */
  public List<String> enumerateAutoApplyCustomizationItemsByTypeAndProject(CustomizationType pType,
      String pProjectId) {
    return mAutoApplyAll ? enumerateCustomizationItemsByType(pType)
        : Collections.<String>emptyList();
  }
}
