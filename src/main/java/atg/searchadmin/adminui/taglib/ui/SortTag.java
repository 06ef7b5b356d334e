package atg.searchadmin.adminui.taglib.ui;

import atg.searchadmin.adminui.sort.comparator.BaseMultiComparator;
import atg.searchadmin.adminui.sort.comparator.FieldComparator;
import atg.searchadmin.adminui.util.TableBeansCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class implements &lt;sort&gt; tag. Sort tag used to sort data in collection.
 */
public class SortTag extends TagSupport {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 1L;
  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/SortTag.java#2 $$Change: 651448 $";

  private static final String DELIMITER = " ";
  
  private String mSortMode;
  private String mVar;
  private Comparator<Object> mComparator;
  private Collection<Object> mItems;
  
  /**
   * Default constructor for sort tag.
   */
  public SortTag() {
    super();
  }
  
  /**
   * Sets sort fields. Sort fields contain field name and sort modifiers, delimited by space.
   *
   * @param pSortMode the mSortMode to set.
   */
  public void setSortMode(String pSortMode) {
    this.mSortMode = pSortMode;
  }


  /**
   * Variable, where sorted items are stored.
   *
   * @param pVar the mVar to set.
   */
  public void setVar(String pVar) {
    this.mVar = pVar;
  }

  /**
   * Sets comparator. If this value not sets, list is not sorted.
   *
   * @param pComparator the mComparator to set.
   */
  public void setComparator(Comparator<Object> pComparator) {
    this.mComparator = pComparator;
  }

  /**
   * Items to sort.
   *
   * @param pItems the mItems to set.
   */
  public void setItems(Collection<Object> pItems) {
    this.mItems = pItems;
  }

  /**
   * This method called when close tag found in JSP and set sorted items to sorted value.
   * 
   * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException {
    // Without var, comparator or items the tag does nothing, and var keeps any earlier value.
    if (mVar == null || mVar.trim().length() == 0) {
      return EVAL_PAGE;
    }
    
    if (mComparator == null) {
      return EVAL_PAGE;
    }
    
    if (mItems == null) {
      return EVAL_PAGE;
    }
    
    Collection<Object> sortedItems;
    // A TableBeansCollection is sorted in place. Any other collection is copied, so the caller's
    // collection keeps its order.
    if (mItems instanceof TableBeansCollection) {
      sortedItems = (TableBeansCollection)mItems;
    } else {
      sortedItems = new ArrayList<Object>();
      ((List<Object>)sortedItems).addAll(mItems);
    }
    
    if (mSortMode != null) {
      // sortMode is "field direction" split on one space, e.g. "name asc". Any other token count
      // leaves the comparator settings as they were.
      String[] sortOpt = mSortMode.split(DELIMITER);
      if (sortOpt.length == 2) {
        // The settings are written into the supplied comparator, so they remain on that instance
        // after the tag ends. Other comparator types sort with their own settings.
        if (mComparator instanceof FieldComparator) {
          FieldComparator fComparator = (FieldComparator)mComparator;
          fComparator.setSortField(sortOpt[0]);
          fComparator.setSortMode(sortOpt[1]);
        } else if (mComparator instanceof BaseMultiComparator) {
          BaseMultiComparator bMComparator = (BaseMultiComparator)mComparator;
          bMComparator.setSortField(sortOpt[0]);
          bMComparator.setSortDirection(sortOpt[1]);
        }
      }
    }
    
    // The cast requires a TableBeansCollection to also be a List, or this throws
    // ClassCastException. Collections.sort is stable, so equal items keep their order.
    Collections.sort((List)sortedItems, mComparator);
    
    // The sorted items are stored in page scope.
    pageContext.setAttribute(mVar, sortedItems);
    
    return EVAL_PAGE;
  }
  
}
