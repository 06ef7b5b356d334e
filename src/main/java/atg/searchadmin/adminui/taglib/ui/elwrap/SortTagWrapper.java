/*
 * Lets SortTag attributes be given as JSP EL expressions. Lifecycle calls go straight to a wrapped
 * SortTag. var and sortMode are always deferred. items and comparator are deferred only when they
 * arrive as a String; any other value is coerced and set on the wrapped tag at once. Deferred
 * values sit in mIdToValue under ids 0 to 3 until doStartTag, which evaluates each one against the
 * page context saved by setPageContext. release clears that context and the pending map before
 * releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.ui.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.ui.SortTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Implements IterationTag but not BodyTag, so unlike the body-tag wrappers it forwards no
 * setBodyContent or doInitBody.
 */
public class SortTagWrapper
  implements IterationTag, Serializable 
{

  //-------------------------------------
  /**
   * Wrapped tag.
   */
  protected SortTag mWrapped = _createWrapped();

  //-------------------------------------
  /**
   * Page context.  Used during setPageContext and release.
   */
  transient PageContext mPageContext_;

  //-------------------------------------
  /**
   * Map of expression ids to expression values.
   */
  HashMap mIdToValue;

  private static final long serialVersionUID = 1L;

  //-------------------------------------
  protected SortTag _createWrapped()
  {
    // Runs from the mWrapped field initializer, so a subclass override must not depend on the
    // subclass's own fields.
    return new SortTag();
  }

  //-------------------------------------
  //
  // Tag Interface methods
  //

  //---------------------------------------------------------------------
  /**
   * The full doAfterBody method.
   */
  public int doAfterBody ()
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  //---------------------------------------------------------------------
  /**
   * The full doEndTag method.
   */
  public int doEndTag ()
    throws JspException
  {
    return mWrapped.doEndTag();
  }

  //---------------------------------------------------------------------
  /**
   * The full doStartTag method.
   */
  public int doStartTag ()
    throws JspException
  {
    evaluateExpressions();
    // Evaluation must come first, so SortTag starts with its var, items, comparator and sortMode
    // already resolved.
    return mWrapped.doStartTag();
  }

  //---------------------------------------------------------------------
  /**
   * The full getParent method.
   */
  public Tag getParent ()
  {
    return mWrapped.getParent();
  }

  //---------------------------------------------------------------------
  /**
   * The full release method.
   */
  public void release ()
  {
    // Resetting the wrapper state before releasing keeps a reused instance from re-evaluating the
    // previous use's expressions.
    initWrapper();
    mWrapped.release();
  }

  //---------------------------------------------------------------------
  /**
   * The full setPageContext method.
   */
  public void setPageContext (PageContext pPageContext)
  {
    mPageContext_ = pPageContext;
    // The saved copy is read in evaluateExpressions; without this call the evaluator gets a null
    // context.
    mWrapped.setPageContext(pPageContext);
  }

  //---------------------------------------------------------------------
  /**
   * The full setParent method.
   */
  public void setParent (Tag pTag)
  {
    mWrapped.setParent(pTag);
  }

  //-------------------------------------
  //
  // Tag interface methods
  //

  // var
  //---------------------------------------------------------------------
  public void setVar (String pVar)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // Every var value, literal or expression, is stored under id 0 and resolved at doStartTag; a
    // later call overwrites it.
    mIdToValue.put(NumberTable.getInteger(0),
    pVar);
  }

  // items
  //---------------------------------------------------------------------
  public void setItems (Object pItems)
    throws JspException
  {
    if (!(pItems instanceof String)) {
      // A non-String value is converted to a Collection right away, and any JspException from the
      // coercion propagates from this setter rather than from doStartTag.
      mWrapped.setItems((java.util.Collection)
        ExpressionEvaluatorManager.coerce(pItems, java.util.Collection.class));
      return;
    }
    
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // A String items value is taken as an expression that must evaluate to a Collection at
    // doStartTag.
    mIdToValue.put(NumberTable.getInteger(1),
    pItems);
  }

  // comparator
  //---------------------------------------------------------------------
  public void setComparator (Object pComparator)
    throws JspException
  {
    if (!(pComparator instanceof String)) {
      // A non-String value is coerced to a Comparator immediately, so a failure surfaces here.
      mWrapped.setComparator((java.util.Comparator)
        ExpressionEvaluatorManager.coerce(pComparator, java.util.Comparator.class));
      return;
    }
    
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // A String comparator is deferred under id 2 and must evaluate to a Comparator.
    mIdToValue.put(NumberTable.getInteger(2),
    pComparator);
  }

  // sortMode
  //---------------------------------------------------------------------
  public void setSortMode (String pSortMode)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // sortMode, like var, is always deferred, under id 3.
    mIdToValue.put(NumberTable.getInteger(3),
    pSortMode);
  }

  //-------------------------------------
  //
  // Utility methods
  //

  //---------------------------------------------------------------------
  /**
   * Initialize the wrapper part of this wrapper.
   */
  private void initWrapper ()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  //---------------------------------------------------------------------
  /**
   * Evaluate the EL expressions, and set them in the wrapped version.
   */
  private void evaluateExpressions ()
    throws JspException
  {
    PageContext pageContext = mPageContext_;
    // Returns early when no deferred attribute was set, leaving the wrapped tag untouched.
    if (mIdToValue == null)
      return;
    
    // HashMap order is unspecified, so the four setters on the wrapped tag may run in any order.
    for (Iterator iter = mIdToValue.entrySet().iterator();
      iter.hasNext();
    ) {
      Map.Entry entry = (Map.Entry) iter.next();
      
      // Ids match those used by the setters: 0 var, 1 items, 2 comparator, 3 sortMode.
      switch(((Integer) entry.getKey()).intValue()) {
      case 0: // var
        mWrapped.setVar((String)
          ExpressionEvaluatorManager.evaluate(
            "var",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 1: // items
        // The expected type given to the evaluator matches the cast, so the Collection cast
        // applies to what the evaluator returns for that type.
        mWrapped.setItems((java.util.Collection)
          ExpressionEvaluatorManager.evaluate(
            "items",
            (String) entry.getValue(),
            java.util.Collection.class,
            this,
            pageContext));
        break;
      case 2: // comparator
        mWrapped.setComparator((java.util.Comparator)
          ExpressionEvaluatorManager.evaluate(
            "comparator",
            (String) entry.getValue(),
            java.util.Comparator.class,
            this,
            pageContext));
        break;
      case 3: // sortMode
        mWrapped.setSortMode((String)
          ExpressionEvaluatorManager.evaluate(
            "sortMode",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      }
    }
  }
}
