/*
 * Defers expression evaluation of the var and id attributes of GetContentByIdTag until the tag
 * starts. The setters store the unevaluated strings under keys 0 and 1. doStartTag resolves each
 * one with the page context captured in setPageContext, pushes it into the wrapped tag, and then
 * lets the wrapped tag run. The remaining lifecycle calls are delegated, and release forgets both
 * the strings and the context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetContentByIdTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

@SuppressWarnings("rawtypes")
public class GetContentByIdTagWrapper
  implements IterationTag, Serializable
{
  protected GetContentByIdTag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Entries survive across doStartTag calls and are dropped only by release, so a reused instance
   * re-evaluates the same strings each time it starts.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public GetContentByIdTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected GetContentByIdTag _createWrapped() {
    return new GetContentByIdTag();
  }
  public int doAfterBody() throws JspException { return this.mWrapped.doAfterBody(); }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }
  public int doStartTag() throws JspException {
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }
  public Tag getParent() { return this.mWrapped.getParent(); } 
  public void release() { initWrapper(); this.mWrapped.release(); }

  public void setPageContext(PageContext pPageContext)
  {
    // The context is also kept here because evaluateExpressions needs it later, at doStartTag.
    this.mPageContext_ = pPageContext; this.mWrapped.setPageContext(pPageContext); } 
  public void setParent(Tag pParent) { this.mWrapped.setParent(pParent); }

  public void setVar(String pVar) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

  public void setId(String pId) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pId);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
  throws JspException
  {
    PageContext context_ = this.mPageContext_;
    if (this.mIdToValue == null) return;
    Iterator iter_ = this.mIdToValue.entrySet().iterator();
    // HashMap order is unspecified, so the wrapped setters for var and id may run in either order.
    // Any key without a matching case is skipped.
    while (iter_.hasNext()) {
      Map.Entry entry_ = (Map.Entry)iter_.next();
      switch (((Integer)entry_.getKey()).intValue()) {
      case 0:
        this.mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String)entry_.getValue(), String.class, this, context_)); break;
      case 1:
        // Example: setId with an expression string stores it under key 1. Here that string is
        // evaluated to a String and passed to the wrapped setId.
        this.mWrapped.setId((String) ExpressionEvaluatorManager.evaluate("id", (String)entry_.getValue(), String.class, this, context_));
      }
    }
  }
}
