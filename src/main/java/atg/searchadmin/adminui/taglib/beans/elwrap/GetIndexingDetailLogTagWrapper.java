/*
 * Feeds a GetIndexingDetailLogTag its varIndexingDetailLog, syncTaskId, syncStatusId and
 * syncStatusEntryId attributes as evaluated expressions. Setters store each raw string in
 * mIdToValue under keys 0 to 3. doStartTag evaluates all stored entries to Strings with the
 * current page context, passes them to the wrapped tag's setters, and then returns the wrapped
 * tag's doStartTag result. Other lifecycle methods delegate, and release resets the wrapper's
 * state first.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetIndexingDetailLogTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetIndexingDetailLogTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created once per wrapper and reused across releases; release resets the wrapper's map and page
   * context but keeps this instance.
   */
  protected GetIndexingDetailLogTag mWrapped = _createWrapped();

  transient PageContext mPageContext;
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetIndexingDetailLogTag _createWrapped()
  {
    return new GetIndexingDetailLogTag();
  }

  public int doAfterBody()
    throws JspException
  {
    // The wrapped tag alone decides whether the body repeats; no attributes are re-evaluated
    // between iterations.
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
    // Must be set before doStartTag, since evaluateExpressions takes its context from this field.
    this.mPageContext = pageContext;
    this.mWrapped.setPageContext(pageContext);
  }

  public void setParent(Tag parent)
  {
    this.mWrapped.setParent(parent);
  }

  public void setVarIndexingDetailLog(String varIndexingDetailLog) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(0), varIndexingDetailLog);
  }

  public void setSyncTaskId(String syncTaskId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(1), syncTaskId);
  }

  public void setSyncStatusId(String syncStatusId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(2), syncStatusId);
  }

  public void setSyncStatusEntryId(String syncStatusEntryId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    // Key 3 is read by case 3 below; a new attribute needs an unused key and a matching case.
    this.mIdToValue.put(NumberTable.getInteger(3), syncStatusEntryId);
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
    // Each stored entry is evaluated exactly once per doStartTag call.
    Iterator iterator = this.mIdToValue.entrySet().iterator(); 
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      // Keys come only from this class's setters, so each is one of 0 to 3.
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVarIndexingDetailLog((String)ExpressionEvaluatorManager.evaluate("varIndexingDetailLog", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        this.mWrapped.setSyncTaskId((String)ExpressionEvaluatorManager.evaluate("syncTaskId", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 2:
        this.mWrapped.setSyncStatusId((String)ExpressionEvaluatorManager.evaluate("syncStatusId", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 3:
        // The last case needs no break, since falling out of the switch ends this iteration
        // anyway.
        this.mWrapped.setSyncStatusEntryId((String)ExpressionEvaluatorManager.evaluate("syncStatusEntryId", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
