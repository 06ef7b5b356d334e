/*
 * Lets a GetSearchEnvironmentsByHostNameTag take EL expressions as attribute values. Each String
 * setter stores the raw attribute text in mIdToValue under a numeric key. doStartTag then resolves
 * every stored entry against the current page context, passes the results to the wrapped tag and
 * delegates to it. The other lifecycle calls pass straight through. setPageContext must come
 * before doStartTag so evaluation has a context, and release drops both the stored text and the
 * context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSearchEnvironmentsByHostNameTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetSearchEnvironmentsByHostNameTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created during field initialization through the overridable factory below, so a subclass
   * override runs before that subclass's constructor body.
   */
  protected GetSearchEnvironmentsByHostNameTag mWrapped = _createWrapped();
  transient PageContext mPageContext_;
  /**
   * Holds raw attribute text with key 0 for var and 1 for hostName; it stays null until a setter
   * runs, and calling a setter again replaces the earlier text.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetSearchEnvironmentsByHostNameTag _createWrapped()
  {
    return new GetSearchEnvironmentsByHostNameTag();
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
    // Evaluating first means the wrapped tag's doStartTag sees resolved values, not expression
    // text.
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

  public void setVar(String pVar)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

  public void setHostName(String pHostName)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pHostName);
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
    if (this.mIdToValue == null)
      return;
    Iterator iterator = this.mIdToValue.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      // HashMap iteration order is not fixed, so the setters may run in any order. Entries are
      // kept after evaluation, so each later doStartTag resolves them again until release clears
      // the map.
      switch (((Integer) entry.getKey()).intValue())
      {
      case 1:
        this.mWrapped.setHostName((String) ExpressionEvaluatorManager.evaluate("hostName", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 0:
        this.mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
