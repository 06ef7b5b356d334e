package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.adminui.validator.Messages;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Returns a list of duplicated content labels for existing search projects.
 * Target type is taken into account: no duplicates within same target type
 * are allowed.
 */
public class GetDuplicatedContentLabelsTag extends TagSupport {

	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetDuplicatedContentLabelsTag.java#2 $$Change: 651448 $";

	/** Project Id to be excluded from the search. */
	private String mProjectId;

	/** Name of the attribute for the boolean result of the search. */
	private String mVarHasDuplication;
	
	/** Name of the attribute for a Map<String, Set<String>> of content label and projects that use this content label */
	private String mVarDuplContentLabelsMap;


	/**
	 * Sets value of project id for selection project to exclude.
	 * 
	 * @param pProjectId
	 *            The project id.
	 */
	public void setProjectId(String pProjectId) {
		mProjectId = pProjectId;
	}

	/**
	 * Sets value of the name of page context attribute to bind check result.
	 * For now this tag shouldn't be any output string in jsp file.
	 * 
	 * @param pVarHasDuplication
	 *            The name of template variable which will receive check result
	 *            as boolean.
	 */
	public void setVarHasDuplication(String pVarHasDuplication) {
		mVarHasDuplication = pVarHasDuplication;
	}

	/**
	 * Sets the varDuplContentLabelsMap 
	 * @param pVarDuplContentLabelsMap the varDuplContentLabelsMap as Map<String, Set<String>>
	 * where String is content label and Set<String> are projects names that have the content label
	 */
	public void setVarDuplContentLabelsMap(String pVarDuplContentLabelsMap) {
		mVarDuplContentLabelsMap = pVarDuplContentLabelsMap;
	}
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public int doEndTag() throws JspException {

		if (StringUtils.isEmpty(mProjectId)) {
			return EVAL_PAGE; // no project selection at all - nothing to do
		}

		ServiceFactory serviceFactory = ServiceFactory.getInstance();
		SearchProjectService projectService = serviceFactory
				.getSearchProjectService();

		try {
			SearchProject selProject = projectService
					.getSearchProjectById(mProjectId);

			List<LogicalPartition> logParts = selProject.getIndex()
					.getLogicalPartitions();
			// A list, so repeated labels are kept and each lookup below is a linear indexOf.
			List<String> selContentLabels = new ArrayList<String>();
			for (LogicalPartition logPart : logParts) {
				selContentLabels.add(logPart.getContentLabel());
			}
			String selTargetType = selProject.getTargetType();
			
			Collection<SearchProject> projects = projectService
					.getSearchProjects();
			// Removing the selected project keeps it from matching its own labels; this relies on
			// equals between the looked-up project and the collection element.
			projects.remove(selProject);
			Map<String, Set<String>> duplContentLabels = null;
			// The label map is built only when a variable name for it was given.
			if (mVarDuplContentLabelsMap != null) duplContentLabels = new HashMap<String,Set<String>>();
			
			Set<String> duplProjects = new HashSet<String>();
			for (SearchProject project : projects) {
				// A project without an index has no content labels to share.
				if (project.getIndex() == null) {
					continue;
				}
				logParts = project.getIndex().getLogicalPartitions();
				for (LogicalPartition logPart : logParts) {
					String label = logPart.getContentLabel();
					// A shared label counts only within the same target type.
					if (selContentLabels.indexOf(label) >= 0
							&& project.getTargetType().equals(selTargetType)) {
						if (duplContentLabels != null ){
							if (duplContentLabels.get(label) == null ) 
								duplContentLabels.put(label, new HashSet<String>());
							// Projects are keyed by name, so two projects with the same name are
							// merged.
							duplContentLabels.get(label).add(project.getName());
						}
						// A set, so a project sharing several labels is listed once.
						duplProjects.add(project.getName());	
					}
				}
			}
			if (mVarDuplContentLabelsMap != null)
				pageContext.setAttribute(mVarDuplContentLabelsMap, duplContentLabels);
			if (mVarHasDuplication != null) {
				pageContext.setAttribute(mVarHasDuplication, !duplProjects
					.isEmpty());
			}

			// The message lists the project names in Set.toString form, e.g. "[A, B]".
			if (!duplProjects.isEmpty()) {
				Messages messages = TagManager.getMessages(pageContext);
				messages.addErrorMessage(
						"project_index.duplicate.content_labels.alert",
						new Object[] { duplProjects.toString() });
			}

		} catch (ObjectNotFoundException e) {
			if (TagManager.getInstance().isLoggingError()) {
				TagManager.getInstance().logError(e);
			}
			throw new DeletedObjectException(
					"error_message.object.not.found.by.id",
					"confirm_object.project", e);
		}

		return EVAL_PAGE;
	}

}
