// Stand-in for the customization services' checked "no item with that id" exception.
package atg.searchadmin.repository.service.exception;

public class ItemNotFoundException extends Exception {

  private static final long serialVersionUID = 1L;

  public ItemNotFoundException(String pMessage) {
    super(pMessage);
  }
}
