// Stand-in for the customization adapters' checked "no item with that id" exception.
package atg.search.adapter.exception;

public class CustomizationItemNotFoundException extends Exception {

  private static final long serialVersionUID = 1L;

  public CustomizationItemNotFoundException(String pMessage) {
    super(pMessage);
  }
}
