// Stand-in for the routing system's search environment bean: a set of hosts that serve one index of
// a project. Environments are the same when their ids are equal.
package atg.repository.search.routing.beans;

import java.util.LinkedHashSet;
import java.util.Set;

public class SearchEnvironment {

  private String mId;

  private String mEnvName;

  private SearchEnvironmentEnvType mEnvType;

  private String mParentProject;

  private SearchIndex mCurrentIndex;

  private boolean mRemoved;

  private final Set<SearchEnvironmentHost> mHosts = new LinkedHashSet<SearchEnvironmentHost>();

  public SearchEnvironment(String pId, String pEnvName, SearchEnvironmentEnvType pEnvType) {
    mId = pId;
    mEnvName = pEnvName;
    mEnvType = pEnvType;
  }

  public String getId() {
    return mId;
  }

  public String getEnvName() {
    return mEnvName;
  }

  public SearchEnvironmentEnvType getEnvType() {
    return mEnvType;
  }

  /** The id of the project the environment belongs to, or null. */
  public String getParentProject() {
    return mParentProject;
  }

  public void setParentProject(String pParentProject) {
    mParentProject = pParentProject;
  }

  /** The index the environment serves now, or null. */
  public SearchIndex getCurrentIndex() {
    return mCurrentIndex;
  }

  public void setCurrentIndex(SearchIndex pCurrentIndex) {
    mCurrentIndex = pCurrentIndex;
  }

  /** True once the environment is removed; the routing system still knows it. */
  public boolean isRemoved() {
    return mRemoved;
  }

  public void setRemoved(boolean pRemoved) {
    mRemoved = pRemoved;
  }

  /** The environment's hosts; add to the set to give it hosts. */
  public Set<SearchEnvironmentHost> getHosts() {
    return mHosts;
  }

  @Override
  public boolean equals(Object pOther) {
    return pOther instanceof SearchEnvironment && mId.equals(((SearchEnvironment) pOther).mId);
  }

  @Override
  public int hashCode() {
    return mId.hashCode();
  }
}
