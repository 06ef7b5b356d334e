/*
 * Checks the file and folder listing tags against a temporary directory tree: a root holding two
 * folders and two files, and a sibling folder outside it. setUp points the shared Configuration
 * component's browse roots at the temporary root. tearDown puts back the roots it had and clears
 * the unallowed roots, so later tests see the settings unchanged. The helpers reduce the tag
 * results to names, marking folders with a trailing slash.
 */
package atg.searchadmin.adminui.taglib.beans;

import static atg.searchadmin.adminui.taglib.TagTester.page;
import static atg.searchadmin.adminui.taglib.TagTester.run;
import static org.junit.Assert.assertEquals;

import atg.searchadmin.adminui.Configuration;
import atg.searchadmin.adminui.taglib.beans.elwrap.GetFoldersTagWrapper;
import atg.searchadmin.nucleus.NucleusComponents;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockPageContext;

public class FileTagsTest {

  /**
   * The rule creates a fresh temporary folder for each test and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  private final MockPageContext mPage = page();

  private final Configuration mConfiguration =
      (Configuration) NucleusComponents.resolve("/atg/searchadmin/adminui/Configuration");

  /**
   * Browse roots the Configuration had before setUp, put back in tearDown.
   */
  private String[] mShippedRoots;

  private File mRoot;

  private File mOutside;

  @Before
  public void setUp() throws Exception {
    mShippedRoots = mConfiguration.getBrowseRoots();
    mRoot = mFolder.newFolder("root");
    new File(mRoot, "b").mkdir();
    // The folders are created b before A, yet the expected listings put A and b first, then x.xml
    // and y.txt.
    new File(mRoot, "A").mkdir();
    new File(mRoot, "x.xml").createNewFile();
    new File(mRoot, "y.txt").createNewFile();
    mOutside = mFolder.newFolder("outside");
    new File(mOutside, "secret").mkdir();
    mConfiguration.setBrowseRoots(new String[] {mRoot.getPath()});
  }

  @After
  public void tearDown() {
    mConfiguration.setBrowseRoots(mShippedRoots);
    // One test clears the browse roots and sets unallowed roots; resetting here keeps that from
    // reaching the next test.
    mConfiguration.setUnallowedRoots(null);
  }

  private List<String> files(String pPath, String pExtension) throws Exception {
    // GetFilesTag is used directly rather than through a wrapper, so path and extension go in as
    // literal strings with no EL.
    GetFilesTag tag = new GetFilesTag();
    tag.setVar("files");
    tag.setPath(pPath);
    tag.setExtension(pExtension);
    run(tag, null, mPage);
    List<String> names = new ArrayList<String>();
    for (Object file : (List<?>) mPage.getAttribute("files")) {
      GetFilesTag.Files entry = (GetFilesTag.Files) file;
      names.add(entry.getName() + (entry.isFolder() ? "/" : ""));
    }
    return names;
  }

  private List<String> folders(String pPath) throws Exception {
    mPage.setAttribute("path", pPath);
    GetFoldersTagWrapper tag = new GetFoldersTagWrapper();
    tag.setVar("folders");
    tag.setPath("${path}");
    run(tag, null, mPage);
    List<String> names = new ArrayList<String>();
    for (Object folder : (List<?>) mPage.getAttribute("folders")) {
      names.add(((GetFoldersTag.Folder) folder).getName());
    }
    return names;
  }

  @Test
  public void getFilesListsFoldersFirstAndFiltersXml() throws Exception {
    // Extension "0" or null keeps every file, "1" keeps only the .xml file, and folders are listed
    // either way. A file path lists the contents of its folder, and a null path lists the root
    // itself as one folder entry.
    assertEquals(Arrays.asList("A/", "b/", "x.xml", "y.txt"), files(mRoot.getPath(), "0"));
    assertEquals(Arrays.asList("A/", "b/", "x.xml"), files(mRoot.getPath(), "1"));
    assertEquals(Arrays.asList("A/", "b/", "x.xml", "y.txt"), files(mRoot.getPath(), null));
    assertEquals(Arrays.asList("A/", "b/", "x.xml", "y.txt"), files(new File(mRoot, "y.txt").getPath(), "0"));
    assertEquals(Arrays.asList(mRoot.getPath() + "/"), files(null, null));
  }

  @Test
  public void getFilesStaysWithinTheRoots() throws Exception {
    assertEquals(Collections.emptyList(), files(mOutside.getPath(), "0"));
    // A path that climbs out of the root with .. is refused just like the outside folder itself.
    assertEquals(Collections.emptyList(), files(mRoot.getPath() + "/../outside", "0"));
    // With no browse roots, only the unallowed roots limit access: the outside folder is refused
    // and the root is still listed.
    mConfiguration.setBrowseRoots(null);
    mConfiguration.setUnallowedRoots(new String[] {mOutside.getPath()});
    assertEquals(Collections.emptyList(), files(mOutside.getPath(), "0"));
    assertEquals(Arrays.asList("A/", "b/", "x.xml", "y.txt"), files(mRoot.getPath(), "0"));
  }

  @Test
  public void getFoldersListsRootsAndSubfolders() throws Exception {
    // The bare name "root" gives the configured root by its full path, a root path gives its
    // subfolders, and a folder outside the roots gives nothing.
    assertEquals(Arrays.asList(mRoot.getPath()), folders("root"));
    assertEquals(Arrays.asList("A", "b"), folders(mRoot.getPath()));
    assertEquals(Collections.emptyList(), folders(mOutside.getPath()));
  }

}
