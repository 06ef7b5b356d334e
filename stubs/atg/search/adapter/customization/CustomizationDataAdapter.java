// Stand-in for a customization data adapter: the source of customization items of some types.
package atg.search.adapter.customization;

import atg.search.adapter.exception.CustomizationItemNotFoundException;

import java.util.Collection;
import java.util.List;

public interface CustomizationDataAdapter {

  Collection<CustomizationType> getSupportedCustomizationTypes();

  /** True when all the adapter's items apply to every project. */
  boolean isAutoApplyAll();

  CustomizationItem getCustomizationItem(CustomizationType pType, String pId)
      throws CustomizationItemNotFoundException;

  List<String> enumerateCustomizationItemsByType(CustomizationType pType);

  List<String> enumerateAutoApplyCustomizationItemsByTypeAndProject(CustomizationType pType,
      String pProjectId);
}
