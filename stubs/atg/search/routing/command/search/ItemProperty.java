// Stand-in for the search engine's value of one property of an indexed item.
package atg.search.routing.command.search;

public class ItemProperty {

  private final String mName;

  private final String mValue;

  public ItemProperty(String pName, String pValue) {
    mName = pName;
    mValue = pValue;
  }

  public String getName() {
    return mName;
  }

  public String getValue() {
    return mValue;
  }

  @Override
  public String toString() {
    return mValue;
  }
}
