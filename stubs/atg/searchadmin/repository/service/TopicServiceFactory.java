// Stand-in for the repository's factory of the topic service: one instance, whose service keeps
// its objects in memory.
package atg.searchadmin.repository.service;

public class TopicServiceFactory {

  private static final TopicServiceFactory INSTANCE = new TopicServiceFactory();

  private final TopicService mTopicService = new TopicService();

  public static TopicServiceFactory getInstance() {
    return INSTANCE;
  }

  public TopicService getTopicService() {
    return mTopicService;
  }
}
