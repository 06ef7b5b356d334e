package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.Configuration;
import atg.searchadmin.adminui.util.TagManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.jsp.tagext.TagSupport;

/** 
 * Tag <code>GetFilesTag</code> return all files from the folder.
 * <p/><b>Parameters:</b>
 * <p/>	<b>path</b> - <i>optional</i>, path to the folder to get folders from
 * <p/>	<b>var</b> - <i>required</i>, variable name for collection of files from folder.
 * <p/>	<b>extension</b> - if "1", only folders and xml files are returned.
 */
public class GetFilesTag extends TagSupport {

	/** String containing a regular expression used to match xml file extensions. */
	private static final String XML_EXTENSION = ".*\\.xml";

	/** Class version string. */
	public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFilesTag.java#2 $$Change: 651448 $";

	/** path to the folder to get folders from */
	private String mPath;

	/** variable name for collection of files from folder. */
	private String mVar;

	/** files extension */
	private String mExtension;

	/**
	 * Gets mPath
	 * 
	 * @return Returns the mPath.
	 */
	public String getPath() {
		return mPath;
	}

	/**
	 * Sets mPath.
	 * 
	 * @param pPath
	 *            The path to set.
	 */
	public void setPath(String pPath) {
		this.mPath = pPath;
	}

	/**
	 * Gets mVar
	 * 
	 * @return Returns the mVar.
	 */
	public String getVar() {
		return mVar;
	}

	/**
	 * Sets mVar.
	 * 
	 * @param pVar
	 *            The var to set.
	 *            variable name.
	 */
	public void setVar(String pVar) {
		this.mVar = pVar;
	}

	/**
	 * Gets mExtension
	 * 
	 * @return Returns the mExtension.
	 */
	public String getExtension() {
		return mExtension;
	}

	/**
	 * Sets mExtension.
	 * 
	 * @param pExtension
	 *            The extension to set.
	 */
	public void setExtension(String pExtension) {
		this.mExtension = pExtension;
	}

	/**
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() {

		List files = new ArrayList();

		if ((mPath != null) && (mPath.length() != 0)) {

			// new File with folder name
			File filePath = new File(mPath);
			// if mPath is file, get fiel parent file
			if (filePath.isFile()) {
				// A file is replaced by its parent so that its siblings are listed; getParentFile
				// may return null, which is checked below.
				filePath = filePath.getParentFile();
			}

			Configuration pathConfiguration = (Configuration) TagManager
					.resolveName(pageContext,
							"/atg/searchadmin/adminui/Configuration");

			// A folder outside the allowed roots yields an empty list, not an error.
			if (filePath != null && isBrowsable(pathConfiguration, filePath)) {
				// if mExtension = 1, load folders and xml files
				// else load folders and all files at this folder
				if ("1".equals(mExtension)) {

					// Two passes: all subfolders first, then files whose names match the xml
					// pattern.
					getFilesList(filePath, files, null, new FolderFilter());
					getFilesList(filePath, files,
							new ExtensionFileFilter(XML_EXTENSION), null);
				} else {

					getFilesList(filePath, files, null, null);
				}
			}

		} else {

			Configuration configuration = (Configuration) TagManager
					.resolveName(pageContext,
							"/atg/searchadmin/adminui/Configuration");
			// Root entries carry the full path as their name, while folder contents carry only the
			// simple name.
			String[] roots = configuration.getBrowseRoots();

			if (roots != null && roots.length > 0) {
				for (int i = 0; i < roots.length; i++) {

					File rootfile = new File(roots[i]);

					Files file = new Files();
					file.setName(rootfile.getPath());
					file.setFolder(rootfile.isDirectory());

					files.add(file);
				}
			} else {
				File[] rootFolders = File.listRoots();

				if (rootFolders != null && rootFolders.length > 0) {
					for (int i = 0; i < rootFolders.length; i++) {

						Files file = new Files();
						file.setName(rootFolders[i].getPath());
						file.setFolder(rootFolders[i].isDirectory());

						files.add(file);
					}
				}
			}

		}

		// Folders sort before files, each group by name ignoring case.
		Collections.sort(files, new FileComparator());

		pageContext.setAttribute(mVar, files);

		return EVAL_PAGE;
	}

	/**
	 * Checks whether the file lies within the configured browse roots or,
	 * if none are configured, outside of the unallowed roots.
	 * 
	 * @param pConfiguration
	 *            the configuration
	 * @param pFile
	 *            the file to check
	 * @return true, if the file may be browsed.
	 */
	private static boolean isBrowsable(Configuration pConfiguration, File pFile) {
		// The canonical path resolves ".." and links before comparing, so relative segments cannot
		// leave a root. Configured browse roots act as an allow list; otherwise the unallowed
		// roots act as a deny list. A path that cannot be resolved is refused.
		try {
			String path = pFile.getCanonicalPath();
			String[] roots = pConfiguration.getBrowseRoots();
			if (roots != null && roots.length > 0) {
				for (int i = 0; i < roots.length; i++) {
					if (isWithin(path, roots[i])) {
						return true;
					}
				}
				return false;
			}
			String[] unallowed = pConfiguration.getUnallowedRoots();
			if (unallowed != null) {
				for (int i = 0; i < unallowed.length; i++) {
					if (isWithin(path, unallowed[i])) {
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
	 * 
	 * @param pPath
	 *            the canonical path
	 * @param pRoot
	 *            the root path
	 * @return true, if the path is within the root.
	 * @throws IOException
	 *             if the root cannot be resolved.
	 */
	private static boolean isWithin(String pPath, String pRoot) throws IOException {
		String root = new File(pRoot).getCanonicalPath();
		// The separator keeps sibling names from matching, e.g. root "/data" gives prefix
		// "/data/", so "/data/x" is within but "/database" is not. A root that already ends in a
		// separator, such as "/", is used as is.
		String prefix = root.endsWith(File.separator) ? root : root + File.separator;
		return pPath.equals(root) || pPath.startsWith(prefix);
	}

	/**
	 * 
	 * Orders folders before files, then by name ignoring case.
	 * 
	 */
	public class FileComparator implements Comparator {
		/** Class version string. */
		public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFilesTag.java#2 $$Change: 651448 $";
		
		public int compare(Object pOb1, Object pOb2) {
			Files file1 = (Files) pOb1;
			Files file2 = (Files) pOb2;

			// Entries of the same kind compare by name ignoring case; otherwise the folder comes
			// first.
			if (file1.isFolder() == file2.isFolder()) {
				return file1.getName().compareToIgnoreCase(file2.getName());

			} else if (file1.isFolder() & (!file2.isFolder())) {
				return -1;

			} else if ((!file1.isFolder()) & file2.isFolder()) {
				return 1;
			}

			return 0;
		}

	}

	/**
	 * 
	 * File Folder-Filter.
	 * 
	 */
	public static class FolderFilter implements FileFilter {
		
		/** Class version string. */
		public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFilesTag.java#2 $$Change: 651448 $";
		
		/* (non-Javadoc)
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File pathname) {
			return pathname.isDirectory();

		}

	}

	/**
	 * 
	 * File Extension Filter.
	 * 
	 */
	public class ExtensionFileFilter implements FilenameFilter {
		
		/** Class version string. */
		public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFilesTag.java#2 $$Change: 651448 $";
		
		/** pattern */
		private Pattern pattern;

		/**
		 * Instantiates a new extension file filter.
		 * 
		 * @param regex
		 *            the regular expression
		 */
		public ExtensionFileFilter(String regex) {
			pattern = Pattern.compile(regex);
		}

		/* (non-Javadoc)
		 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
		 */
		public boolean accept(File dir, String name) {
			// The whole name must match and the match is case-sensitive, so "a.xml" passes but
			// "a.XML" does not.
			return pattern.matcher(new File(name).getName()).matches();
		}
	}

	/**
	 * 
	 * File entry: name and folder flag.
	 * 
	 */
	public class Files {
		
		/** Class version string. */
		public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetFilesTag.java#2 $$Change: 651448 $";
		
		/** id */
		private String mId;

		/** name */
		private String mName;

		/** folder flag */
		private boolean mFolder;

		/**
		 * Gets mId
		 * 
		 * @return the Id.
		 */
		public String getId() {
			return mId;
		}

		/**
		 * Sets mId
		 * 
		 * @param pId
		 *            id.
		 */
		public void setId(String pId) {
			this.mId = pId;
		}

		/**
		 * Gets mName
		 * 
		 * @return the name.
		 */
		public String getName() {
			return mName;
		}

		/**
		 * Sets mName
		 * 
		 * @param pName
		 *            The name.
		 */
		public void setName(String pName) {
			this.mName = pName;
		}

		/**
		 * Checks if it's folder.
		 * 
		 * @return true, if is folder.
		 */
		public boolean isFolder() {
			return mFolder;
		}

		/**
		 * Sets the folder.
		 * 
		 * @param pFolder
		 *            folder flag.
		 */
		public void setFolder(boolean pFolder) {
			this.mFolder = pFolder;
		}
	}

	/**
	 * Gets the files list.
	 * 
	 * @param pFilePath
	 *            the file path
	 * @param pFileStorage
	 *            the file storoge
	 * @param pFilenameFilter
	 *            the filename filter
	 * @param pFileFilter
	 *            the file filter
	 */
	private void getFilesList(File pFilePath, List pFileStorage,
			FilenameFilter pFilenameFilter, FileFilter pFileFilter) {

		File[] foundFiles = null;

		// if extension filter and folder filter are empty
		// set up only path parameter
		if (((pFilenameFilter == null) & (pFileFilter == null))) {

			// listFiles returns null when the path is not a directory or cannot be read; that is
			// checked below. If both filters are given, the name filter wins.
			foundFiles = pFilePath.listFiles();

		} else if (pFilenameFilter != null) {

			foundFiles = pFilePath.listFiles(pFilenameFilter);

		} else if (pFileFilter != null){

			foundFiles = pFilePath.listFiles(pFileFilter);
		}
		
		if (foundFiles != null && foundFiles.length > 0) {

			for (int i = 0; i < foundFiles.length; i++) {

				Files file = new Files();
				// Only the simple name is stored, not the full path.
				file.setName(foundFiles[i].getName());
				file.setFolder(foundFiles[i].isDirectory());

				pFileStorage.add(file);
			}
		}
	}
}
