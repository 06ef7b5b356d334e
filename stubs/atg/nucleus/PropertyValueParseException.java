// Stand-in for the component container's checked "property text cannot be parsed" exception.
package atg.nucleus;

public class PropertyValueParseException extends Exception {

  private static final long serialVersionUID = 1L;

  public PropertyValueParseException(String pMessage) {
    super(pMessage);
  }
}
