// Stand-in for the repository's text processing options set (search analysis option sets are of
// this type too): a named set of options of a project.
package atg.searchadmin.repository.beans.tpo;

import java.util.LinkedHashMap;
import java.util.Map;

public class TextProcessingOptionsSet {

  private final String mId;

  private final String mName;

  private final String mProjectId;

  private final Map<String, TextProcessingOptionBase> mOptions =
      new LinkedHashMap<String, TextProcessingOptionBase>();

  public TextProcessingOptionsSet(String pId, String pName, String pProjectId) {
    mId = pId;
    mName = pName;
    mProjectId = pProjectId;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public String getProjectId() {
    return mProjectId;
  }

  /** The set's options by name; put into the map to give it some. */
  public Map<String, TextProcessingOptionBase> getOptions() {
    return mOptions;
  }
}
