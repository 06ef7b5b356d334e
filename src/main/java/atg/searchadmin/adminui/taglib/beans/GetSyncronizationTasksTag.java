package atg.searchadmin.adminui.taglib.beans;

import atg.nucleus.PropertyValueParseException;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.SynchronizationAutomatic;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTaskDefinition;
import atg.searchadmin.repository.beans.SyncTaskTypeEnum;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.SchedulePropertyValueParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag returns the sync task definitions of a project. For each sync task
 * definition the schedule string is provided in a SynchronizationAutomatic
 * object.
 */
public class GetSyncronizationTasksTag extends TagSupport {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSyncronizationTasksTag.java#2 $$Change: 651448 $";

  /**
   * Variable name to store result in
   */
  private String mVar;

  /**
   * Project Id which sync tasks are obtained
   */
  private String mProjectId;

  /**
   * Sets var parameter.
   * 
   * @param pVar -
   *          variable name to store result in
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  /**
   * Sets projectId parameter.
   * 
   * @param pProjectId -
   *          Project Id which sync tasks are obtained
   */
  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }

  /**
   * Builds the List of SynchronizationAutomatic objects depending on the given
   * projectId.
   */
  public int doEndTag() throws JspException {

    // Get project object.
    SearchProject searchProject = null;
    // An unknown project id is wrapped in a plain JspException, not DeletedObjectException.
    try {
      searchProject =
        ServiceFactory.getInstance().getSearchProjectService()
          .getSearchProjectById(this.mProjectId);
    } catch (ObjectNotFoundException e) {
      throw new JspException(e);
    }
    // Define List of synchronization tasks for project
    List<SynchronizationAutomatic> synchronizationTasks =
      new ArrayList<SynchronizationAutomatic>();
    // Get Schedule Parser
    SchedulePropertyValueParser parser =
      SchedulePropertyValueParser.getInstance();

    // Output keeps the project's definition order, minus Add/Remove Partition definitions. No
    // definitions gives an empty list.
    for (Iterator taskDefIter =
      searchProject.getSyncTaskDefinitions().iterator(); taskDefIter
      .hasNext();) {

      SyncTaskDefinition currentSyncTaskDef =
        (SyncTaskDefinition) taskDefIter.next();

      // Skip if this synchronization task is "Add/Remove Partition"
      if (SyncTaskTypeEnum.getAddRemovePartition().equals(
        currentSyncTaskDef.getBaseSyncTask().getTaskType().getEnum())) {
        continue;
      }
      // Initialise schedule as the raw schedule string
      String scheduleAsString = currentSyncTaskDef.getSchedule();
      // If parsing fails or returns null, the raw stored schedule string set above is shown
      // unchanged.
      try {
        // Parse out schedule
        Schedule schedule =
          (Schedule) parser.parsePropertyValue(currentSyncTaskDef
            .getSchedule(), Schedule.class);
        if (schedule != null) {
          // Make readable schedule string
          scheduleAsString =
            schedule.scheduleString(this.pageContext.getRequest()
              .getLocale());
        }
      } catch (PropertyValueParseException e) {
        // A parse failure never aborts the tag: it is logged at error and again at trace when
        // enabled, and the definition is still listed.
        if (TagManager.getInstance().isLoggingError()) {
          TagManager.getInstance().logError(
            "Problem in Schedule parsing.",
            e);
        }
        if (TagManager.getInstance().isLoggingTrace()) {
          TagManager.getInstance().logTrace(
            "Problem in Schedule parsing.",
            e);
        }
      }
      // Instantiate Sync Task Option object and add to List
      synchronizationTasks.add(new SynchronizationAutomatic(
        currentSyncTaskDef,
        scheduleAsString));
    }
    this.pageContext.setAttribute(this.mVar, synchronizationTasks);

    return EVAL_PAGE;
  }
}
