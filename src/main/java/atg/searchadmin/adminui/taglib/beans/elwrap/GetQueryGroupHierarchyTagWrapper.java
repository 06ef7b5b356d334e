/*
 * Wraps one GetQueryGroupHierarchyTag so its var, groupId and queryRuleId attributes can be EL
 * expressions, delegating each lifecycle call to the inner tag. The setters hold the raw strings
 * under indexes 0 to 2 until doStartTag. doStartTag evaluates each as a String against the page
 * context from setPageContext and calls the matching inner setter before starting the inner tag.
 * release forgets the held strings and context before releasing the inner tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetQueryGroupHierarchyTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetQueryGroupHierarchyTagWrapper
  implements IterationTag, Serializable
{

  protected GetQueryGroupHierarchyTag _createWrapped()
  {
    return new GetQueryGroupHierarchyTag();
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
    // The parent lives only in the inner tag; this wrapper keeps no copy.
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

  public void setGroupId(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), value);
  }

  public void setQueryRuleId(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    // Index 2 is read back by case 2 below under the name queryRuleId.
    mIdToValue.put(NumberTable.getInteger(2), value);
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
    // Stored expressions are not removed once evaluated, so a reused instance evaluates them again
    // at every start until release.
    for(Iterator iterator = mIdToValue.entrySet().iterator(); iterator.hasNext();)
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      switch(((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 1:
        // For example, key 1 holding "${group.id}" becomes the evaluated string passed to
        // setGroupId.
        mWrapped.setGroupId((String)ExpressionEvaluatorManager.evaluate("groupId", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 2:
        mWrapped.setQueryRuleId((String)ExpressionEvaluatorManager.evaluate("queryRuleId", (String)entry.getValue(), String.class, this, pageContext));
        break;
      }
    }

  }

  public GetQueryGroupHierarchyTagWrapper()
  {
    mWrapped = _createWrapped();
  }

  protected GetQueryGroupHierarchyTag mWrapped;
  /**
   * Transient; only setPageContext assigns it and initWrapper clears it.
   */
  transient PageContext mPageContext_;
  // attribute index -> EL expression, evaluated in doStartTag
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
