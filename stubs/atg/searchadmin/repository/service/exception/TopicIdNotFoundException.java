// Stand-in for the topic service's checked "no topic with that id" exception.
package atg.searchadmin.repository.service.exception;

public class TopicIdNotFoundException extends Exception {

  private static final long serialVersionUID = 1L;

  public TopicIdNotFoundException(String pMessage) {
    super(pMessage);
  }
}
