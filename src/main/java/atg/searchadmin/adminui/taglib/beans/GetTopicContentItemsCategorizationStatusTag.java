package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.Topic;
import atg.searchadmin.repository.beans.TopicSet;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.TopicService;
import atg.searchadmin.repository.service.TopicServiceFactory;
import atg.searchadmin.repository.service.exception.TopicIdNotFoundException;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag checks categorization statuses of topic content items.
 * <br>Found statuses:
 * <br>&quot;not_a_part&quot; - Topic set is not a part of the active project.
 * <br>&quot;not_indexed&quot; - Active project has not been indexed yet.
 * <br>&quot;categorized&quot; - Active project has a current index.
 */
public class GetTopicContentItemsCategorizationStatusTag
  extends TagSupport {

  /**
   * Class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTopicContentItemsCategorizationStatusTag.java#2 $$Change: 651448 $";

  public static final String TOPICSET_IS_NOT_A_PART_OF_ACTIVE_PROJECT = 
    "not_a_part";
  
  public static final String PROJECT_HAS_NOT_BEEN_INDEXED = 
    "not_indexed";
  
  public static final String CONTENT_NOT_CATEGORIZED = 
    "not_categorized";

  public static final String CONTENT_CATEGORIZING = 
    "categorizing";

  public static final String CONTENT_CATEGORIZED = 
    "categorized";

  /**
   * Variable name.
   */
  private String mVar;

  /**
   * Topic Id.
   */
  private String mTopicId;
  
  /**
   * Active search project Id.
   */
  private String mActiveProjectId;
  
  /**
   * Sets the variable name.
   *
   * @param pVar the variable name
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  /**
   * Sets the topic id.
   *
   * @param pTopicId the Id of the topic
   */
  public void setTopicId(String pTopicId) {
    mTopicId = pTopicId;
  }

  public void setActiveProjectId(String pActiveProjectId) {
    mActiveProjectId = pActiveProjectId;
  }
  
  /**
   * Invoked when the end of the tag has been reached.
   *
   * @return <tt>EVAL_PAGE</tt>
   * @exception JspException - a general jsp exception
   */
  public int doEndTag()
    throws JspException {
    // The status only moves forward. It starts at "not_a_part", becomes "not_indexed" when a
    // customization selection of the active project lists the topic set id, and becomes
    // "categorized" only if that project also has a current index.
    CategorizingBean categorizingBean = new CategorizingBean();

    // Default status
    categorizingBean.setStatus(TOPICSET_IS_NOT_A_PART_OF_ACTIVE_PROJECT);

    // Find topic
    TopicService topicService =
      TopicServiceFactory.getInstance().getTopicService();
    Topic topic;
    try {
      // An unknown topic id is logged and rethrown as DeletedObjectException with message keys, so
      // the page gets no status.
      topic = topicService.findTopicById(mTopicId);
    } catch (TopicIdNotFoundException e) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError
          ("Topic can not be found by Id.", e);
      }
      throw new DeletedObjectException("error_message.object.not." +
        "found.by.id", "confirm_object.topic", e);
    }

    Collection allTopicAncestors = topic.getAncestorsIncludingTopicSet();

    // Find TopicSet of topic
    Iterator it = allTopicAncestors.iterator();
    TopicSet topicSet;
    // With no ancestors nothing is stored, so mVar keeps whatever page-scope value it already had.
    if (it.hasNext()) {
      topicSet = (TopicSet) it.next();

      // Find active search project
      SearchProjectService searchProjectService =
        ServiceFactory.getInstance().getSearchProjectService();
      SearchProject activeSearchProject;
      try {
        activeSearchProject =
          searchProjectService.getSearchProjectById(mActiveProjectId);
      } catch (ObjectNotFoundException e) {
        if (TagManager.getInstance().isLoggingError()) {
          TagManager.getInstance().logError
            ("Project can not be found by Id.", e);
        }
        throw new DeletedObjectException("error_message.object.not." +
          "found.by.id", "confirm_object.project", e);
      }

      // Null selections leave the status at "not_a_part".
      Collection allCustomizations =
          activeSearchProject.getCustomizationDataSelections();

      // See if customization is in the active search project
      if (allCustomizations != null) {
        // One selection containing the topic set id is enough, so the labeled block ends the scan
        // at the first match.
        checkStatus : {
          for (Iterator customizationIterator =
                 allCustomizations.iterator();
               customizationIterator.hasNext();) {
            ProjectCustomizationDataSelection currentCustomization =
              (ProjectCustomizationDataSelection) customizationIterator.next();
            if (currentCustomization.getMembers().
                contains(topicSet.getId())) {
              categorizingBean.setStatus(PROJECT_HAS_NOT_BEEN_INDEXED);
              break checkStatus;
            }
          }
        }
      }
      // A current index upgrades only a topic set that belongs to the project. A project with an
      // index but no matching selection stays "not_a_part".
      if (categorizingBean.getStatus().equals(PROJECT_HAS_NOT_BEEN_INDEXED) &&
          activeSearchProject.getCurrentIndex() != null) {
        categorizingBean.setStatus(CONTENT_CATEGORIZED);
      }

      // The bean is stored only after a topic set was found.
      pageContext.setAttribute(mVar, categorizingBean);
      return EVAL_PAGE;      
    } else {
      return EVAL_PAGE;      
    }
  }
  
  /**
   * Class, which contains information about
   * status of categorization of content items.
   */
  public class CategorizingBean {
    /**
     * Class version string.
     */
    public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTopicContentItemsCategorizationStatusTag.java#2 $$Change: 651448 $";

    /**
     * Categorizing status string.
     */
    private String mStatus;

    /**
     * Returns the categorization status.
     *
     * @return the categorization status
     */
    public String getStatus() {
      return mStatus;
    }

    /**
     * Sets the categorization status.
     *
     * @param pStatus the categorization status
     */
    public void setStatus(String pStatus) {
      mStatus = pStatus;
    }
  }

}
