// Stand-in for the repository's topic service: keeps the topic sets and topics it is given in
// memory.
package atg.searchadmin.repository.service;

import atg.searchadmin.repository.beans.Topic;
import atg.searchadmin.repository.beans.TopicSet;
import atg.searchadmin.repository.service.exception.TopicIdNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicService {

  private final List<TopicSet> mTopicSets = new ArrayList<TopicSet>();

  private final Map<String, Topic> mTopics = new HashMap<String, Topic>();

  public void addTopicSet(TopicSet pTopicSet) {
    mTopicSets.add(pTopicSet);
  }

  public void addTopic(Topic pTopic) {
    mTopics.put(pTopic.getId(), pTopic);
  }

  /** All topic sets, in a list of the caller's own. */
  public Collection<TopicSet> getAllTopicSets() {
    return new ArrayList<TopicSet>(mTopicSets);
  }

  public Topic findTopicById(String pId) throws TopicIdNotFoundException {
    Topic topic = mTopics.get(pId);
    if (topic == null) {
      throw new TopicIdNotFoundException("No topic with id " + pId);
    }
    return topic;
  }
}
