package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.search.routing.RoutingRepositoryException;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.ServiceFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * {@code TagSupport} implementation to gather information for specified host
 * and write it in specified page scope variable. The set of values for editing
 * include the following:
 * <ul>
 * <li>working directory path</li>
 * <li>port numbers: from and to</li>
 * <li>maximum searches</li>
 * <li>"default/unlimited" flags</li>
 * </ul>
 * @see HostMachineBean
 */
public class GetHostMachineBeanTag
		extends TagSupport {

	/**
	 * Class version description.
	 */
	public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetHostMachineBeanTag.java#2 $$Change: 651448 $";

	/**
	 * Stores the identifier of the processed object.
	 */
	private String mHostId;
	/**
	 * var which will contain {@link HostMachineBean} for the search host
	 */
	private String mVar;

	/**
	 * Gets {@code hostId}, identifier of the processed object.
	 * @return {@code hostId}, identifier of the processed object.
	 */
	public String getHostId() {
		return mHostId;
	}

	/**
	 * Sets {@code hostId}, identifier of the processed object.
	 * @param pHostId identifier of the processed object.
	 */
	public void setHostId(String pHostId) {
		mHostId = pHostId;
	}

	/**
	 * Gets the name of a variable in page context which will contain HostMachineBean
	 * for the search host.
	 * @return name of a variable in page context which will contain HostMachineBean
	 * for the search host.
	 */
	public String getVar() {
		return mVar;
	}

	/**
	 * Sets name of a variable in page context which will contain HostMachineBean
	 * for the search host.
	 * @param pVar name of a variable in page context which will contain HostMachineBean
	 * for the search host.
	 */
	public void setVar(String pVar) {
		mVar = pVar;
	}
    
    /*
     * (non-Javadoc)
     *
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    @Override
    public int doEndTag()
    		throws JspException {
    	// A blank or whitespace-only var makes the tag do nothing: no host lookup, no page
    	// attribute, and the page is still evaluated.
    	if (mVar == null || mVar.trim().length() == 0) {
    		return EVAL_PAGE;
    	}
    	try {
    		HostMachineBean hostMachineBean = new HostMachineBean();

    		// The host id is passed to the routing service as it stands; this tag does not check
    		// it.
    		SearchEnvironmentHost searchEnvironmentHost = ServiceFactory.getInstance().getRoutingSystemService().getSearchEnvironmentHost(mHostId);
    		String workingPath = searchEnvironmentHost.getIndexRootPath();
    		hostMachineBean.setWorkingDirectoryPath(workingPath);
    		// This local is true when an explicit path is set, that is, non-null and not blank
    		// after trimming.
    		boolean hasExplicitWorkingDirectory = workingPath != null
    				&& !"".equals(workingPath)
    				&& workingPath.trim().length() > 0;
    		// The bean flag is the negation of the local, so "true" means no explicit path. A path
    		// of "  " gives "true"; "/data/idx" gives "false".
    		hostMachineBean.setIsDefaultWorkingDirectory(String.valueOf(!hasExplicitWorkingDirectory));

    		// port numbers
    		int portRangeFrom = searchEnvironmentHost.getSearchMachine().getStartPort();
    		int portRangeTo = searchEnvironmentHost.getSearchMachine().getEndPort();
    		// All values are stored as strings because the bean only backs an edit form.
    		hostMachineBean.setPortRangeFrom(String.valueOf(portRangeFrom));
    		hostMachineBean.setPortRangeTo(String.valueOf(portRangeTo));
    		// Ports count as default only when both ends are below 1. For example, from 0 and to
    		// 9000 gives "false".
    		hostMachineBean.setIsDefaultPortNumbers(String.valueOf(portRangeFrom < 1 && portRangeTo < 1));

    		int maximumSearchEngines = searchEnvironmentHost.getNumEngines();
    		hostMachineBean.setMaximumSearchEngines(String.valueOf(maximumSearchEngines));
    		// Any count below 1 reads as unlimited, so 0 gives "true" and 4 gives "false".
    		hostMachineBean.setIsUnlimitedSearchEngines(String.valueOf(maximumSearchEngines < 1));

    		// The bean is exposed only after every field is filled, so a failed lookup never
    		// leaves a half-built bean in the page.
    		pageContext.setAttribute(mVar, hostMachineBean);
    	} catch (RoutingRepositoryException ex) {
    		// Only routing failures are logged before they are rethrown as a UI error. Other
    		// runtime exceptions propagate without logging.
    		TagManager.getInstance().logError(ex);
    		throw new CriticalUIException(ex);
    	}
    	return EVAL_PAGE;
    }

	/**
	 * <p>
	 * Represents simple implementation of JavaBean that stores values
	 * for editing of host's parameters:
	 * </p> 
	 * <ul>
	 *   <li>working directory path</li>
	 *   <li>port numbers: from and to</li>
	 *   <li>maximum searches</li>
	 * </ul><p>
	 * This bean also contains "default/unlimited" flags for those values.</p>
	 */
    public static class HostMachineBean {

    	/**
    	 * Class version description.
    	 */
    	public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetHostMachineBeanTag.java#2 $$Change: 651448 $";

    	/**
    	 * Working directory path of the host.
    	 */
		private String mWorkingDirectoryPath;
		/**
		 * Indicates whether {@link #mWorkingDirectoryPath} is default one for the host or it's specified explicitly.
		 */
		private String mIsDefaultWorkingDirectory;

		/**
		 * Minimum port number.
		 */
		private String mPortRangeFrom;
		/**
		 * Maximum port number.
		 */
		private String mPortRangeTo;
		/**
		 * Indicates whether {@link #mPortRangeFrom} and {@link #mPortRangeTo} have default values.
		 */
		private String mIsDefaultPortNumbers;

		/**
		 * Maximum search engines on the host.
		 */
		private String mMaximumSearchEngines;
		/**
		 * Indicates whether the number of search engines on the host is unlimited.
		 */
		private String mIsUnlimitedSearchEngines;

		public String getWorkingDirectoryPath() {
			return mWorkingDirectoryPath;
		}

		public void setWorkingDirectoryPath(String pWorkingDirectoryPath) {
			mWorkingDirectoryPath = pWorkingDirectoryPath;
		}

		public String getIsDefaultWorkingDirectory() {
			return mIsDefaultWorkingDirectory;
		}

		public void setIsDefaultWorkingDirectory(String pDefaultWorkingDirectory) {
			mIsDefaultWorkingDirectory = pDefaultWorkingDirectory;
		}

		public String getPortRangeFrom() {
			return mPortRangeFrom;
		}

		public void setPortRangeFrom(String pPortRangeFrom) {
			mPortRangeFrom = pPortRangeFrom;
		}

		public String getPortRangeTo() {
			return mPortRangeTo;
		}

		public void setPortRangeTo(String pPortRangeTo) {
			mPortRangeTo = pPortRangeTo;
		}

		public String getIsDefaultPortNumbers() {
			return mIsDefaultPortNumbers;
		}

		public void setIsDefaultPortNumbers(String pDefaultPortNumbers) {
			mIsDefaultPortNumbers = pDefaultPortNumbers;
		}

		public String getMaximumSearchEngines() {
			return mMaximumSearchEngines;
		}

		public void setMaximumSearchEngines(String pMaximumSearchEngines) {
			mMaximumSearchEngines = pMaximumSearchEngines;
		}

		public String getIsUnlimitedSearchEngines() {
			return mIsUnlimitedSearchEngines;
		}

		public void setIsUnlimitedSearchEngines(String pUnlimitedSearchEngines) {
			mIsUnlimitedSearchEngines = pUnlimitedSearchEngines;
		}
		
	}
}
