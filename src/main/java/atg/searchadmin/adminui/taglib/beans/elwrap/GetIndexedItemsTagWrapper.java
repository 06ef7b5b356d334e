/*
 * Adapts a GetIndexedItemsTag so that its attributes may arrive as expression strings or, for
 * searchEnvironment, pageSize and pageNum, as already typed objects. Strings go into mIdToValue
 * under keys 0 to 4 and are evaluated to their target types when doStartTag runs, just before it
 * delegates. Typed objects are coerced and set on the wrapped tag at once. Other lifecycle calls
 * forward unchanged, and release clears the stored strings and page context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.searchadmin.adminui.taglib.beans.GetIndexedItemsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetIndexedItemsTagWrapper
  implements IterationTag, Serializable
{
  protected GetIndexedItemsTag mWrapped = _createWrapped();

  transient PageContext mPageContext;
  /**
   * Holds only deferred strings; typed values passed to the Object setters never enter it.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetIndexedItemsTag _createWrapped()
  {
    return new GetIndexedItemsTag();
  }

  public int doAfterBody()
    throws JspException
  {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag()
    throws JspException
  {
    return this.mWrapped.doEndTag();
  }

  public int doStartTag()
    throws JspException
  {
    // A value coerced directly in a setter is already on the wrapped tag; evaluation here only
    // adds the deferred strings.
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return this.mWrapped.getParent();
  }

  public void release()
  {
    initWrapper();
    this.mWrapped.release();
  }

  public void setPageContext(PageContext pageContext)
  {
    this.mPageContext = pageContext;
    this.mWrapped.setPageContext(pageContext);
  }

  public void setParent(Tag parent)
  {
    this.mWrapped.setParent(parent);
  }

  public void setVar(String var) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(0), var);
  }

  /**
   * Only a String counts as an expression. Any other object, such as a SearchEnvironment instance,
   * is coerced and set directly without touching the map.
   */
  public void setSearchEnvironment(Object searchEnvironment) throws JspException {
    if (!(searchEnvironment instanceof String)) {
      this.mWrapped.setSearchEnvironment((SearchEnvironment)ExpressionEvaluatorManager.coerce(searchEnvironment, SearchEnvironment.class));
    }
    else
    {
      if (this.mIdToValue == null) {
        this.mIdToValue = new HashMap();
      }
      this.mIdToValue.put(NumberTable.getInteger(1), searchEnvironment);
    }
  }

  public void setStartingCategory(String startingCategory) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(2), startingCategory);
  }

  public void setPageSize(Object pageSize) throws JspException {
    // For example, an Integer 20 goes straight to setPageSize as 20, while the string "20" is
    // stored under key 3 and becomes Integer 20 when evaluated at start.
    if (!(pageSize instanceof String)) {
      this.mWrapped.setPageSize((Integer)ExpressionEvaluatorManager.coerce(pageSize, Integer.class));
    }
    else
    {
      if (this.mIdToValue == null) {
        this.mIdToValue = new HashMap();
      }
      this.mIdToValue.put(NumberTable.getInteger(3), pageSize);
    }
  }

  public void setPageNum(Object pageNum) throws JspException {
    if (!(pageNum instanceof String)) {
      // Same split as pageSize, with deferred strings stored under key 4.
      this.mWrapped.setPageNum((Integer)ExpressionEvaluatorManager.coerce(pageNum, Integer.class));
    }
    else
    {
      if (this.mIdToValue == null) {
        this.mIdToValue = new HashMap();
      }
      this.mIdToValue.put(NumberTable.getInteger(4), pageNum);
    }
  }

  private void initWrapper()
  {
    this.mPageContext = null;
    this.mIdToValue = null;
  }
  // Evaluates the stored attribute expressions and passes the results to the wrapped tag.
  private void evaluateExpressions() throws JspException {
    PageContext pageContext = this.mPageContext;
    if (this.mIdToValue == null)
      return;
    Iterator iterator = this.mIdToValue.entrySet().iterator(); 
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        // The expression's result is converted to SearchEnvironment rather than String by the
        // evaluator.
        this.mWrapped.setSearchEnvironment((SearchEnvironment)ExpressionEvaluatorManager.evaluate("searchEnvironment", (String)entry.getValue(), SearchEnvironment.class, this, pageContext));

        break;
      case 2:
        this.mWrapped.setStartingCategory((String)ExpressionEvaluatorManager.evaluate("startingCategory", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 3:
        // pageSize and pageNum expressions are evaluated to Integer, matching the type used by the
        // direct path in their setters.
        this.mWrapped.setPageSize((Integer)ExpressionEvaluatorManager.evaluate("pageSize", (String)entry.getValue(), Integer.class, this, pageContext));

        break;
      case 4:
        this.mWrapped.setPageNum((Integer)ExpressionEvaluatorManager.evaluate("pageNum", (String)entry.getValue(), Integer.class, this, pageContext));
      }
    }
  }
}
