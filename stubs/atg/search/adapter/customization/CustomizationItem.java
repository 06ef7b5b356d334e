// Stand-in for an item that a customization data adapter holds.
package atg.search.adapter.customization;

public interface CustomizationItem {

  String getId();

  String getDisplayName();
}
