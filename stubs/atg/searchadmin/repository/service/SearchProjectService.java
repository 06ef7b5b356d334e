// Stand-in for the repository's search project service: keeps the projects it is given in memory.
package atg.searchadmin.repository.service;

import atg.search.exception.ObjectNotFoundException;
import atg.searchadmin.repository.beans.SearchProject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SearchProjectService {

  private final Map<String, SearchProject> mProjects = new LinkedHashMap<String, SearchProject>();

  public void addSearchProject(SearchProject pProject) {
    mProjects.put(pProject.getId(), pProject);
  }

  public SearchProject getSearchProjectById(String pId) throws ObjectNotFoundException {
    SearchProject project = mProjects.get(pId);
    if (project == null) {
      throw new ObjectNotFoundException("No search project with id " + pId);
    }
    return project;
  }

  /** All projects, in a list of the caller's own. */
  public Collection<SearchProject> getSearchProjects() {
    return new ArrayList<SearchProject>(mProjects.values());
  }
}
