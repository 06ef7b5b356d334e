package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.TopicSet;
import atg.searchadmin.repository.service.TopicService;
import atg.searchadmin.repository.service.TopicServiceFactory;
import atg.searchadmin.workbenchui.formhandlers.CustomizationItemHelper;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag stores topic set index within input topic set name.
 */
public class GetTopicSetIndexTag
  extends TagSupport {

  /**
   * Class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTopicSetIndexTag.java#2 $$Change: 651448 $";

  /**
   * Topic set.
   */
  private TopicSet mTopicSet;

  /**
   * &quot;var&quot; attribute
   */
  private String mVar;

  /**
   * Sets the topic set.
   *
   * @param pTopicSet the topic set.
   */
  public void setTopicSet(TopicSet pTopicSet) {
    mTopicSet = pTopicSet;
  }
  
  /**
   * Sets the &quot;var&quot; attribute
   *
   * @param pVar the variable name
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }
  
  /**
   * Invoked when the end of the tag has been reached.
   *
   * @return <tt>EVAL_PAGE</tt>
   */
  public int doEndTag(){
    // The topicSet attribute must be set before the tag ends, because a null set fails at getName.
    TopicService topicService =
      TopicServiceFactory.getInstance().getTopicService();
    // The index looked up by the topic set name is stored as an Integer object under mVar for the
    // page to read.
    Integer index =
      new Integer(CustomizationItemHelper.getTopicSetIndex(topicService,
        mTopicSet.getName()));
    pageContext.setAttribute(mVar, index);
    return EVAL_PAGE;
  }

}
