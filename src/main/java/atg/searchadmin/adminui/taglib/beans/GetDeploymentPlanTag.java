package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.search.exception.ObjectNotFoundException;
import atg.search.routing.IndexingSummary;
import atg.searchadmin.adminui.beans.DeploymentPlanBean;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.DeploymentPlanData;
import atg.searchadmin.adminui.util.DeploymentPlanHelper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.adminui.validator.Messages;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.HistoryService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * GetDeploymentPlanTag calculates redundancy for the {@link SyncTask}, according
 * to its {@link IndexingSummary} and selected {@link SearchEnvironment}s.
 * </p>
 * 
 * <p>
 * If any search engines are required, GetDeploymentPlanTag binds a {@link DeploymentPlanData}
 * that contains :
 * </p>
 * 
 * <ul>
 * <li><code>searchEnginesRequired</code> is the total number of JVMs for the search component per
 * search environment dictated by a user-specified workload.</li>
 * <li><code>deploymentPlanBeans list</code> contains a 
 * <ul>
 * <li>searchEnvironmentName</li>
 * <li>redundancy</li>
 * <li>searchEnginesAvailable</li>
 * </ul>
 * 
 * <p>
 * A warning message is added for every {@link SearchEnvironment} with negative redundancy.
 * </p>
 */
public class GetDeploymentPlanTag extends TagSupport {

	/** Class version string. */
	public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetDeploymentPlanTag.java#2 $$Change: 651448 $";

	/** The id of current sync task **/
	private String mSyncTaskId;

	/** The name of template variable which will receive found data set. */
	private String mVarDeploymentPlan;

	/**
	 * <p>
	 * Sets mSyncTaskId
	 * <p>
	 * 
	 * @param pSyncTaskId
	 */
	public void setSyncTaskId(String pSyncTaskId) {
		mSyncTaskId = pSyncTaskId;
	}

	/**
	 * Sets value to name of template variable which will receive the
	 * {@code DeploymentPlanData} object.
	 * 
	 * @param pVarDeploymentPlan
	 *            The name of template variable which will bind the
	 *            {@code DeploymentPlanData} object.
	 */
	public void setVarDeploymentPlan(String pVarDeploymentPlan) {
		mVarDeploymentPlan = pVarDeploymentPlan;
	}

	/** {@inheritDoc} */
	@Override
	public int doEndTag() throws JspException {

		SyncService syncService = ServiceFactory.getInstance()
				.getSyncService();
		HistoryService historyService = ServiceFactory.getInstance()
				.getHistoryService();

		try {
			SyncTask syncTask = syncService.getSyncTaskById(mSyncTaskId);

			IndexingSummary summary = historyService
					.getIndexingSummary(syncTask);
			int searchEnginesRequired = summary.getSearchEnginesRequired();

			// Zero or negative required engines binds nothing and raises no warning.
			if (searchEnginesRequired > 0) {
				Set envs = syncTask.getSearchEnvironmentSelections();
				// Beans are added in the iteration order of the selected environments set, one per
				// environment.
				List deploymentPlanBeans = new ArrayList(
						envs.size());

				Messages messages = TagManager.getMessages(pageContext);

				for (Iterator iterator = envs.iterator(); iterator.hasNext();) {
					SearchEnvironment searchEnvironment = (SearchEnvironment) iterator
							.next();

					Set hosts = searchEnvironment.getHosts();
					// Available engines are counted as the total CPUs over the environment's
					// hosts, e.g. hosts with 4 and 2 CPUs give 6.
					int cpus = 0;
					for (Iterator hostIterator = hosts.iterator(); hostIterator
							.hasNext();) {
						SearchEnvironmentHost host = (SearchEnvironmentHost) hostIterator
								.next();
						cpus = cpus + host.getSearchMachine().getCpuCount();
					}

					// to estimate redundancy
					DeploymentPlanBean planBean = new DeploymentPlanBean();
					planBean.setSearchEnginesAvailable(cpus);

					String searchEnvironmentName = searchEnvironment
							.getEnvName();
					planBean.setSearchEnvironmentName(searchEnvironmentName);
					// Redundancy compares available against required engines; only its sign is
					// acted on here.
					double redundancy = DeploymentPlanHelper
							.calculateRedundancy(cpus, searchEnginesRequired);
					planBean.setRedundancy(redundancy);

					deploymentPlanBeans.add(planBean);

					// A warning is added per environment with negative redundancy, so the same
					// message can appear more than once; it takes no arguments.
					if (redundancy < 0) {
						messages
								.addWarningMessage(
										"synchronization_status_monitor.estimation.deployment_plan.error.redundancy",
										new String[] {});
					}
				}

				DeploymentPlanData deploymentPlanData = new DeploymentPlanData();
				deploymentPlanData.setDeploymentPlanBeans(deploymentPlanBeans);
				deploymentPlanData
						.setSearchEnginesRequired(searchEnginesRequired);

				pageContext.setAttribute(mVarDeploymentPlan,
						deploymentPlanData);
			}

			return EVAL_PAGE;
		} catch (ObjectNotFoundException e) {
			if (TagManager.getInstance().isLoggingError()) {
				TagManager.getInstance().logError(
						"Sync Task can not be found by Id.", e);
			}
			throw new DeletedObjectException(
					"error_message.object.not.found.by.id",
					"confirm_object.sync_task", e);
		}
	}
}
