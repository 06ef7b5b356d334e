// Stand-in for the repository's search project service: keeps the projects it is given in memory,
// and the content sources of each logical partition; a project's environments are the routing
// system's environments whose parent it is, its content the content sources of its partitions.
package atg.searchadmin.repository.service;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.exception.ObjectNotFoundException;
import atg.search.routing.RoutingRepositoryException;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEnvironmentStatus;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.beans.SearchProject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.FinderException;

public class SearchProjectService {

  private final Map<String, SearchProject> mProjects = new LinkedHashMap<String, SearchProject>();

  private final Map<LogicalPartition, List<ContentSource>> mContentSources =
      new HashMap<LogicalPartition, List<ContentSource>>();

  private String mDefaultLanguage = "en";

  public void addSearchProject(SearchProject pProject) {
    mProjects.put(pProject.getId(), pProject);
  }

  /** Assigns the content source to the partition. */
  public void addContentSource(LogicalPartition pPartition, ContentSource pContentSource) {
    List<ContentSource> sources = mContentSources.get(pPartition);
    if (sources == null) {
      sources = new ArrayList<ContentSource>();
      mContentSources.put(pPartition, sources);
    }
    sources.add(pContentSource);
  }

  public SearchProject getSearchProjectById(String pId) throws ObjectNotFoundException {
    SearchProject project = mProjects.get(pId);
    if (project == null) {
      throw new ObjectNotFoundException("No search project with id " + pId);
    }
    return project;
  }

  /** All projects, in a list of the caller's own. */
  public Collection<SearchProject> getSearchProjects() throws ObjectNotFoundException {
    return new ArrayList<SearchProject>(mProjects.values());
  }

  /**
   * The project's environments that are not removed; with pDeploymentOnly only those an index is
   * deployed to, with pStartedOnly only those with an engine running.
   */
  public Collection<SearchEnvironment> getProjectEnvironments(String pProjectId, boolean pDeploymentOnly,
                                                              boolean pStartedOnly)
      throws ObjectNotFoundException {
    getSearchProjectById(pProjectId);
    RoutingSystemService rss = ServiceFactory.getInstance().getRoutingSystemService();
    List<SearchEnvironment> environments = new ArrayList<SearchEnvironment>();
    try {
      for (SearchEnvironment environment : rss.getSearchEnvironments()) {
        if (!environment.isRemoved() && pProjectId.equals(environment.getParentProject())
            && !(pDeploymentOnly && environment.getCurrentIndex() == null)
            && !(pStartedOnly
                 && rss.getSearchEnvironmentStatus(environment) == SearchEnvironmentStatus.STOPPED)) {
          environments.add(environment);
        }
      }
    } catch (RoutingRepositoryException e) {
      throw new IllegalStateException(e);
    }
    return environments;
  }

  /** The partition with that id among the partitions of the projects' indexes. */
  public LogicalPartition getLogicalPartitionById(String pId) throws ObjectNotFoundException {
    for (SearchProject project : mProjects.values()) {
      if (project.getIndex() != null) {
        for (LogicalPartition partition : project.getIndex().getLogicalPartitions()) {
          if (partition.getId().equals(pId)) {
            return partition;
          }
        }
      }
    }
    throw new ObjectNotFoundException("No logical partition with id " + pId);
  }

  /** The content sources assigned to the partition; empty if none. */
  public Collection<ContentSource> getContentSourcesByPartition(LogicalPartition pPartition)
      throws FinderException {
    List<ContentSource> sources = mContentSources.get(pPartition);
    return sources == null ? new ArrayList<ContentSource>() : new ArrayList<ContentSource>(sources);
  }

  /** The language (short code) of a project's index when no text processing options give one. */
  public String getDefaultLanguage() {
    return mDefaultLanguage;
  }

  public void setDefaultLanguage(String pDefaultLanguage) {
    mDefaultLanguage = pDefaultLanguage;
  }

  /** The content sources of the partitions of the project's index; empty if it has none. */
  public Collection<ContentSource> getContentByProject(SearchProject pProject) {
    List<ContentSource> content = new ArrayList<ContentSource>();
    if (pProject.getIndex() != null) {
      for (LogicalPartition partition : pProject.getIndex().getLogicalPartitions()) {
        List<ContentSource> sources = mContentSources.get(partition);
        if (sources != null) {
          content.addAll(sources);
        }
      }
    }
    return content;
  }
}
