// Stand-in for the adapter of the items kept in the search administration's own repository (a
// component, its .properties beside this file).
package atg.searchadmin.adapter.customization;

import atg.search.adapter.customization.CustomizationDataAdapterImpl;

public class LocalCustomizationDataAdapter extends CustomizationDataAdapterImpl {
}
