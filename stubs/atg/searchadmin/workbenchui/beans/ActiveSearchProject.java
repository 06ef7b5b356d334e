// Stand-in for the workbench's bean of the project the user works on (a component, its .properties
// beside this file): the active project's id and its default search analysis options set.
package atg.searchadmin.workbenchui.beans;

import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;

public class ActiveSearchProject {

  private String mActiveProjectId;

  private TextProcessingOptionsSet mActiveProjectDefaultSAOSet;

  public String getActiveProjectId() {
    return mActiveProjectId;
  }

  public void setActiveProjectId(String pActiveProjectId) {
    mActiveProjectId = pActiveProjectId;
  }

  public TextProcessingOptionsSet getActiveProjectDefaultSAOSet() {
    return mActiveProjectDefaultSAOSet;
  }

  public void setActiveProjectDefaultSAOSet(TextProcessingOptionsSet pSet) {
    mActiveProjectDefaultSAOSet = pSet;
  }
}
