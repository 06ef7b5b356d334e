/*
 * Wraps a GetIndexSummaryInfoTag so that taskId, var, hasRunningIndex and varLanguages can be
 * supplied as expression strings. Setters only record the strings, keyed 0 to 3 in mIdToValue.
 * When the tag starts, evaluateExpressions turns each one into a String through the page context
 * and passes it to the wrapped tag, after which doStartTag delegates. The other lifecycle calls
 * are plain forwards, and release resets the recorded strings and page context before releasing
 * the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetIndexSummaryInfoTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetIndexSummaryInfoTagWrapper
  implements IterationTag, Serializable
{
  protected GetIndexSummaryInfoTag mWrapped = _createWrapped();

  transient PageContext mPageContext;
  /**
   * Not transient, so recorded strings are serialized with the wrapper while the page context is
   * not.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetIndexSummaryInfoTag _createWrapped()
  {
    return new GetIndexSummaryInfoTag();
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
    // Attributes must reach the wrapped tag before its doStartTag reads them.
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
    // Kept here as well as in the wrapped tag because evaluation at start needs it as the
    // expression context.
    this.mWrapped.setPageContext(pageContext);
  }

  public void setParent(Tag parent)
  {
    this.mWrapped.setParent(parent);
  }

  public void setTaskId(String taskId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    // In this wrapper taskId, not var, takes key 0; var is key 1.
    this.mIdToValue.put(NumberTable.getInteger(0), taskId);
  }

  public void setVar(String var) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(1), var);
  }

  public void setHasRunningIndex(String hasRunningIndex) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(2), hasRunningIndex);
  }

  public void setVarLanguages(String varLanguages) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(3), varLanguages);
  }

  private void initWrapper()
  {
    this.mPageContext = null;
    this.mIdToValue = null;
  }
  // Evaluates the stored attribute expressions and passes the results to the wrapped tag.
  private void evaluateExpressions() throws JspException {
    // Read once and passed to every evaluate call in the loop.
    PageContext pageContext = this.mPageContext;
    if (this.mIdToValue == null)
      return;
    Iterator iterator = this.mIdToValue.entrySet().iterator(); 
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      // The key is cast to Integer, so only the Integer keys put by the setters are expected here.
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setTaskId((String)ExpressionEvaluatorManager.evaluate("taskId", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 2:
        this.mWrapped.setHasRunningIndex((String)ExpressionEvaluatorManager.evaluate("hasRunningIndex", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 3:
        this.mWrapped.setVarLanguages((String)ExpressionEvaluatorManager.evaluate("varLanguages", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
