package atg.searchadmin.adminui.util;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.repository.beans.ProjectCustomizationDataSelection;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.TopicSet;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.TopicServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the topic sets of a search project: those whose id one of the project's customization
 * data selections lists.
 */
public class ActiveSearchProjectTopicSetsHelper {

  /**
   * @param pProjectId id of the search project.
   * @return the project's topic sets in the topic service's order; empty, never null, when the
   *         project has none or is not found.
   */
  public static List<TopicSet> getActiveSearchProjectTopicSets(String pProjectId) {
    List<TopicSet> result = new ArrayList<TopicSet>();
    SearchProject project;
    try {
      project = ServiceFactory.getInstance().getSearchProjectService().getSearchProjectById(pProjectId);
    } catch (ObjectNotFoundException e) {
      if (TagManager.getInstance().isLoggingDebug()) {
        TagManager.getInstance().logDebug(e);
      }
      return result;
    }
    for (TopicSet topicSet : TopicServiceFactory.getInstance().getTopicService().getAllTopicSets()) {
      for (ProjectCustomizationDataSelection selection : project.getCustomizationDataSelections()) {
        if (selection.getMembers().contains(topicSet.getId())) {
          result.add(topicSet);
          break;
        }
      }
    }
    return result;
  }
}
