/*
 * Lets the varItems attribute of GetAdaptorsFacetTag hold an expression. The setter only records
 * the raw string. doStartTag evaluates that string against the current page context, hands the
 * result to the wrapped tag, and then delegates. The other tag callbacks pass straight through.
 * release drops the recorded string and the page context before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetAdaptorsFacetTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

@SuppressWarnings("rawtypes")
public class GetAdaptorsFacetTagWrapper
  implements IterationTag, Serializable
{
  protected GetAdaptorsFacetTag mWrapped;
  /**
   * Transient, so a deserialized wrapper has no page context until setPageContext runs again.
   */
  transient PageContext mPageContext_;
  /**
   * Raw attribute strings keyed by attribute index, with 0 meaning varItems. It stays null until a
   * setter runs, and a second call replaces the earlier string.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public GetAdaptorsFacetTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected GetAdaptorsFacetTag _createWrapped() {
    return new GetAdaptorsFacetTag();
  }
  public int doAfterBody() throws JspException { return this.mWrapped.doAfterBody(); }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }
  public int doStartTag() throws JspException {
    // Evaluation has to come before the delegate call so that the wrapped tag starts with the
    // resolved varItems rather than an unset value.
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }
  public Tag getParent() { return this.mWrapped.getParent(); } 
  public void release() { initWrapper(); this.mWrapped.release(); }

  public void setPageContext(PageContext pPageContext)
  {
    this.mPageContext_ = pPageContext; this.mWrapped.setPageContext(pPageContext); } 
  public void setParent(Tag pParent) { this.mWrapped.setParent(pParent); }

  public void setVarItems(String pVarItems) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pVarItems);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
  throws JspException
  {
    PageContext context_ = this.mPageContext_;
    // If no attribute was set since construction or the last release, there is nothing to evaluate
    // and the wrapped tag keeps whatever value it already has.
    if (this.mIdToValue == null) return;
    Iterator iter_ = this.mIdToValue.entrySet().iterator();
    while (iter_.hasNext()) {
      Map.Entry entry_ = (Map.Entry)iter_.next();
      switch (((Integer)entry_.getKey()).intValue()) {
      case 0:
        this.mWrapped.setVarItems((String) ExpressionEvaluatorManager.evaluate("varItems", (String)entry_.getValue(), String.class, this, context_)); break;
      }
    }
  }
}
