/*
 * Fetches one page of indexed content items from a search environment and stores the response
 * under mVar. Paging needs the offset returned with the previous page, so PagingInfo keeps, in the
 * HTTP session, the offset info of each page fetched so far. doEndTag reads the offset for the
 * requested page before the search and records the new one after it. The cached offsets are
 * dropped whenever the environment id or the active project's index end time changes.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.client.SearchClientException;
import atg.search.formhandlers.SearchContext;
import atg.search.routing.command.inspect.IndexSet;
import atg.search.routing.command.search.PageOffsetInfo;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.service.ServiceFactory;
import atg.searchadmin.workbenchui.beans.ActiveSearchProject;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Reads a page of indexed content items from the given search environment.
 */
public class GetIndexedItemsTag
  extends TagSupport
{
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetIndexedItemsTag.java#2 $$Change: 651448 $";

  private String mVar;

  private String mStartingCategory;

  private SearchEnvironment mSearchEnvironment;

  private Integer mPageSize;

  private Integer mPageNum;

  public void setSearchEnvironment(SearchEnvironment pSearchEnvironment)
  {
    mSearchEnvironment = pSearchEnvironment;
  }

  public void setPageSize(Integer pPageSize)
  {
    mPageSize = pPageSize;
  }

  public void setPageNum(Integer pPageNum)
  {
    mPageNum = pPageNum;
  }

  public void setVar(String pVar)
  {
    mVar = pVar;
  }

  public void setStartingCategory(String pStartingCategory)
  {
    mStartingCategory = pStartingCategory;
  }

  public int doEndTag()
  {
    try {
      ActiveSearchProject activeSearchProject = TagManager.
        getActiveSearchProjectBean(pageContext);
      PagingInfo info = PagingInfo.getPagingInfo(pageContext.getSession(),
                                                 mSearchEnvironment.getId(),
                                                 activeSearchProject.getIndexEndTime());
      // A missing page number means page 0, which has no stored offset; the raw mPageNum, possibly
      // null, is still what is passed to the search.
      int page = (mPageNum == null) ? 0 : mPageNum.intValue();
      DynamoHttpServletRequest req = ServletUtil.getDynamoRequest(pageContext.getRequest());
      SearchContext context = (SearchContext)req.resolveName("/atg/search/formhandlers/SearchContext");
      IndexSet.Response res = (IndexSet.Response) ServiceFactory.getInstance().getIndexReviewService().
        performContentItemsSearchSet(mStartingCategory, mPageNum, mPageSize,
                                     info.getOffset(page), context, 
                                     mSearchEnvironment.getEnvName());
      // Stored at the index of the page just fetched so that a request for the following page
      // finds it.
      info.setOffset(page, res.getPageOffsetInfo());
      pageContext.setAttribute(mVar, res);
    }
    catch (SearchClientException e) {
      if (TagManager.getInstance().isLoggingWarning()) {
        TagManager.getInstance().logWarning("There are no Contents in project.", e);
      }
      // On a search-client failure the page gets an empty map instead of a response.
      pageContext.setAttribute(mVar, new HashMap());
    }
    return EVAL_PAGE;
  }

  private static class PagingInfo
  {

    public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/"
      + "classes/atg/searchadmin/adminui/taglib/beans/GetIndexedItemsTag.java#2 $$Change: 651448 $";

    /**
     * One PagingInfo per session, shared by every use of this tag in that session.
     */
    private static final String SESSION_ATTR_NAME =
      "atg.searchadmin.adminui.taglib.beans.GetIndexedItemsTag.PagingInfo";

    private String mEnvId;

    private Timestamp mIndexEndTime;

    private List<PageOffsetInfo> mPageOffsetInfo;

    public PagingInfo()
    {
      mPageOffsetInfo = new ArrayList<PageOffsetInfo>();
    }

    public static PagingInfo getPagingInfo(HttpSession pSession, String pEnvId,
                                           Timestamp pIndexEndTime)
    {
      PagingInfo info = (PagingInfo)pSession.getAttribute(SESSION_ATTR_NAME);
      if (info == null) {
        info = new PagingInfo();

        pSession.setAttribute(SESSION_ATTR_NAME, info);
      }

      // pEnvId and pIndexEndTime must be non-null, as equals is called on them. A first call also
      // resets, because the fresh object holds nulls.
      if (!(pEnvId.equals(info.mEnvId) && pIndexEndTime.equals(info.mIndexEndTime))) {
        info.mPageOffsetInfo.clear();
        info.mEnvId = pEnvId;
        info.mIndexEndTime = pIndexEndTime;
      }

      return info;
    }

    public PageOffsetInfo getOffset(int pIndex)
    {
      // Page N uses the entry saved for page N-1: getOffset(2) returns element 1 if the list holds
      // at least two entries, while page 0 or an unrecorded earlier page gives null.
      return ((pIndex > 0) && (mPageOffsetInfo.size() >= pIndex)) ?
        mPageOffsetInfo.get(pIndex - 1) : null;
    }

    public void setOffset(int pIndex, PageOffsetInfo pOffset)
    {
      // Pads with nulls so any index can be set: with an empty list, setOffset(2, o) adds three
      // nulls and then replaces element 2.
      while (pIndex >= mPageOffsetInfo.size()) {
        mPageOffsetInfo.add(null);
      }
      mPageOffsetInfo.set(pIndex, pOffset);
    }
  }
}
