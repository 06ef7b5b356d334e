/*
 * Lets a GetTermDictIndexTag receive its var and termDictionary attributes either as expressions
 * or as ready objects. String values are recorded and evaluated at doStartTag against the stored
 * page context, before the wrapped tag's doStartTag runs. var resolves to a String and
 * termDictionary to a TermDictionary. All other lifecycle calls pass straight through.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetTermDictIndexTag;
import atg.searchadmin.repository.beans.dictionary.TermDictionary;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetTermDictIndexTagWrapper
  implements IterationTag, Serializable
{
  protected GetTermDictIndexTag mWrapped = _createWrapped();

  /**
   * Integer id 0 holds var text and id 1 holds termDictionary text; release resets the map to
   * null.
   */
  HashMap mIdToValue;

  protected GetTermDictIndexTag _createWrapped()
  {
    return new GetTermDictIndexTag();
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
   * A non-String value is coerced to TermDictionary and set on the wrapped tag at once, skipping
   * the map. Only a String is kept for later evaluation, so only text goes through the expression
   * evaluator.
   */
  public void setTermDictionary(Object value) throws JspException { if (!(value instanceof String)) {
      this.mWrapped.setTermDictionary((TermDictionary)ExpressionEvaluatorManager.coerce(value, TermDictionary.class));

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
    Iterator iterator = this.mIdToValue.entrySet().iterator(); Map.Entry entry = null;
    while (iterator.hasNext()) {
      entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        // The evaluator is asked for a TermDictionary here, so the expression must yield a value
        // it can turn into that type.
        this.mWrapped.setTermDictionary((TermDictionary)ExpressionEvaluatorManager.evaluate("termDictionary", (String)entry.getValue(), TermDictionary.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
  /**
   * Transient, so it is not serialized with the wrapper; only setPageContext restores it.
   */
  transient PageContext mPageContext_;
}
