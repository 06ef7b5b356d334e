/*
 * Loads the project's sync task history and keeps only tasks that finished without failing or
 * being cancelled and that carry audit data and environment selections. It sorts them newest first
 * by end time. doEndTag takes the newest as the current index and compares it against either the
 * task named by the compare-to id or the second newest. It walks the review service's audit groups
 * and builds a Group of Factor rows per group, each pairing one audit element's value in both
 * tasks. It publishes the groups and both tasks as page attributes, so every setter must run
 * before doEndTag.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.SyncTaskStatusHelper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.audit.AuditElement;
import atg.searchadmin.audit.AuditGroup;
import atg.searchadmin.audit.IndexReviewService;
import atg.searchadmin.repository.beans.AuditDataElement;
import atg.searchadmin.repository.beans.SearchProject;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * {@code Tag} implementation to store data for
 * "Admin &gt; Project &gt; Index Audit" page.
 * </p><p>
 * This tag requires the following parameters to be set:
 * <ul>
 * 	<li>{@link #setProjectId(String)}</li>
 * 	<li>{@link #setVar(String)}</li>
 * 	<li>{@link #setVarCurrentIndex(String)}</li>
 * 	<li>{@link #setVarCompareToIndex(String)}</li>
 * 	<li>{@link #setBundle(ResourceBundle)}</li>
 * </ul></p>
 * <p>The value set by {@link #setShowChangesOnly(String)} is considered as "true"
 * unless it is "false".</p>
 * <p>This tag stores the following values in page scope variables:
 * <ul>
 * 	<li>collection of {@link Group} to show in page</li>
 * 	<li>selected for the audit and for compare current {@link SyncTask}s</li>
 * 	<li>selected {@link SyncTask}s are <b>null</b> if the project doesn't
 * 	have deployed indexes</li>
 * </ul></p>
 */
public class GetIndexAuditDataTag
	extends TagSupport {

	/**
	 * Class version description.
	 */
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexAuditDataTag.java#2 $$Change: 651448 $";

    /**
     * The descending comparator for the {@link SyncTask}s
     */
	private static final Comparator<SyncTask> SYNCTASK_ENDTIME_DESC_COMPARATOR =
			new SyncTaskComparator();

	/**
	 * The prefix for all element properties in the used resource bundle.
	 */
	private static final String ELEMENT_PREFIX = "project_index_audit.factor.";

    /**
	 * The name of variable to store collection of groups.
	 */
	private String mVar;
	/**
	 * The name of variable to store the current index {@link SyncTask}.
	 */
	private String mVarCurrentIndex;
	/**
	 * The name of variable to store the {@link SyncTask} of
	 * the index to compare to.
	 */
	private String mVarCompareToIndex;

    /**
     * Project whose history is audited; passed to getSyncTasksList, whose lookup failure ends up
     * as a DeletedObjectException.
     */
    private String mProjectId;

	/**
	 * Optional sync task id to compare against; when null or not resolvable, doEndTag falls back
	 * to the second newest deployed task.
	 */
	private String mCompareToIndexId;
	/**
	 * Any value other than the exact string "false", including null, enables changes-only
	 * filtering, but only when a comparison task exists.
	 */
	private String mShowChangesOnly;

	/**
	 * The resource bundle used for index audit elements names localization.
	 */
	private ResourceBundle mBundle;
    
    
    public void setVar(String pVar) {
		mVar = pVar;
	}

	public void setVarCurrentIndex(String pVarCurrentIndex) {
		this.mVarCurrentIndex = pVarCurrentIndex;
	}

	public void setVarCompareToIndex(String pVarCompareToIndex) {
		this.mVarCompareToIndex = pVarCompareToIndex;
	}

    public void setProjectId(String pProjectId) {
		mProjectId = pProjectId;
	}

	public void setCompareToIndexId(String pCompareToIndexId) {
		mCompareToIndexId = pCompareToIndexId;
	}

	public void setShowChangesOnly(String pShowChangesOnly) {
		mShowChangesOnly = pShowChangesOnly;
	}

	/**
	 * Must be non-null whenever the project has a deployed task, because doEndTag calls getString
	 * on it directly and catches only MissingResourceException.
	 */
	public void setBundle(ResourceBundle pBundle) {
		this.mBundle = pBundle;
	}

	/**
	 * Returns true for tasks to exclude: no end time, or a general page status of "Failed" or
	 * "Cancelled".
	 */
	public static boolean isOddSyncTask(SyncTask pSyncTask, boolean pDeployedOnly) {
		String status = SyncTaskStatusHelper.getSyncTaskGeneralStatusOnPage(pSyncTask);

		boolean result = pSyncTask.getEndTime() == null || "Failed".equals(status)
				|| "Cancelled".equals(status);

		// The deployed-only check runs only for tasks that are not already excluded, so audit data
		// is never read for unfinished tasks; a null or empty audit map or null or empty
		// environment selections excludes the task.
		if (pDeployedOnly && !result) {
			result = pSyncTask.getAuditData() == null || pSyncTask.getAuditData().isEmpty()
					|| pSyncTask.getSearchEnvironmentSelections() == null
					|| pSyncTask.getSearchEnvironmentSelections().isEmpty();
		}
		return result;
	}

	/**
	 * The project lookup may throw ObjectNotFoundException, which is passed to the caller. The
	 * history is then filtered through isOddSyncTask and sorted newest first; for example, end
	 * times 10:00, 12:00 and 11:00 come out as 12:00, 11:00, 10:00.
	 */
	public static List<SyncTask> getSyncTasksList(String pProjectId, boolean pDeployedOnly)
			throws ObjectNotFoundException {
		// Gather sync tasks
		SearchProjectService searchProjectService = ServiceFactory.getInstance().getSearchProjectService();
		SearchProject searchProject = searchProjectService.getSearchProjectById(pProjectId);
		SyncService syncService =  ServiceFactory.getInstance().getSyncService();
		Collection<SyncTask> syncTasks = syncService.getSyncTaskHistory(searchProject);

		// The history size is an upper bound, since filtering only removes entries.
		List<SyncTask> syncTasksList = new ArrayList<SyncTask>(syncTasks.size());
		for (SyncTask syncTask : syncTasks)
			if (!isOddSyncTask(syncTask, pDeployedOnly))
				syncTasksList.add(syncTask);

		// Sort them in descending order
		Collections.sort(syncTasksList, SYNCTASK_ENDTIME_DESC_COMPARATOR);
		return syncTasksList;
	}
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    @Override
    public int doEndTag()
    	throws JspException {
    	// Only the project lookup's ObjectNotFoundException reaches the catch below; the one from
    	// the compare-to lookup is swallowed inline.
    	try {
        	IndexReviewService reviewService = ServiceFactory.getInstance().getIndexReviewService();
        	SyncService syncService =  ServiceFactory.getInstance().getSyncService();

    		SyncTask currentIndex = null;
    		SyncTask compareToIndex = null;
    		// An id that cannot be resolved leaves compareToIndex null, so the fallback to the
    		// second newest task below applies.
    		if (mCompareToIndexId != null) {
    			try { compareToIndex = syncService.getSyncTaskById(mCompareToIndexId); }
    			catch (ObjectNotFoundException ex) { /* index is not accessible */ }
    		}

    		// Passing true means every listed task has non-empty audit data, which getFactorValue
    		// relies on for the current index.
    		List<SyncTask> syncTasksList = getSyncTasksList(mProjectId, true);
    		if (syncTasksList.size() > 0) {
    			// The newest deployed task is always the current index; an explicit compare-to id
    			// changes only the comparison side.
    			currentIndex = syncTasksList.get(0);
    			if (compareToIndex == null && syncTasksList.size() > 1)
    				compareToIndex = syncTasksList.get(1);

    			// Changes-only filtering needs something to compare against, so it is forced off
    			// when there is no comparison task.
    			boolean showChangesOnly = compareToIndex != null
    					&& !"false".equals(mShowChangesOnly);

    			List<Group> groups = new ArrayList<Group>();
    			for (AuditGroup group : reviewService.getGroups()) {
    				Group g = new Group(group.getName());
    				for (AuditElement element : group.getElements()) {
    					String message = element.getName();
    					// The display name defaults to the raw element name and is replaced by the
    					// bundle entry under the prefix plus that name when one exists.
    					try { message = mBundle.getString(ELEMENT_PREFIX + element.getName()); }
    					catch (MissingResourceException ex) {}

    					// For a nested group, each child becomes its own factor. Its label is the
    					// parent message with {0} replaced by the bundle text keyed by the child
    					// name minus the "content_" prefix; for example, "content_xyz" looks up
    					// "xyz". Child names must be at least as long as that prefix for substring
    					// to succeed.
    					if (element instanceof AuditGroup) {// content coverage groups
    						for (AuditElement el : ((AuditGroup) element).getElements()) {
    							String n = message;
    							String l = el.getName().substring("content_".length());
    							// If the bundle lacks the key, the label stays the parent message
    							// with {0} left unreplaced.
    							try { n = message.replaceAll("\\{0\\}", mBundle.getString(l)); }
                    			catch (MissingResourceException ex) {}

    							addFactor(g, n, el.getName(), showChangesOnly, currentIndex, compareToIndex);
    						}
    					}
    					else
    						addFactor(g, message, element.getName(), showChangesOnly, currentIndex, compareToIndex);
    				}
    				// Groups left with no factors after filtering are omitted from the page.
    				if (g.getFactors().size() > 0) groups.add(g);
    			}
    			// Set only when at least one deployed task exists; otherwise this attribute is not
    			// touched.
    			pageContext.setAttribute(mVar, groups);
    		}

    		// Both task attributes are set even when null, which tells the page the project has no
    		// deployed indexes.
    		pageContext.setAttribute(mVarCurrentIndex, currentIndex);
    		pageContext.setAttribute(mVarCompareToIndex, compareToIndex);
			return EVAL_PAGE;
        } catch (ObjectNotFoundException ex) {
            // Logs only when error logging is enabled, then rethrows as DeletedObjectException
            // carrying the message keys for an unknown project.
            if (TagManager.getInstance().isLoggingError())
                TagManager.getInstance().logError("Project can not be found by Id.", ex);
            throw new DeletedObjectException("error_message.object.not.found.by.id",
				"confirm_object.project", ex);
        }
    }
    
	/**
	 * Returns the element's stored value, or -1 when the task's audit data has no entry under that
	 * name.
	 */
	private long getFactorValue(SyncTask pIndex, String pName) {
		AuditDataElement el = pIndex.getAuditData().get(pName);
		if (el != null) return el.getValue();
		return -1;
	}

	private void addFactor(Group pGroup, String pDisplayName, String pName,
			boolean pShowChangesOnly, SyncTask pCurrentIndex, SyncTask pCompareToIndex) {

		long countInCurrentIndex = getFactorValue(pCurrentIndex, pName);
		// A missing comparison task gets the same -1 sentinel as a missing element.
		long countInIndex = pCompareToIndex == null ? -1 : getFactorValue(pCompareToIndex, pName);
		// With non-negative element values, the sum is -2 only when both lookups returned -1, so a
		// factor absent from both tasks is skipped. For example, current 5 and compare -1 gives 4
		// and is kept; current 5 and compare 5 is dropped under changes-only.
		if (countInCurrentIndex + countInIndex > -2
				&& (!pShowChangesOnly || countInCurrentIndex != countInIndex))
			pGroup.getFactors().add(new Factor(pDisplayName, countInCurrentIndex, countInIndex));
	}

	/**
	 * Class used for sorting {@link SyncTask}s by
	 * {@link SyncTask#getEndTime()} property in descending order.
	 */
	private static class SyncTaskComparator implements Comparator<SyncTask> {

		/**
		 * Class version description.
		 */
	    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexAuditDataTag.java#2 $$Change: 651448 $";

		/**
		 * Tasks with a null end time sort after dated ones, and dated tasks sort later-first, so
		 * 12:00 precedes 11:00.
		 */
		public int compare(SyncTask pO1, SyncTask pO2) {
			Timestamp endTime1 = pO1.getEndTime();
			if (endTime1 == null) return 1;

			Timestamp endTime2 = pO2.getEndTime();
			if (endTime2 == null) return -1;

			return endTime2.compareTo(endTime1); // Descending order
		}
	}

	/**
	 * Named bucket of factors; getFactors returns the live list that addFactor appends to.
	 */
	public static class Group {

		/**
		 * Class version description.
		 */
	    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexAuditDataTag.java#2 $$Change: 651448 $";

		private String mName;
		private List<Factor> mFactors;

		public Group(String pName) {
			mName = pName;
			mFactors = new ArrayList<Factor>();
		}

		public String getName() {
			return mName;
		}

		public List<Factor> getFactors() {
			return mFactors;
		}
	}

	/**
	 * One comparison row, where a count of -1 means the element had no value in that task.
	 */
	public static class Factor {

		/**
		 * Class version description.
		 */
	    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexAuditDataTag.java#2 $$Change: 651448 $";

		private String mName;
		private long mCountInIndex = -1;
		private long mCountInCurrentIndex = -1;

		public Factor(String pName, long pCountInCurrentIndex, long pCountInIndex) {
			mName = pName;
			mCountInCurrentIndex = pCountInCurrentIndex;
			mCountInIndex = pCountInIndex;
		}

		public String getName() {
			return mName;
		}

		public void setName(String pName) {
			mName = pName;
		}

		public long getCountInIndex() {
			return mCountInIndex;
		}

		public void setCountInIndex(long pCountInIndex) {
			mCountInIndex = pCountInIndex;
		}

		public long getCountInCurrentIndex() {
			return mCountInCurrentIndex;
		}

		public void setCountInCurrentIndex(long pCountInCurrentIndex) {
			mCountInCurrentIndex = pCountInCurrentIndex;
		}

		/**
		 * True when either side holds the negative no-value sentinel.
		 */
		public boolean isNa() {
			return mCountInCurrentIndex < 0 || mCountInIndex < 0;
		}

		/**
		 * Present with a positive count now but zero in the comparison task.
		 */
		public boolean isNew() {
			return mCountInCurrentIndex > 0 && mCountInIndex == 0;
		}

		/**
		 * Both counts must be real values (zero or more) before they are compared.
		 */
		public boolean isLess() {
			return mCountInCurrentIndex >= 0 && mCountInIndex >= 0
					&& mCountInCurrentIndex < mCountInIndex;
		}

		public boolean isMore() {
			return mCountInCurrentIndex >= 0 && mCountInIndex >= 0
					&& mCountInCurrentIndex > mCountInIndex;
		}

		/**
		 * Returns the relative change as a fraction, not a percentage: 150 against 100 gives 0.5,
		 * and 50 against 100 also gives 0.5; a zero comparison count yields positive infinity.
		 */
		public double getPercent() {
			return mCountInIndex == 0 ? Double.POSITIVE_INFINITY : Math.abs((double) mCountInCurrentIndex / mCountInIndex - 1);
		}
	}
}
