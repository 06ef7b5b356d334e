/*
 * Wraps one GetQuerySetIndexTag so its var and queryRuleSet attributes can be EL expressions,
 * forwarding each lifecycle call to the inner tag. var is always recorded as a raw string at index
 * 0. queryRuleSet is recorded at index 1 only when given as a String; otherwise it is coerced to
 * QueryRuleSet and set on the inner tag at once. doStartTag evaluates the recorded strings with
 * the page context from setPageContext before delegating, and release clears them.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetQuerySetIndexTag;
import atg.searchadmin.repository.beans.queryrule.QueryRuleSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetQuerySetIndexTagWrapper
  implements IterationTag, Serializable
{

  protected GetQuerySetIndexTag _createWrapped()
  {
    return new GetQuerySetIndexTag();
  }

  public int doAfterBody() throws JspException
  {
    return mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException
  {
    return mWrapped.doEndTag();
  }

  public int doStartTag() throws JspException
  {
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    initWrapper();
    mWrapped.release();
  }

  public void setPageContext(PageContext pageContext)
  {
    mPageContext_ = pageContext;
    mWrapped.setPageContext(pageContext);
  }

  public void setParent(Tag tag)
  {
    mWrapped.setParent(tag);
  }

  public void setVar(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(0), value);
  }

  public void setQueryRuleSet(Object pQueryRuleSet)
    throws JspException
  {
    // A QueryRuleSet object is applied directly, while a String is treated as an expression and
    // evaluated to a QueryRuleSet at doStartTag. An index 1 entry from an earlier String call
    // still overrides a direct value at that point.
    if(!(pQueryRuleSet instanceof String))
    {
      QueryRuleSet value = (QueryRuleSet)ExpressionEvaluatorManager.coerce(pQueryRuleSet, QueryRuleSet.class);
      mWrapped.setQueryRuleSet(value);
      return;
    } else
    {
      if(mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(1), pQueryRuleSet);
      return;
    }
  }

  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = mPageContext_;
    if(mIdToValue == null)
      return;
    // The order of inner setter calls follows the HashMap, not the order the attributes were set.
    for(Iterator iterator = mIdToValue.entrySet().iterator(); iterator.hasNext();)
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      switch(((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 1:
        // The expression must yield a value that evaluate returns as a QueryRuleSet before the
        // cast.
        mWrapped.setQueryRuleSet((QueryRuleSet)ExpressionEvaluatorManager.evaluate("queryRuleSet", (String)entry.getValue(), QueryRuleSet.class, this, pageContext));
        break;
      }
    }

  }

  public GetQuerySetIndexTagWrapper()
  {
    mWrapped = _createWrapped();
  }

  protected GetQuerySetIndexTag mWrapped;
  /**
   * Transient, so it is left out when the wrapper is serialized.
   */
  transient PageContext mPageContext_;
  // attribute index -> EL expression, evaluated in doStartTag
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
