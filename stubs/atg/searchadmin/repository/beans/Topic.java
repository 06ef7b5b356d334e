// Stand-in for the repository's topic: a node of a topic set, directly under the set (no parent
// topic) or under another topic.
package atg.searchadmin.repository.beans;

import java.util.ArrayList;
import java.util.List;

public class Topic {

  private final String mId;

  private final TopicSet mTopicSet;

  private final Topic mParentTopic;

  public Topic(String pId, TopicSet pTopicSet, Topic pParentTopic) {
    mId = pId;
    mTopicSet = pTopicSet;
    mParentTopic = pParentTopic;
  }

  public String getId() {
    return mId;
  }

  /** The topic set, then the parent topics from the top down; empty for a topic with no set. */
  public List<Object> getAncestorsIncludingTopicSet() {
    List<Object> ancestors = new ArrayList<Object>();
    if (mTopicSet != null) {
      for (Topic parent = mParentTopic; parent != null; parent = parent.mParentTopic) {
        ancestors.add(0, parent);
      }
      ancestors.add(0, mTopicSet);
    }
    return ancestors;
  }
}
