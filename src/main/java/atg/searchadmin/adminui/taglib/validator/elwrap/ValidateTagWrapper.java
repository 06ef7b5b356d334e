/*
 * Wraps ValidateTag so that attributes given as strings are kept as expressions and evaluated
 * against the page context at start-tag time. The setters store raw strings in a map under ids 0
 * (beanName) and 1 (parameters), and doStartTag evaluates them before delegating. All other
 * lifecycle calls pass straight to the wrapped tag. release clears the stored context and map
 * before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.validator.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.validator.ValidateTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class ValidateTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created at construction, so the wrapped tag exists before any setter runs; subclasses can
   * override _createWrapped to supply their own instance.
   */
  protected ValidateTag mWrapped = _createWrapped();
  /**
   * Transient, so the page context is not serialized with the wrapper.
   */
  transient PageContext mPageContext;
  /**
   * Maps an attribute id to its unevaluated expression string; it stays null until a string
   * attribute is set.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected ValidateTag _createWrapped()
  {
    return new ValidateTag();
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
    // Clearing the map stops expressions from a previous use being evaluated again when the tag is
    // reused.
    initWrapper();
    this.mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext)
  {
    this.mPageContext = pPageContext;
    this.mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag pTag)
  {
    this.mWrapped.setParent(pTag);
  }

  public void setBeanName(String pBeanName)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    // beanName is always deferred for evaluation, even when it is a plain literal.
    this.mIdToValue.put(NumberTable.getInteger(0), pBeanName);
  }

  public void setParameters(Object pParameters)
  {
    // A non-string value is already an object and goes straight to the wrapped tag; only strings
    // are treated as expressions.
    if (!(pParameters instanceof String)) {
      this.mWrapped.setParameters(pParameters);
      return;
    }if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pParameters);
  }

  private void initWrapper() {
    this.mPageContext = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext context = this.mPageContext;
    // With no deferred attributes there is nothing to evaluate.
    if (this.mIdToValue == null)
      return;
    Iterator<Map.Entry> iterator = this.mIdToValue.entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry entry = iterator.next();
      // The attribute name is passed to the evaluator along with the expression; beanName is
      // coerced to String while parameters stays an Object.
      switch (((Integer)entry.getKey()).intValue()) { case 0:
        this.mWrapped.setBeanName((String)ExpressionEvaluatorManager.evaluate("beanName", 
          (String)entry.getValue(), 
          String.class, 
          this, 
          context));
        break;
      case 1:
        this.mWrapped.setParameters(ExpressionEvaluatorManager.evaluate("parameters", 
          (String)entry.getValue(), 
          Object.class, 
          this, 
          context));
      }
    }
  }
}
