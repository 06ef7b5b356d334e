/*
 * Wraps a GetTermHierarchyTag so that var and termId may be written as expressions. Setters only
 * store the literal attribute text. doStartTag turns each stored text into a String by evaluating
 * it in the current page context and sets it on the wrapped tag. It then returns the wrapped tag's
 * own doStartTag result. Parent, body and end calls go straight to the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetTermHierarchyTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetTermHierarchyTagWrapper
  implements IterationTag, Serializable
{
  protected GetTermHierarchyTag mWrapped = _createWrapped();

  HashMap mIdToValue;

  /**
   * Called from the field initializer, so an override in a subclass runs before that subclass's
   * own fields are assigned.
   */
  protected GetTermHierarchyTag _createWrapped()
  {
    return new GetTermHierarchyTag();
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
    // Clearing the map before releasing means a reused wrapper evaluates only the attributes set
    // for its next use.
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

  public void setVar(String value) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), value);
  }
  public void setTermId(String value) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    // Id 1 marks termId, and evaluateExpressions maps it back to setTermId, so the two numbers
    // must stay in step.
    this.mIdToValue.put(NumberTable.getInteger(1), value);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = this.mPageContext_;
    if (this.mIdToValue == null) {
      return;
    }
    Iterator iterator = this.mIdToValue.entrySet().iterator(); Map.Entry entry = null;
    while (iterator.hasNext()) {
      entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        this.mWrapped.setTermId((String)ExpressionEvaluatorManager.evaluate("termId", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
  transient PageContext mPageContext_;
}
