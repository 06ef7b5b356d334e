/*
 * Lets TableTag attributes be given as JSP EL expressions, and also lets the wrapper stand in as a
 * TableHolder. Lifecycle calls and TableHolder calls are forwarded straight to a wrapped TableTag.
 * Most attributes are always deferred; items and emptyRow are deferred only when they arrive as a
 * String. Deferred values wait in mIdToValue under ids 0 to 8 until doStartTag, which evaluates
 * each one against the page context saved by setPageContext. release clears that context and the
 * pending map, then releases the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.ui.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.ui.TableHolder;
import atg.searchadmin.adminui.taglib.ui.TableTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Implements TableHolder as well as the tag interfaces. A caller that reaches this wrapper, for
 * example through getParent on a nested tag, can add cells and columns without knowing about the
 * wrapped TableTag.
 */
public class TableTagWrapper
  implements TableHolder, BodyTag, IterationTag, Serializable 
{

  //-------------------------------------
  /**
   * Wrapped tag.
   */
  protected TableTag mWrapped = _createWrapped();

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
  protected TableTag _createWrapped()
  {
    // Runs from the mWrapped field initializer, before any subclass fields are set, so an override
    // must not use them.
    return new TableTag();
  }

  //-------------------------------------
  //
  // Tag Interface methods
  //

  //-------------------------------------
  //
  // From TableHolder
  //

  //---------------------------------------------------------------------
  /**
   * The full addCell method.
   */
  public void addCell (java.lang.String pCell)
  {
    // Cells, columns, header and footer pass through unchanged and are never treated as
    // expressions.
    mWrapped.addCell(pCell);
  }

  //---------------------------------------------------------------------
  /**
   * The full addColumn method.
   */
  public void addColumn (atg.searchadmin.adminui.tablemodel.ColumnBean pColumnBean)
  {
    mWrapped.addColumn(pColumnBean);
  }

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
   * The full doInitBody method.
   */
  public void doInitBody ()
    throws JspException
  {
    mWrapped.doInitBody();
  }

  //---------------------------------------------------------------------
  /**
   * The full doStartTag method.
   */
  public int doStartTag ()
    throws JspException
  {
    evaluateExpressions();
    // Evaluating before the wrapped doStartTag means TableTag starts with all nine attributes
    // resolved.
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
   * The full isTableBody method.
   */
  public boolean isTableBody ()
  {
    // Answered entirely by the wrapped table; the wrapper keeps no state of its own for it.
    return mWrapped.isTableBody();
  }

  //---------------------------------------------------------------------
  /**
   * The full release method.
   */
  public void release ()
  {
    // Clears the wrapper state first, so a reused instance carries no expressions from its last
    // use.
    initWrapper();
    mWrapped.release();
  }

  //---------------------------------------------------------------------
  /**
   * The full setBodyContent method.
   */
  public void setBodyContent (BodyContent pBodyContent)
  {
    mWrapped.setBodyContent(pBodyContent);
  }

  //---------------------------------------------------------------------
  /**
   * The full setFooter method.
   */
  public void setFooter (java.lang.String pFooter)
  {
    mWrapped.setFooter(pFooter);
  }

  //---------------------------------------------------------------------
  /**
   * The full setHeader method.
   */
  public void setHeader (java.lang.String pHeader)
  {
    mWrapped.setHeader(pHeader);
  }

  //---------------------------------------------------------------------
  /**
   * The full setPageContext method.
   */
  public void setPageContext (PageContext pPageContext)
  {
    mPageContext_ = pPageContext;
    // The saved context is what evaluateExpressions passes to the evaluator.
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

  // renderer
  //---------------------------------------------------------------------
  public void setRenderer (String pRenderer)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // Every renderer value is deferred under id 0; repeating the call replaces the entry.
    mIdToValue.put(NumberTable.getInteger(0),
    pRenderer);
  }

  // modelVar
  //---------------------------------------------------------------------
  public void setModelVar (String pModelVar)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    mIdToValue.put(NumberTable.getInteger(1),
    pModelVar);
  }

  // var
  //---------------------------------------------------------------------
  public void setVar (String pVar)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    mIdToValue.put(NumberTable.getInteger(2),
    pVar);
  }

  // items
  //---------------------------------------------------------------------
  public void setItems (Object pItems)
  {
    if (!(pItems instanceof String)) {
      // Any non-String, including null or a Collection, is given to the wrapped tag directly with
      // no coercion.
      mWrapped.setItems(pItems);
      return;
    }
    
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // A String is kept under id 3 and evaluated as Object. Stored entries are applied at
    // doStartTag, after any direct setter call, so a stored expression for the same attribute
    // overrides a directly set value.
    mIdToValue.put(NumberTable.getInteger(3),
    pItems);
  }

  // sort
  //---------------------------------------------------------------------
  public void setSort (String pSort)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // sort, emptyMessage, tableId and onSort all follow the renderer pattern: always stored, never
    // set directly.
    mIdToValue.put(NumberTable.getInteger(4),
    pSort);
  }

  // emptyMessage
  //---------------------------------------------------------------------
  public void setEmptyMessage (String pEmptyMessage)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    mIdToValue.put(NumberTable.getInteger(5),
    pEmptyMessage);
  }

  // tableId
  //---------------------------------------------------------------------
  public void setTableId (String pTableId)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    mIdToValue.put(NumberTable.getInteger(6),
    pTableId);
  }

  // onSort
  //---------------------------------------------------------------------
  public void setOnSort (String pOnSort)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    mIdToValue.put(NumberTable.getInteger(7),
    pOnSort);
  }

  // emptyRow
  //---------------------------------------------------------------------
  public void setEmptyRow (Object pEmptyRow)
    throws JspException
  {
    if (!(pEmptyRow instanceof String)) {
      // A non-String, such as Boolean.TRUE, is coerced to Boolean and set now; a coercion failure
      // throws JspException here.
      Boolean booleanValue = (Boolean)
        ExpressionEvaluatorManager.coerce(pEmptyRow, java.lang.Boolean.class);
      mWrapped.setEmptyRow(booleanValue);
      return;
    }
    
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // A String such as "${flag}" waits under id 8 and must evaluate to a Boolean.
    mIdToValue.put(NumberTable.getInteger(8),
    pEmptyRow);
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
    // With no deferred attribute set, only direct values reach the wrapped tag.
    if (mIdToValue == null)
      return;
    
    // Iteration order over the HashMap is unspecified, so the wrapped setters may run in any
    // order.
    for (Iterator iter = mIdToValue.entrySet().iterator();
      iter.hasNext();
    ) {
      Map.Entry entry = (Map.Entry) iter.next();
      
      // Ids match the setters: 0 renderer, 1 modelVar, 2 var, 3 items, 4 sort, 5 emptyMessage, 6
      // tableId, 7 onSort, 8 emptyRow.
      switch(((Integer) entry.getKey()).intValue()) {
      case 0: // renderer
        mWrapped.setRenderer((String)
          ExpressionEvaluatorManager.evaluate(
            "renderer",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 1: // modelVar
        mWrapped.setModelVar((String)
          ExpressionEvaluatorManager.evaluate(
            "modelVar",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 2: // var
        mWrapped.setVar((String)
          ExpressionEvaluatorManager.evaluate(
            "var",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 3: // items
        // Evaluated as Object, so items may resolve to any type the expression yields.
        mWrapped.setItems((java.lang.Object)
          ExpressionEvaluatorManager.evaluate(
            "items",
            (String) entry.getValue(),
            java.lang.Object.class,
            this,
            pageContext));
        break;
      case 4: // sort
        mWrapped.setSort((String)
          ExpressionEvaluatorManager.evaluate(
            "sort",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 5: // emptyMessage
        mWrapped.setEmptyMessage((String)
          ExpressionEvaluatorManager.evaluate(
            "emptyMessage",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 6: // tableId
        mWrapped.setTableId((String)
          ExpressionEvaluatorManager.evaluate(
            "tableId",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 7: // onSort
        mWrapped.setOnSort((String)
          ExpressionEvaluatorManager.evaluate(
            "onSort",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 8: // emptyRow
        // The evaluator is asked for Boolean, the same type the direct path coerces to.
        mWrapped.setEmptyRow((Boolean)
          ExpressionEvaluatorManager.evaluate(
            "emptyRow",
            (String) entry.getValue(),
            java.lang.Boolean.class,
            this,
            pageContext));
        break;
      }
    }
  }
}
