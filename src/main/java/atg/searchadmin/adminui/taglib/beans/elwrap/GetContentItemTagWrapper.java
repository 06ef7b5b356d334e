/*
 * Adapts GetContentItemTag by splitting its attributes into two groups. The four var attributes
 * are forwarded to the wrapped tag as soon as they are set, with no evaluation.
 * searchEnvironmentName and documentUrl are stored raw and evaluated in doStartTag, using the page
 * context saved by setPageContext. The other lifecycle calls delegate, and release clears the
 * stored expressions and the context before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetContentItemTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

@SuppressWarnings("rawtypes")
public class GetContentItemTagWrapper
  implements IterationTag, Serializable
{
  protected GetContentItemTag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Only keys 4 and 5 are ever stored here, so the switch in evaluateExpressions handles just
   * those two.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public GetContentItemTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected GetContentItemTag _createWrapped() {
    return new GetContentItemTag();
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
   * This setter and the other three var setters apply the literal name immediately, so an
   * expression written in these attributes reaches the wrapped tag unevaluated. Those values are
   * also not part of the map that release clears.
   */
  public void setVarSortedMap(String pVarSortedMap) { this.mWrapped.setVarSortedMap(pVarSortedMap); }

  public void setVarResponse(String pVarResponse) { this.mWrapped.setVarResponse(pVarResponse); }

  public void setVarFormattedHtml(String pVarFormattedHtml) { this.mWrapped.setVarFormattedHtml(pVarFormattedHtml); }

  public void setVarContent(String pVarContent) { this.mWrapped.setVarContent(pVarContent); }

  /**
   * Stored under key 4 and evaluated to a String at doStartTag. Setting it again before start
   * replaces the earlier string.
   */
  public void setSearchEnvironmentName(String pSearchEnvironmentName) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(4), pSearchEnvironmentName);
  }

  public void setDocumentUrl(String pDocumentUrl) { if (this.mIdToValue == null) this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(5), pDocumentUrl);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
  throws JspException
  {
    PageContext context_ = this.mPageContext_;
    // With neither deferred attribute set, nothing is evaluated and the directly forwarded var
    // values stand alone.
    if (this.mIdToValue == null) return;
    Iterator iter_ = this.mIdToValue.entrySet().iterator();
    while (iter_.hasNext()) {
      Map.Entry entry_ = (Map.Entry)iter_.next();
      // Example: documentUrl stored under key 5 is evaluated as a String and passed to the wrapped
      // setDocumentUrl.
      switch (((Integer)entry_.getKey()).intValue()) {
      case 4:
        this.mWrapped.setSearchEnvironmentName((String) ExpressionEvaluatorManager.evaluate("searchEnvironmentName", (String)entry_.getValue(), String.class, this, context_)); break;
      case 5:
        this.mWrapped.setDocumentUrl((String) ExpressionEvaluatorManager.evaluate("documentUrl", (String)entry_.getValue(), String.class, this, context_));
      }
    }
  }
}
