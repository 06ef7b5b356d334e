/*
 * Makes the var and tpoId attributes of GetContentByUsedTPOItemTag expression-capable by storing
 * their raw strings at set time and resolving them only when the tag starts. setPageContext
 * records the context that evaluation needs. doStartTag evaluates every stored entry, applies the
 * results to the wrapped tag, and then delegates. The other callbacks forward unchanged, and
 * release clears the wrapper's own state first.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetContentByUsedTPOItemTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

@SuppressWarnings("rawtypes")
public class GetContentByUsedTPOItemTagWrapper
  implements IterationTag, Serializable
{
  protected GetContentByUsedTPOItemTag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Key 0 holds var and key 1 holds tpoId. The map is created lazily by whichever setter runs
   * first.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public GetContentByUsedTPOItemTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected GetContentByUsedTPOItemTag _createWrapped() {
    return new GetContentByUsedTPOItemTag();
  }
  public int doAfterBody() throws JspException { return this.mWrapped.doAfterBody(); }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }
  public int doStartTag() throws JspException {
    // Expressions are resolved here rather than in the setters because the page context and scoped
    // variables are only dependable once the tag starts.
    evaluateExpressions();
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
   * A plain string with no expression in it is still stored and routed through the evaluator;
   * nothing reaches the wrapped tag before doStartTag.
   */
  public void setTpoId(String pTpoId) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pTpoId);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
  throws JspException
  {
    PageContext context_ = this.mPageContext_;
    // A null map means no attributes were set, so the wrapped tag starts with its own current
    // values.
    if (this.mIdToValue == null) return;
    Iterator iter_ = this.mIdToValue.entrySet().iterator();
    while (iter_.hasNext()) {
      Map.Entry entry_ = (Map.Entry)iter_.next();
      switch (((Integer)entry_.getKey()).intValue()) {
      case 0:
        this.mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String)entry_.getValue(), String.class, this, context_)); break;
      case 1:
        // The last case needs no break; the switch ends here.
        this.mWrapped.setTpoId((String) ExpressionEvaluatorManager.evaluate("tpoId", (String)entry_.getValue(), String.class, this, context_));
      }
    }
  }
}
