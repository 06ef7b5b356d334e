package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.searchadmin.adminui.Configuration;
import atg.searchadmin.adminui.util.TagManager;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.jsp.tagext.TagSupport;

/** 
 * Tag <code>GetFoldersTag</code> return all folders from the folder.
 * <p/><b>Parameters:</b>
 * <p/>	<b>path</b> - <i>required</i>, path to the folder to get folders from.
 * <p/>	<b>var</b> - <i>required</i>, variable name for collection of folders from folder.
 */

public class GetFoldersTag extends TagSupport {

	/** Class version string. */
	public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFoldersTag.java#2 $$Change: 651448 $";
	
	/** Folder comparator for sorting foders by names. */
	private static final FolderComparator FOLDER_COMPARATOR = new FolderComparator();

	/** Filter that returns only directories. */
	private static final FolderFilter FOLDER_FILTER = new FolderFilter();
	/**
	 * Shared immutable empty set, used when no unallowed roots are configured.
	 */
	private static final Set<String> EMPTY_SET = Collections.emptySet();
	/** path to the folder to get folders from */
	private String mPath;

	/** variable name for collection of folders from folder. */
	private String mVar;

	/**
	 * Sets path to the folder
	 * 
	 * @param pPath
	 *            the path to set
	 */
	public void setPath(String pPath) {
		mPath = pPath;
	}

	/**
	 * Sets variable name.
	 * 
	 * @param pVar
	 *            variable name.
	 */
	public void setVar(String pVar) {
		this.mVar = pVar;
	}

	/**
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() {
		// The path "root" lists the top level; any other path lists its subfolders if it may be
		// browsed. The elapsed time is logged at trace level.
		long startTime = System.currentTimeMillis();
		Configuration configuration = (Configuration)
				TagManager.resolveName(pageContext, "/atg/searchadmin/adminui/Configuration");
		String root;
		List<Folder> folders = new ArrayList<Folder>();

		// If we are at the root of the tree, construct an array of its roots
		if (mPath.equals("root")) {
			String[] rootPaths = configuration.getBrowseRoots();
			if (rootPaths != null && rootPaths.length > 0) {
				for (String rootPath : rootPaths) {
					File f = new File(rootPath);
					// Browse roots that are missing or are not directories are skipped silently.
					if (f.exists() && f.isDirectory()) {
						folders.add(new Folder(f, f.getPath()));
					}
				}
				// Used only in the trace message below.
				root = StringUtils.joinStringsWithQuoting(rootPaths, ',');
			} else {
				String[] unallowedRoots = configuration.getUnallowedRoots();
				Set<String> unallowed = unallowedRoots == null || unallowedRoots.length == 0
						? EMPTY_SET : new HashSet<String>(Arrays.asList(unallowedRoots));
				for (File f : File.listRoots()) {
					// At the file system root, a root is hidden only when its path equals an
					// unallowed entry exactly.
					if (!unallowed.contains(f.getPath())) {
						folders.add(new Folder(f, f.getPath()));
					}
				}
				root = "File system root";
			}
		} else {
			File parent = new File(mPath);
			// Uses the same allow/deny rule as the file listing tag.
			if (parent.exists() && parent.isDirectory() && isBrowsable(configuration, parent)) {
				File[] foundFolders = parent.listFiles(FOLDER_FILTER);
				// listFiles returns null when the folder cannot be read; that leaves the list
				// empty.
				if (foundFolders != null) for (int i = 0; i < foundFolders.length; i++) {
					File f = foundFolders[i];
					// Subfolders are named by their simple name, while roots show their full path;
					// the id is always the full path.
					folders.add(new Folder(f, f.getName()));
				}
			}
			root = mPath;
		}

		Collections.sort(folders, FOLDER_COMPARATOR);

		if (TagManager.getInstance().isLoggingTrace()) {
			TagManager.getInstance().logTrace("Found " + folders.size() +
					" folders of " + root + " in " + (System.currentTimeMillis() - startTime) +
					" milliseconds.");
		}

		pageContext.setAttribute(mVar, folders);

		return EVAL_PAGE;
	}

	/**
	 * Checks whether the file lies within the configured browse roots or,
	 * if none are configured, outside of the unallowed roots.
	 * @param pConfiguration The configuration.
	 * @param pFile The file to check.
	 * @return <b>true</b> if the file may be browsed.
	 */
	private static boolean isBrowsable(Configuration pConfiguration, File pFile) {
		try {
			// The canonical path resolves ".." and links before comparing. Configured browse roots
			// act as an allow list; otherwise the unallowed roots act as a deny list. A path that
			// cannot be resolved is refused.
			String path = pFile.getCanonicalPath();
			String[] roots = pConfiguration.getBrowseRoots();
			if (roots != null && roots.length > 0) {
				for (String root : roots) {
					if (isWithin(path, root)) {
						return true;
					}
				}
				return false;
			}
			String[] unallowed = pConfiguration.getUnallowedRoots();
			if (unallowed != null) {
				for (String root : unallowed) {
					if (isWithin(path, root)) {
						return false;
					}
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks whether the canonical path equals or lies below the given root.
	 * @param pPath The canonical path.
	 * @param pRoot The root path.
	 * @return <b>true</b> if the path is within the root.
	 * @throws IOException if the root cannot be resolved.
	 */
	private static boolean isWithin(String pPath, String pRoot) throws IOException {
		String root = new File(pRoot).getCanonicalPath();
		// Appending the separator keeps "/database" from matching root "/data" while "/data/x"
		// still does.
		String prefix = root.endsWith(File.separator) ? root : root + File.separator;
		return pPath.equals(root) || pPath.startsWith(prefix);
	}

	/** A structure holding data about each folder as tree containing folders. */
	public static class Folder {

		/** Class version string. */
		public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFoldersTag.java#2 $$Change: 651448 $";
		
		private String mId;
		private String mName;
		private boolean mChildren;

		/**
		 * Constructs new Folder.
		 * @param pFile The file to construct for.
		 * @param pName The name of the file.
		 */
		public Folder(File pFile, String pName) {
			mId = pFile.getPath();
			mName = pName;
			// Never checked against the disk, so every folder is reported as possibly having
			// subfolders.
			mChildren = true;
		}

		/**
		 * Returns this folder's id.
		 * @return This folder's id.
		 */
		public String getId() {
			return mId;
		}

		/**
		 * Returns this folder's name.
		 * @return This folder's name.
		 */
		public String getName() {
			return mName;
		}

		/**
		 * Returns this folder's description (for tooltip).
		 * @return This folder's description (for tooltip).
		 */
		public String getDescription() {
			return mId;
		}

		/**
		 * Returns whether this folder may have subfolders; always <b>true</b>.
		 * @return <b>true</b>.
		 */
		public boolean isChildren() {
			return mChildren;
		}
		
	}

	/** Folder comparator for sorting foders by names. */
	private static class FolderComparator implements Comparator<Folder> {
		public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFoldersTag.java#2 $$Change: 651448 $";
		public int compare(Folder pFolder1, Folder pFolder2) {
			return pFolder1.getName().compareToIgnoreCase(pFolder2.getName());
		}
		
	}

	/** Filter that returns only directories. */
	private static class FolderFilter implements FileFilter {
		public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFoldersTag.java#2 $$Change: 651448 $";
		public boolean accept(File pPathName) {
			return pPathName.isDirectory();
		}
		
	}
	
}
