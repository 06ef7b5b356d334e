// Stand-in for the repository's service factory: one instance, whose services keep their objects in
// memory. The language configuration is the component that pages also look up by name.
package atg.searchadmin.repository.service;

import atg.search.routing.RoutingSystemService;
import atg.searchadmin.atgsearchengine.LanguageConfigurationService;
import atg.searchadmin.audit.IndexReviewService;
import atg.searchadmin.core.IndexLoader;
import atg.searchadmin.nucleus.NucleusComponents;

public class ServiceFactory {

  private static final ServiceFactory INSTANCE = new ServiceFactory();

  private final SyncService mSyncService = new SyncService();

  private final HistoryService mHistoryService = new HistoryService();

  private final SearchProjectService mSearchProjectService = new SearchProjectService();

  private final ContentService mContentService = new ContentService();

  private final RoutingSystemService mRoutingSystemService = new RoutingSystemService();

  private final IndexReviewService mIndexReviewService = new IndexReviewService();

  private final JobQueueingService mJobQueueingService = new JobQueueingService();

  private final IndexLoader mIndexLoader = new IndexLoader();

  public static ServiceFactory getInstance() {
    return INSTANCE;
  }

  public SyncService getSyncService() {
    return mSyncService;
  }

  public HistoryService getHistoryService() {
    return mHistoryService;
  }

  public SearchProjectService getSearchProjectService() {
    return mSearchProjectService;
  }

  public ContentService getContentService() {
    return mContentService;
  }

  public RoutingSystemService getRoutingSystemService() {
    return mRoutingSystemService;
  }

  public IndexReviewService getIndexReviewService() {
    return mIndexReviewService;
  }

  public JobQueueingService getJobQueueingService() {
    return mJobQueueingService;
  }

  public IndexLoader getIndexLoader() {
    return mIndexLoader;
  }

  public LanguageConfigurationService getLanguageConfigurationService() {
    return (LanguageConfigurationService) NucleusComponents.resolve(
        "/atg/searchadmin/atgsearchengine/LanguageConfigurationService");
  }
}
