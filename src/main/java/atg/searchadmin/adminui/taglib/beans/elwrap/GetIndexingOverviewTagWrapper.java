/*
 * Lets the four string attributes of GetIndexingOverviewTag be given as expressions. Each
 * attribute setter only records the raw expression in a map keyed by an attribute index.
 * doStartTag then evaluates every recorded expression against the stored page context, passes each
 * result to the matching setter on the wrapped tag, and delegates. The container must call
 * setPageContext and the setters before doStartTag. The other tag callbacks pass straight through,
 * and release clears the recorded state before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetIndexingOverviewTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetIndexingOverviewTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Built during construction through the protected factory, so a subclass can override
   * _createWrapped to supply its own instance.
   */
  protected GetIndexingOverviewTag mWrapped = _createWrapped();

  protected GetIndexingOverviewTag _createWrapped() {
    return new GetIndexingOverviewTag();
  }

  public int doAfterBody()
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  public int doEndTag()
    throws JspException
  {
    return mWrapped.doEndTag();
  }

  public int doStartTag()
    throws JspException
  {
    // Evaluation runs first so the wrapped tag's own doStartTag sees resolved values; if no
    // attribute setter was called, the map is null and nothing is evaluated.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent() {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Dropping the recorded expressions means a handler reused after release has no attributes
    // until its setters run again.
    initWrapper();
    mWrapped.release();
  }

  /**
   * Transient, so it is not serialized; it holds only the context the container gave for the
   * current use and is read when expressions are evaluated.
   */
  transient PageContext mPageContext_;
  public void setPageContext(PageContext pContext)
  {
    mPageContext_ = pContext;
    mWrapped.setPageContext(pContext);
  }

  public void setParent(Tag pParent) {
    mWrapped.setParent(pParent);
  }

  // attribute index -> raw expression, evaluated in doStartTag
  HashMap mIdToValue;

  public void setVar(String pVar)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Key 0 must match case 0 in evaluateExpressions; calling this twice replaces the earlier
    // expression rather than adding a second one.
    mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

  public void setProjectId(String pProjectId)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), pProjectId);
  }

  public void setPartitionId(String pPartitionId)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(2), pPartitionId);
  }

  public void setSyncTaskId(String pSyncTaskId)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(3), pSyncTaskId);
  }

  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions() throws JspException
  {
    PageContext pageContext = mPageContext_;
    if (mIdToValue == null)
      return;
    // HashMap has no fixed iteration order, so the wrapped setters may run in any order, for
    // example syncTaskId before var.
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {

      Map.Entry entry = (Map.Entry)it.next();

      // The setters only ever put keys 0 to 3; any other key would match no case and be skipped.
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 1:
        mWrapped.setProjectId((String)ExpressionEvaluatorManager.evaluate("projectId", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 2:
        mWrapped.setPartitionId((String)ExpressionEvaluatorManager.evaluate("partitionId", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 3:
        mWrapped.setSyncTaskId((String)ExpressionEvaluatorManager.evaluate("syncTaskId", (String)entry.getValue(), 
          String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
