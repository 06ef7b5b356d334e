/*
 * Gives GetContentSentencesTag expression support for varItems and documentSentences. varItems and
 * any String documentSentences are stored unevaluated. A non-String documentSentences is coerced
 * to a List and set immediately. doStartTag resolves the stored strings against the page context
 * from setPageContext, sets them on the wrapped tag, and then delegates. release clears the
 * wrapper's stored strings and context before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetContentSentencesTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

@SuppressWarnings("rawtypes")
public class GetContentSentencesTagWrapper
  implements IterationTag, Serializable
{
  protected GetContentSentencesTag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Key 0 holds varItems and key 1 holds a String documentSentences. The map remains null until
   * one of them is deferred.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public GetContentSentencesTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected GetContentSentencesTag _createWrapped() {
    return new GetContentSentencesTag();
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

  public void setVarItems(String pVarItems) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pVarItems);
  }

  /**
   * A String argument is treated as an expression to evaluate later. Any other object, such as a
   * list already produced by the page, is coerced to List and applied right away.
   */
  @SuppressWarnings("unchecked")
public void setDocumentSentences(Object pDocumentSentences) throws JspException { if (!(pDocumentSentences instanceof String)) {
      this.mWrapped.setDocumentSentences( (List) ExpressionEvaluatorManager.coerce(pDocumentSentences, List.class));
      return;
    }
    // A String deferred earlier under key 1 stays in the map after a later non-String call and is
    // still evaluated at doStartTag, replacing the directly set list.
    if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pDocumentSentences);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  @SuppressWarnings("unchecked")
private void evaluateExpressions()
  throws JspException
  {
    PageContext context_ = this.mPageContext_;
    // No deferred attributes means the wrapped tag starts with whatever it already holds.
    if (this.mIdToValue == null) return;
    Iterator iter_ = this.mIdToValue.entrySet().iterator();
    while (iter_.hasNext()) {
      Map.Entry entry_ = (Map.Entry)iter_.next();
      switch (((Integer)entry_.getKey()).intValue()) {
      case 0:
        this.mWrapped.setVarItems((String) ExpressionEvaluatorManager.evaluate("varItems", (String)entry_.getValue(), String.class, this, context_)); break;
      case 1:
        // The expression is evaluated with List as the expected type, so its result is coerced to
        // a List before being handed to the wrapped tag.
        this.mWrapped.setDocumentSentences((List) ExpressionEvaluatorManager.evaluate("documentSentences", (String)entry_.getValue(), List.class, this, context_));
      }
    }
  }
}
