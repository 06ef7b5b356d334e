// Stand-in for the repository's checked "no object with that id" exception.
package atg.search.exception;

public class ObjectNotFoundException extends Exception {

  private static final long serialVersionUID = 1L;

  public ObjectNotFoundException(String pMessage) {
    super(pMessage);
  }
}
