/*
 * Gives a GetTermWeightSetIndexTag expression support for var and termWeightSet. A String
 * termWeightSet, like var, is kept in a map and evaluated at doStartTag against the stored page
 * context. The result is set on the wrapped tag before delegation. Any other termWeightSet value
 * is coerced to TermWeightSet and set immediately. Other lifecycle methods forward unchanged.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetTermWeightSetIndexTag;
import atg.searchadmin.repository.beans.termweights.TermWeightSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetTermWeightSetIndexTagWrapper
  implements IterationTag, Serializable
{
  protected GetTermWeightSetIndexTag mWrapped = _createWrapped();

  /**
   * Holds unevaluated text by attribute id (0 var, 1 termWeightSet) and is created lazily by the
   * first setter that stores text.
   */
  HashMap mIdToValue;

  protected GetTermWeightSetIndexTag _createWrapped()
  {
    return new GetTermWeightSetIndexTag();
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
  /**
   * E.g. passing a TermWeightSet object sets it on the wrapped tag now and leaves the map
   * untouched. Passing "${set}" stores {1: "${set}"} for evaluation at start.
   */
  public void setTermWeightSet(Object value) throws JspException { if (!(value instanceof String)) {
      this.mWrapped.setTermWeightSet((TermWeightSet)ExpressionEvaluatorManager.coerce(value, TermWeightSet.class));

      return; }
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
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
    // Entries come out in HashMap order, which is not fixed, so neither attribute may rely on the
    // other having been applied first.
    Iterator iterator = this.mIdToValue.entrySet().iterator(); Map.Entry entry = null;
    while (iterator.hasNext()) {
      entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        // The final case needs no break because nothing follows it in the switch.
        this.mWrapped.setTermWeightSet((TermWeightSet)ExpressionEvaluatorManager.evaluate("termWeightSet", (String)entry.getValue(), TermWeightSet.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
  transient PageContext mPageContext_;
}
