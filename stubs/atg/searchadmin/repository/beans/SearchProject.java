// Stand-in for the repository's search project bean: its index (the partitions of its content), the
// index in use once it is indexed, the kind of target it indexes for, and a flag set when it is to
// be indexed with no content.
package atg.searchadmin.repository.beans;

import atg.repository.search.routing.beans.SearchIndex;

import java.util.ArrayList;
import java.util.List;

public class SearchProject {

  private String mId;

  private String mName;

  private SearchIndex mIndex;

  private SearchIndex mCurrentIndex;

  private String mTargetType;

  private boolean mNoContent;

  private final List<SyncTaskDefinition> mSyncTaskDefinitions = new ArrayList<SyncTaskDefinition>();

  private final List<ProjectCustomizationDataSelection> mCustomizationDataSelections =
      new ArrayList<ProjectCustomizationDataSelection>();

  public SearchProject(String pId, String pName) {
    mId = pId;
    mName = pName;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  /** The project's indexing task definitions; add to the list to give it some. */
  public List<SyncTaskDefinition> getSyncTaskDefinitions() {
    return mSyncTaskDefinitions;
  }

  /** The project's customization data selections; add to the list to give it some. */
  public List<ProjectCustomizationDataSelection> getCustomizationDataSelections() {
    return mCustomizationDataSelections;
  }

  public SearchIndex getIndex() {
    return mIndex;
  }

  public void setIndex(SearchIndex pIndex) {
    mIndex = pIndex;
  }

  /** The index built last and in use; null before the project is first indexed. */
  public SearchIndex getCurrentIndex() {
    return mCurrentIndex;
  }

  public void setCurrentIndex(SearchIndex pCurrentIndex) {
    mCurrentIndex = pCurrentIndex;
  }

  public String getTargetType() {
    return mTargetType;
  }

  public void setTargetType(String pTargetType) {
    mTargetType = pTargetType;
  }

  public boolean isNoContent() {
    return mNoContent;
  }

  public void setNoContent(boolean pNoContent) {
    mNoContent = pNoContent;
  }
}
