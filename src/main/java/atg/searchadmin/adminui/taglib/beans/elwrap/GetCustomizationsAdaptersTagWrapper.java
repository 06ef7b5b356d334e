/*
 * Wraps GetCustomizationsAdaptersTag so that its var, projectId and languageId attributes accept
 * expressions. Each setter records its raw string under keys 0, 1 and 2. doStartTag evaluates
 * every recorded string against the page context saved in setPageContext, applies each result to
 * the matching wrapped setter, and only then lets the wrapped tag start. Other callbacks delegate
 * unchanged, and release discards the recorded strings and the context before releasing the
 * wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetCustomizationsAdaptersTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

@SuppressWarnings("rawtypes")
public class GetCustomizationsAdaptersTagWrapper
  implements IterationTag, Serializable
{
  protected GetCustomizationsAdaptersTag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Only attributes that were actually set appear as keys, so an attribute left off the tag is
   * never pushed to the wrapped tag by this wrapper.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public GetCustomizationsAdaptersTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected GetCustomizationsAdaptersTag _createWrapped() {
    return new GetCustomizationsAdaptersTag();
  }
  public int doAfterBody() throws JspException { return this.mWrapped.doAfterBody(); }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }
  public int doStartTag() throws JspException {
    evaluateExpressions();
    // The wrapped tag's start logic sees projectId and languageId only after they have been
    // evaluated on the line above.
    return this.mWrapped.doStartTag();
  }
  public Tag getParent() { return this.mWrapped.getParent(); } 
  public void release() { initWrapper(); this.mWrapped.release(); }

  public void setPageContext(PageContext pPageContext)
  {
    this.mPageContext_ = pPageContext; this.mWrapped.setPageContext(pPageContext); } 
  public void setParent(Tag pParent) { this.mWrapped.setParent(pParent); }

  public void setVar(String pVar) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

  /**
   * Example: a projectId expression string is stored under key 1 and resolved to a String at
   * doStartTag.
   */
  public void setProjectId(String pProjectId) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pProjectId);
  }

  public void setLanguageId(String pLanguageId) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(2), pLanguageId);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
  throws JspException
  {
    PageContext context_ = this.mPageContext_;
    // A null map means none of the three attributes were set since construction or the last
    // release.
    if (this.mIdToValue == null) return;
    Iterator iter_ = this.mIdToValue.entrySet().iterator();
    while (iter_.hasNext()) {
      Map.Entry entry_ = (Map.Entry)iter_.next();
      // HashMap iteration order is unspecified, so the three wrapped setters may be called in any
      // order. Each one is independent here.
      switch (((Integer)entry_.getKey()).intValue()) {
      case 0:
        this.mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String)entry_.getValue(), String.class, this, context_)); break;
      case 1:
        this.mWrapped.setProjectId((String) ExpressionEvaluatorManager.evaluate("projectId", (String)entry_.getValue(), String.class, this, context_)); break;
      case 2:
        // This is the final case, so no break is needed before the switch ends.
        this.mWrapped.setLanguageId((String) ExpressionEvaluatorManager.evaluate("languageId", (String)entry_.getValue(), String.class, this, context_));
      }
    }
  }
}
