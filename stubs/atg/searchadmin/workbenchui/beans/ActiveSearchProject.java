// Stand-in for the workbench's bean of the project the user works on (a component, its .properties
// beside this file): the active project's id, its default search analysis options set, and when the
// active project's index was finished.
package atg.searchadmin.workbenchui.beans;

import atg.repository.search.routing.beans.SearchIndex;
import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.ServiceFactory;

import java.sql.Timestamp;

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

  /** When the active project's index was finished; null with no such project or no finished index. */
  public Timestamp getIndexEndTime() {
    try {
      SearchIndex index = ServiceFactory.getInstance().getSearchProjectService()
          .getSearchProjectById(mActiveProjectId).getIndex();
      return (index == null || index.getIndexEndTime() == null) ? null
          : new Timestamp(index.getIndexEndTime().getTime());
    } catch (ObjectNotFoundException e) {
      return null;
    }
  }
}
