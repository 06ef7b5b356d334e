/*
 * Wraps one GetProjectStatusTag so its var and projectId attributes can be EL expressions, passing
 * every lifecycle call to that inner tag. setVar and setProjectId only record raw strings under
 * indexes 0 and 1. doStartTag evaluates them as Strings with the page context kept by
 * setPageContext and feeds them to the inner setters before the inner doStartTag runs. release
 * clears the recorded strings and context before releasing the inner tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetProjectStatusTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetProjectStatusTagWrapper
  implements IterationTag, Serializable
{

  protected GetProjectStatusTag _createWrapped()
  {
    return new GetProjectStatusTag();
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
    // After this, evaluateExpressions returns at once until a setter records a new value.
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

  public void setProjectId(String value)
  {
    // Index 1 must stay in step with case 1 below, which evaluates it under the name projectId.
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), value);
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
    // A null map means no attribute was set since construction or the last release.
    if(mIdToValue == null)
      return;
    for(Iterator iterator = mIdToValue.entrySet().iterator(); iterator.hasNext();)
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      switch(((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 1:
        mWrapped.setProjectId((String)ExpressionEvaluatorManager.evaluate("projectId", (String)entry.getValue(), String.class, this, pageContext));
        break;
      }
    }

  }

  public GetProjectStatusTagWrapper()
  {
    mWrapped = _createWrapped();
  }

  protected GetProjectStatusTag mWrapped;
  /**
   * Transient and excluded from serialization; it is refreshed through setPageContext.
   */
  transient PageContext mPageContext_;
  // attribute index -> EL expression, evaluated in doStartTag
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
