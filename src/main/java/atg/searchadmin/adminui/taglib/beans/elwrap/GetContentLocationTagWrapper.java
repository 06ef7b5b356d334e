/*
 * Wraps GetContentLocationTag so that its contentSource and var attributes can be expressions. A
 * contentSource that arrives as an object is coerced and applied at once. A String contentSource
 * and any var value are stored raw and resolved in doStartTag with the saved page context, before
 * the wrapped tag starts. Other callbacks delegate, and release clears the stored strings and the
 * context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetContentLocationTag;
import atg.searchadmin.repository.beans.ContentSource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

@SuppressWarnings("rawtypes")
public class GetContentLocationTagWrapper
  implements IterationTag, Serializable
{
  protected GetContentLocationTag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Key 0 holds a String contentSource and key 1 holds var. The map is lazily created.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public GetContentLocationTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected GetContentLocationTag _createWrapped() {
    return new GetContentLocationTag();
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
    this.mPageContext_ = pPageContext; this.mWrapped.setPageContext(pPageContext); } 
  public void setParent(Tag pParent) { this.mWrapped.setParent(pParent); }

  /**
   * A non-String value is already a resolved object, so it is coerced to ContentSource and set
   * right away, skipping the map. Only a String is deferred as an expression.
   */
  public void setContentSource(Object pContentSource) throws JspException { if (!(pContentSource instanceof String)) {
      this.mWrapped.setContentSource((ContentSource) ExpressionEvaluatorManager.coerce(pContentSource, ContentSource.class));
      return;
    }
    // A String stored earlier under key 0 is not removed by a later non-String call. In that case
    // doStartTag still evaluates the stored string and sets its result over the coerced value.
    if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pContentSource);
  }

  public void setVar(String pVar) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pVar);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
  throws JspException
  {
    // If nothing was deferred, any contentSource coerced directly in the setter is left as it is.
    PageContext context_ = this.mPageContext_;
    if (this.mIdToValue == null) return;
    Iterator iter_ = this.mIdToValue.entrySet().iterator();
    while (iter_.hasNext()) {
      Map.Entry entry_ = (Map.Entry)iter_.next();
      switch (((Integer)entry_.getKey()).intValue()) {
      case 0:
        // The expected type passed here is ContentSource, so the expression's result is coerced to
        // that type before the cast.
        this.mWrapped.setContentSource((ContentSource) ExpressionEvaluatorManager.evaluate("contentSource", (String)entry_.getValue(), ContentSource.class, this, context_)); break;
      case 1:
        // var is evaluated to a String, the same way as in the other wrappers.
        this.mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String)entry_.getValue(), String.class, this, context_));
      }
    }
  }
}
