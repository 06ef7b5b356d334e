/*
 * Lets GetOptionValuesByOptionNameTag take var, textProcessingOptionsSet and optionName as
 * expressions. The var and optionName setters always defer their raw string.
 * textProcessingOptionsSet is deferred only when it arrives as a String; otherwise it is coerced
 * and applied at once. Deferred strings are kept in an index-keyed map that doStartTag evaluates
 * with the saved page context before delegating. Other callbacks forward to the wrapped tag, and
 * release clears the map and context first.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetOptionValuesByOptionNameTag;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetOptionValuesByOptionNameTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created by the protected factory as the wrapper is constructed; every callback and resolved
   * value goes to this one instance.
   */
  protected GetOptionValuesByOptionNameTag mWrapped = _createWrapped();

  protected GetOptionValuesByOptionNameTag _createWrapped() {
    return new GetOptionValuesByOptionNameTag();
  }

  public int doAfterBody()
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  public int doEndTag()
    throws JspException
  {
    return mWrapped.doEndTag();
  }

  public int doStartTag()
    throws JspException
  {
    // Applies only the deferred attributes; an options set passed as an object was already given
    // to the wrapped tag by its setter.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent() {
    return mWrapped.getParent();
  }

  public void release()
  {
    initWrapper();
    mWrapped.release();
  }

  /**
   * Transient and read only during evaluation, so setPageContext must run before doStartTag.
   */
  transient PageContext mPageContext_;
  public void setPageContext(PageContext pContext)
  {
    mPageContext_ = pContext;
    mWrapped.setPageContext(pContext);
  }

  public void setParent(Tag pParent) {
    mWrapped.setParent(pParent);
  }

  // attribute index -> raw expression, evaluated in doStartTag
  HashMap mIdToValue;

  public void setVar(String pVar)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

  public void setTextProcessingOptionsSet(Object pTextProcessingOptionsSet)
    throws JspException
  {
    // Any non-String value, null included, takes this branch: it is coerced to
    // TextProcessingOptionsSet and set on the wrapped tag without being stored.
    if (!(pTextProcessingOptionsSet instanceof String)) {
      mWrapped.setTextProcessingOptionsSet((TextProcessingOptionsSet)ExpressionEvaluatorManager.coerce(pTextProcessingOptionsSet, TextProcessingOptionsSet.class));
      return;
    }
    if (mIdToValue == null) mIdToValue = new HashMap();
    // A String is kept under key 1 and later evaluated as an expression whose expected type is
    // TextProcessingOptionsSet.
    mIdToValue.put(NumberTable.getInteger(1), pTextProcessingOptionsSet);
  }

  public void setOptionName(String pOptionName)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Index 2 is optionName and must match case 2 below; setting it twice keeps only the last
    // expression.
    mIdToValue.put(NumberTable.getInteger(2), pOptionName);
  }

  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions() throws JspException
  {
    PageContext pageContext = mPageContext_;
    if (mIdToValue == null)
      return;
    // HashMap iteration has no fixed order, so the three wrapped setters may run in any order.
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {

      Map.Entry entry = (Map.Entry)it.next();

      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 1:
        // This is the only entry resolved to a non-String type, so the expression must yield a
        // TextProcessingOptionsSet.
        mWrapped.setTextProcessingOptionsSet((TextProcessingOptionsSet)ExpressionEvaluatorManager.evaluate("textProcessingOptionsSet", (String)entry.getValue(), 
          TextProcessingOptionsSet.class, this, pageContext));
        break;
      case 2:
        // The last case needs no break; keys outside 0 to 2 are never stored, so no default branch
        // is reached.
        mWrapped.setOptionName((String)ExpressionEvaluatorManager.evaluate("optionName", (String)entry.getValue(), 
          String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
