/*
 * Builds, for the sync task named by mTaskId, one summary bean per logical partition of the task's
 * index and publishes the list to the page. doEndTag asks each running search environment for an
 * Overview inspect of every partition. The partition and the response last obtained go to
 * IndexSummaryInfoBean. The bean reads sizes, counts and languages from that response or, when
 * there is none, falls back to the partition's own indexing summary. The bean list, the optional
 * language set and the optional running-index flag are set only when the task has an index.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchIndex;
import atg.search.exception.ObjectNotFoundException;
import atg.search.routing.LogicalPartitionSummary;
import atg.search.routing.RoutingIndexService;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEnvironmentStatus;
import atg.search.routing.command.inspect.Overview;
import atg.searchadmin.adminui.util.SearchEnvironmentHelper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.atgsearchengine.LanguageConfigurationService;
import atg.searchadmin.repository.beans.SyncTask;
import atg.searchadmin.repository.service.SearchProjectService;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.repository.service.SyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Creates IndexSummaryInfo List. For each logical partition of defined Content Index Configuration to be searched creates single IndexSummaryInfo
 * containing all information for this partition that needs to be shown to the user further on.
 *
 */
public class GetIndexSummaryInfoTag
  extends TagSupport
{
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/"+
    "classes/atg/searchadmin/adminui/taglib/beans/GetIndexSummaryInfoTag."+
    "java#2 $$Change: 651448 $";

  /**
   * Compared with the string form of each environment's status; only environments whose status
   * prints as this value are inspected.
   */
  private static final String STATUS_RUNNING = "running";

  /**
   * Id passed to SyncService.getSyncTaskById; an unknown id is logged and leaves every page
   * attribute unset.
   */
  private String mTaskId;

  /**
   * Page attribute name for the bean list. mVarLanguages and mHasRunningIndex are likewise
   * attribute names, and each of those two outputs is computed only when its name is non-null.
   */
  private String mVar;

  private String mVarLanguages;

  private String mHasRunningIndex;

  public void setTaskId(String pTaskId)
  {
    mTaskId = pTaskId;
  }

  public void setVar(String pVar)
  {
    mVar = pVar;
  }

  public void setVarLanguages(String pVarLanguages)
  {
    mVarLanguages = pVarLanguages;
  }

  public void setHasRunningIndex(String pHasRunningIndex)
  {
    mHasRunningIndex = pHasRunningIndex;
  }

  public int doEndTag()
    throws JspException
  {
    try {
      SyncService syncService = ServiceFactory.getInstance().getSyncService();
      RoutingSystemService rss = ServiceFactory.getInstance().
        getRoutingSystemService();
      RoutingIndexService ris = rss.getRoutingIndexService();
      LanguageConfigurationService lanService =
        ServiceFactory.getInstance().getLanguageConfigurationService();

      SyncTask syncTask = syncService.getSyncTaskById(mTaskId);
      List<IndexSummaryInfoBean> indexSummaryInfo =
        new ArrayList<IndexSummaryInfoBean>();

      // If the indexing fails the Content Sets are not copied to target environment
      // and index is null.
      SearchIndex searchIndex = syncTask.getIndex();
      // Starts false, so the page sees false when no running environment returned a response for
      // any partition.
      boolean hasIndex = false;
      if (searchIndex != null) {
        List<LogicalPartition> partitions = searchIndex.getLogicalPartitions();
        for (LogicalPartition logicalPartition : partitions) {
          // Reset for every partition so a response for one partition is never reused for the
          // next. A later environment's null response replaces an earlier one, while a thrown
          // exception keeps the earlier value.
          Overview.Response response = null;
          List<SearchEnvironment> envs = SearchEnvironmentHelper.getSearchEnvironmentList(syncTask);
          for (SearchEnvironment searchEnvironment : envs) {
            // Null entries in the environment list are skipped rather than queried.
            if (searchEnvironment == null) {
              continue;
            }
            SearchEnvironmentStatus status = rss.getSearchEnvironmentStatus(searchEnvironment);
            if (status.toString().equals(STATUS_RUNNING)) {
              try {
                response = (Overview.Response) ris.inspect(searchEnvironment, logicalPartition,
                  new Overview());
                // True once an inspect of any partition in any environment gets a response.
                hasIndex |= response != null;
              }
              catch (Exception ex) {
                // indexing has failed and there is no response. Nothing should happen.
              }
            }
          }
          // A null response here makes the bean use the partition's indexing summary instead.
          IndexSummaryInfoBean bean = new IndexSummaryInfoBean(logicalPartition, response, lanService);
          indexSummaryInfo.add(bean);
        }

        // Fill in languages only if requested.
        if (mVarLanguages != null) {
          // Union of the short language names over all partitions; beans built without a response
          // have null languages and add nothing.
          Set<String> ls = new HashSet<String>();
          for (IndexSummaryInfoBean b : indexSummaryInfo) {
            if (b.getLanguages() != null) {
              ls.addAll(b.getLanguages().keySet());
            }
          }
          pageContext.setAttribute(mVarLanguages, ls);
        }
        if (mHasRunningIndex != null) {
          pageContext.setAttribute(mHasRunningIndex, hasIndex);
        }

        pageContext.setAttribute(mVar, indexSummaryInfo);
      }
    }
    catch (ObjectNotFoundException e) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError("Indexing Task can not be found by Id.", e);
      }
    }
    // EVAL_PAGE lets the rest of the page render even when the task lookup failed.
    return EVAL_PAGE;
  }

  /**
   * IndexSummaryInfoBean is used for shortcut access to all information which must be displayed on the page.
   * If there was no indexing performed for particular logical partition (empty indexing summary) this bean returns
   * simpler subset of information.
   */
  public static class IndexSummaryInfoBean
  {
    public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/"+
      "classes/atg/searchadmin/adminui/taglib/beans/GetIndexSummaryInfoTag."+
      "java#2 $$Change: 651448 $";

    private LogicalPartition mPartition;

    /**
     * Stays 0 when the content-source lookup throws FinderException.
     */
    private int mContentSets = 0;

    private double mSizeOfIndexableContent = 0;

    private long mPartitionSize = 0;

    private long mPercentageOfMaxSize = 0;

    private long mMaxPartitionSize = 0;

    private int mTotalItems = 0;

    private int mStructured = 0;

    private int mUnstructured = 0;

    /**
     * True only when the bean was built without an Overview response, so the page can show the
     * smaller set of figures.
     */
    private boolean mEmptyIndexedItems = false;

    private String mCompression = "";

    /**
     * Keyed by short language name. It stays null without a response, and mCompression,
     * mTotalItems, mStructured and mUnstructured then keep their defaults.
     */
    private Map<String, Integer> mLanguages = null;

    public IndexSummaryInfoBean(LogicalPartition pPartition,
                                Overview.Response pResponse,
                                LanguageConfigurationService pLanService)
    {
      mPartition = pPartition;
      SearchProjectService searchServices = ServiceFactory.getInstance().getSearchProjectService();
      try {
        // Number of content sources assigned to this partition.
        mContentSets = searchServices.getContentSourcesByPartition(pPartition).size();
      }
      catch (FinderException e) {
        if (TagManager.getInstance().isLoggingError()) {
          TagManager.getInstance().logError("Content Sources can not be found by Logical Partition.", e);
        }
      }
      if (pResponse != null){
        mMaxPartitionSize = pResponse.getMaxMB();
        mPartitionSize = pResponse.getTotalMB();
        // Document size in bytes converted to megabytes as a fraction, e.g. 5242880 bytes gives
        // 5.0.
        mSizeOfIndexableContent = ((double)((pResponse.getDocSize()))) / 1048576.0;
        mTotalItems = pResponse.getTotal();
        mCompression = pResponse.getCompression();
        mStructured = pResponse.getStructured();
        mUnstructured = pResponse.getDocuments();
        mLanguages = new HashMap<String, Integer>();
        // Long language names from the response are turned into short names; if two long names
        // convert to the same short name, only one of their counts remains.
        for (String l : pResponse.getLanguages().keySet()) {
          mLanguages.put(pLanService.convertLongNameToShort(l), pResponse.getLanguages().get(l));
        }
      }
      else{
        mEmptyIndexedItems = true;
        LogicalPartitionSummary partitionSummary = pPartition.getIndexingSummary();
        // Integer division truncates to whole megabytes, e.g. 1572864 bytes gives 1.
        mMaxPartitionSize = partitionSummary.getMaxBytes() / 1048576L;
        mPartitionSize = partitionSummary.getSizeMB();
        mSizeOfIndexableContent = ((double)partitionSummary.getBytesSent()) / 1048576.0;
      }
      // The size is widened to double before dividing so the ratio is not truncated: 300 MB of a
      // 1200 MB maximum gives 0.25 * 100 = 25, where long division would give 0.
      mPercentageOfMaxSize = (long)((double)getPartitionSize() / getMaxPartitionSize() * 100);
    }

    public LogicalPartition getPartition()
    {
      return mPartition;
    }

    public int getContentSets()
    {
      return mContentSets;
    }

    public double getSizeOfIndexableContent()
    {
      return mSizeOfIndexableContent;
    }

    public long getPartitionSize()
    {
      return mPartitionSize;
    }

    public long getPercentageOfMaxSize()
    {
      return mPercentageOfMaxSize;
    }

    public long getMaxPartitionSize()
    {
      return mMaxPartitionSize;
    }

    public String getCompression()
    {
      return mCompression;
    }

    public int getTotalItems()
    {
      return mTotalItems;
    }

    public int getStructured()
    {
      return mStructured;
    }

    public int getUnstructured()
    {
      return mUnstructured;
    }

    public Map<String, Integer> getLanguages()
    {
      return mLanguages;
    }

    public boolean isEmptyIndexedItems()
    {
      return mEmptyIndexedItems;
    }
  }

}
