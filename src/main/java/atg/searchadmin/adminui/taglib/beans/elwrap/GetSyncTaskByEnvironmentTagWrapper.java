/*
 * Lets a GetSyncTaskByEnvironmentTag take EL expressions for its var and environment attributes.
 * Text values are stored by the setters and resolved in doStartTag against the page context given
 * to setPageContext. The resolved values are set on the wrapped tag before its own doStartTag
 * runs. An environment supplied as a non-String object bypasses this and is coerced to
 * SearchEnvironment and applied at once. Remaining callbacks are forwarded, and release clears
 * stored text and context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.searchadmin.adminui.taglib.beans.GetSyncTaskByEnvironmentTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetSyncTaskByEnvironmentTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created during field initialization through the overridable factory, so the wrapped tag is
   * present before the first container callback.
   */
  protected GetSyncTaskByEnvironmentTag mWrapped = _createWrapped();
  transient PageContext mPageContext_;
  /**
   * Key 0 is var and 1 is environment; it holds only Strings, since setEnvironment stores a value
   * only when it is text.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetSyncTaskByEnvironmentTag _createWrapped()
  {
    return new GetSyncTaskByEnvironmentTag();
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
    initWrapper();
    // Clearing first means no expression from an earlier use can leak into the next page that
    // reuses this handler.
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

  public void setEnvironment(Object pEnvironment)
    throws JspException
  {
    // A SearchEnvironment object produced by a runtime expression is coerced and set directly. A
    // String is treated as an expression and evaluated to a SearchEnvironment during doStartTag.
    if (!(pEnvironment instanceof String))
    {
      SearchEnvironment value = (SearchEnvironment)ExpressionEvaluatorManager.coerce(pEnvironment, SearchEnvironment.class);
      this.mWrapped.setEnvironment(value);
      return;
    }
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pEnvironment);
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
    // Returns early when neither attribute was given as text; a directly set environment is
    // already applied.
    if (this.mIdToValue == null)
      return;
    Iterator iterator = this.mIdToValue.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      switch (((Integer) entry.getKey()).intValue())
      {
      case 1:
        // Evaluated with SearchEnvironment.class as the expected type, so the expression has to
        // produce, or be coercible to, that bean.
        this.mWrapped.setEnvironment((SearchEnvironment) ExpressionEvaluatorManager.evaluate("environment", (String) entry.getValue(), SearchEnvironment.class, this, pageContext));
        break;
      case 0:
        this.mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
