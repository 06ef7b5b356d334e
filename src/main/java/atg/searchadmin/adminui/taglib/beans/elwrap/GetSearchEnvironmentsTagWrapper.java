/*
 * Lets a GetSearchEnvironmentsTag take EL expressions or runtime objects as attribute values.
 * String attributes are stored as text and resolved against the page context in doStartTag, just
 * before the call is delegated to the wrapped tag. The two Object-typed boolean attributes take a
 * shortcut: a non-String value is coerced and set on the wrapped tag immediately. All other
 * lifecycle calls are forwarded, and release clears the stored expressions and the page context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSearchEnvironmentsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetSearchEnvironmentsTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created during field initialization through the overridable factory, so the wrapped tag exists
   * before any setter or lifecycle call reaches it.
   */
  protected GetSearchEnvironmentsTag mWrapped = _createWrapped();
  transient PageContext mPageContext_;
  /**
   * Key 0 is var, 1 projectId, 2 deploymentOnly and 3 startedOnly. Only Strings are stored,
   * because the Object setters keep only String input.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetSearchEnvironmentsTag _createWrapped()
  {
    return new GetSearchEnvironmentsTag();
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
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return this.mWrapped.getParent();
  }

  public void release()
  {
    // Clearing the wrapper state first means a reused handler starts with no pending expressions
    // and no stale context.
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

  public void setVar(String pVar)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

  public void setProjectId(String pProjectId)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pProjectId);
  }

  public void setDeploymentOnly(Object pDeploymentOnly)
    throws JspException
  {
    // A non-String value, such as a Boolean.TRUE produced by a runtime expression, is coerced to
    // Boolean and applied at once without entering the map. Any String, even a literal like
    // "true", is deferred to doStartTag for evaluation.
    if (!(pDeploymentOnly instanceof String))
    {
      Boolean value = (Boolean)ExpressionEvaluatorManager.coerce(pDeploymentOnly, Boolean.class);
      this.mWrapped.setDeploymentOnly(value);
      return;
    }
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(2), pDeploymentOnly);
  }

  public void setStartedOnly(Object pStartedOnly)
    throws JspException
  {
    if (!(pStartedOnly instanceof String))
    {
      Boolean value = (Boolean)ExpressionEvaluatorManager.coerce(pStartedOnly, Boolean.class);
      this.mWrapped.setStartedOnly(value);
      return;
    }
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(3), pStartedOnly);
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
    // Returns early when no deferred attribute was set or after release; values set directly by
    // the Object setters are already on the wrapped tag.
    if (this.mIdToValue == null)
      return;
    Iterator iterator = this.mIdToValue.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      switch (((Integer) entry.getKey()).intValue())
      {
      case 1:
        this.mWrapped.setProjectId((String) ExpressionEvaluatorManager.evaluate("projectId", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 0:
        this.mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 2:
        // The target type is Boolean.class, so the evaluator converts the stored text to a Boolean
        // before the setter receives it.
        this.mWrapped.setDeploymentOnly((Boolean)ExpressionEvaluatorManager.evaluate("deploymentOnly", (String) entry.getValue(), Boolean.class, this, pageContext));
        break;
      case 3:
        this.mWrapped.setStartedOnly((Boolean)ExpressionEvaluatorManager.evaluate("startedOnly", (String) entry.getValue(), Boolean.class, this, pageContext));
      }
    }
  }
}
