package atg.searchadmin.adminui.util;

/**
 * Thrown when a page cannot go on because of a failure underneath it.
 */
public class CriticalUIException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public CriticalUIException(Throwable pCause) {
    super(pCause);
  }

  /** With the resource key of the message that the error page shows. */
  public CriticalUIException(String pMessageKey, Throwable pCause) {
    super(pMessageKey, pCause);
  }
}
