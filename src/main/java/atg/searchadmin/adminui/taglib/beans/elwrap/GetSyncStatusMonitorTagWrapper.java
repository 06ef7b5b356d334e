/*
 * Lets a GetSyncStatusMonitorTag take EL expressions as attribute values. Five attributes are
 * collected: four as String expressions, and includingSubSteps, which accepts any object. Deferred
 * text is held in mIdToValue until doStartTag evaluates it with the page context from
 * setPageContext and sets the results on the wrapped tag, which then runs its own doStartTag.
 * Other lifecycle methods simply forward, and release resets the wrapper's stored state before
 * releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSyncStatusMonitorTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetSyncStatusMonitorTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created during field initialization through the overridable factory, so a subclass can supply
   * a different GetSyncStatusMonitorTag.
   */
  protected GetSyncStatusMonitorTag mWrapped = _createWrapped();
  transient PageContext mPageContext_;
  /**
   * Key 0 is varSyncTaskHistoryInfo, 1 varValuesForSyncTaskSteps, 2 syncTaskId, 3
   * includingSubSteps and 4 varEstimationResultsCallback.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetSyncStatusMonitorTag _createWrapped()
  {
    return new GetSyncStatusMonitorTag();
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
    // The order matters: the wrapped tag must receive its attribute values before its own
    // doStartTag reads them.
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

  public void setPageContext(PageContext pPageContext)
  {
    this.mPageContext_ = pPageContext;
    this.mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag pParent)
  {
    this.mWrapped.setParent(pParent);
  }

  public void setVarSyncTaskHistoryInfo(String pVarSyncTaskHistoryInfo)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pVarSyncTaskHistoryInfo);
  }

  public void setVarValuesForSyncTaskSteps(String pVarValuesForSyncTaskSteps)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pVarValuesForSyncTaskSteps);
  }

  public void setSyncTaskId(String pSyncTaskId)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(2), pSyncTaskId);
  }

  /**
   * A non-String value is coerced to Boolean and set immediately. A String such as "${showAll}" is
   * stored under key 3 and resolved to a Boolean only when doStartTag runs.
   */
  public void setIncludingSubSteps(Object pIncludingSubSteps)
    throws JspException
  {
    if (!(pIncludingSubSteps instanceof String))
    {
      Boolean value = (Boolean)ExpressionEvaluatorManager.coerce(pIncludingSubSteps, Boolean.class);
      this.mWrapped.setIncludingSubSteps(value);
      return;
    }
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(3), pIncludingSubSteps);
  }

  public void setVarEstimationResultsCallback(String pVarEstimationResultsCallback)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(4), pVarEstimationResultsCallback);
  }

  private void initWrapper()
  {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = this.mPageContext_;
    // Reads the context stored by setPageContext, so evaluation before that call would use a null
    // context.
    if (this.mIdToValue == null)
      return;
    Iterator iterator = this.mIdToValue.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      // Stored entries are not removed after evaluation, so a handler reused without release
      // re-evaluates the same text on the next doStartTag.
      switch (((Integer) entry.getKey()).intValue())
      {
      case 1:
        this.mWrapped.setVarValuesForSyncTaskSteps((String) ExpressionEvaluatorManager.evaluate("varValuesForSyncTaskSteps", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 0:
        this.mWrapped.setVarSyncTaskHistoryInfo((String) ExpressionEvaluatorManager.evaluate("varSyncTaskHistoryInfo", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 2:
        this.mWrapped.setSyncTaskId((String) ExpressionEvaluatorManager.evaluate("syncTaskId", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 3:
        // The only Boolean-typed evaluation here; the other keys are resolved as String.class.
        this.mWrapped.setIncludingSubSteps((Boolean)ExpressionEvaluatorManager.evaluate("includingSubSteps", (String) entry.getValue(), Boolean.class, this, pageContext));
        break;
      case 4:
        this.mWrapped.setVarEstimationResultsCallback((String) ExpressionEvaluatorManager.evaluate("varEstimationResultsCallback", (String) entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
