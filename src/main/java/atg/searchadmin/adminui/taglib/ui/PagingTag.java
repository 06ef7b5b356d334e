package atg.searchadmin.adminui.taglib.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class render paging.
 */
public class PagingTag extends TagSupport {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/PagingTag.java#2 $$Change: 651448 $";
  
  private String mVar;
  private String mVarCurrentPage;
  private String mVarTotalPages;
  private Collection mItems;
  private int mPage;
  private int mItemsPerPage;

  /**
   * Set list of items result
   * 
   * @param pVar name variable of list of result
   */
  public void setVar(String pVar) {
    this.mVar = pVar;
  }

  /**
   * Set variable of the current page
   * 
   * @param pVarCurrentPage name variable of current page
   */
  public void setVarCurrentPage(String pVarCurrentPage) {
    this.mVarCurrentPage = pVarCurrentPage;
  }

  /**
   * @param pVarTotalPages the mVarTotalPages to set
   */
  public void setVarTotalPages(String pVarTotalPages) {
    this.mVarTotalPages = pVarTotalPages;
  }

  /**
   * @param pItems the mItems to set
   */
  public void setItems(Collection pItems) {
    this.mItems = pItems;
  }


  /**
   * Return num of current page
   * 
   * @return num of current page
   */
  public int getPage() {
    return mPage;
  }
  
  /**
   * Set num of current page
   * 
   * @param pPage
   */
  public void setPage(int pPage) {
    this.mPage = pPage;
  }
  
  /**
   * Set count of item on page
   * 
   * @param pItemsPerPage
   */
  public void setItemsPerPage(int pItemsPerPage) {
    this.mItemsPerPage = pItemsPerPage;
  }
  
  /**
   * @see javax.servlet.jsp.tagext.Tag#doEndTag()
   */
  public int doEndTag() throws JspException {
    // This is a ceiling division. For example, 23 items at 10 per page give 2 + signum(3) = 3
    // pages. An empty collection gives 0 pages. itemsPerPage of 0 throws ArithmeticException.
    int totalPages = mItems.size() / mItemsPerPage;
    totalPages += (int)Math.signum(mItems.size() % mItemsPerPage);
    int cur = 0;
    // The requested page is clamped to 1..totalPages. With no items, cur ends as 1 or 0 and the
    // result is empty.
    if (mPage < 1) {
      cur = 1;
    } else if (mPage > totalPages) {
      cur = totalPages;
    } else {
      cur = mPage;
    }
    
    int start = (cur - 1) * mItemsPerPage;

    // Collection has no index access, so leading items are skipped by iterating; page 3 at 10 per
    // page skips 20.
    Iterator iter = mItems.iterator();
    for (int i = 0; i < start; i++) {
      iter.next();
    }
    
    List<Object> result = new ArrayList<Object>(mItemsPerPage);
    for (int i = 0; i < mItemsPerPage && iter.hasNext(); i++) {
      result.add(iter.next());
    }

    // The two-argument setAttribute stores all three results in page scope.
    this.pageContext.setAttribute(mVar, result);
    this.pageContext.setAttribute(mVarCurrentPage, cur);
    this.pageContext.setAttribute(mVarTotalPages, totalPages);
    return EVAL_PAGE;
  }

}
