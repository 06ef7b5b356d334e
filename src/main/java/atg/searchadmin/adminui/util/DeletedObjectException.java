package atg.searchadmin.adminui.util;

/**
 * Thrown when a page asks for an object that is not there (deleted, or never was). It carries the
 * resource keys of the message and of the kind of object, which the error page resolves into a
 * localized "not found" message.
 */
public class DeletedObjectException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  private final String mMessageKey;

  private final String mObjectKey;

  public DeletedObjectException(String pMessageKey, String pObjectKey, Throwable pCause) {
    super(pMessageKey + " " + pObjectKey, pCause);
    mMessageKey = pMessageKey;
    mObjectKey = pObjectKey;
  }

  public String getMessageKey() {
    return mMessageKey;
  }

  public String getObjectKey() {
    return mObjectKey;
  }
}
