/*
 * Wraps one GetProjectEnvHostNameTag so its var, environmentId and hostId attributes can be EL
 * expressions, forwarding every lifecycle call to that inner tag. The three setters only record
 * the raw strings under indexes 0, 1 and 2. doStartTag evaluates each recorded string as a String
 * against the page context from setPageContext and hands the result to the matching inner setter
 * before delegating. release drops the recorded strings and the context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetProjectEnvHostNameTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetProjectEnvHostNameTagWrapper
  implements IterationTag, Serializable
{

  protected GetProjectEnvHostNameTag _createWrapped()
  {
    return new GetProjectEnvHostNameTag();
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
    // Any attribute never set keeps the inner tag's own value, since only recorded indexes are
    // evaluated.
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
    // A repeated call overwrites index 0, so only the last value is evaluated.
    mIdToValue.put(NumberTable.getInteger(0), value);
  }

  public void setEnvironmentId(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), value);
  }

  public void setHostId(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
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
    // Recorded entries survive evaluation and are re-applied on every doStartTag until release.
    // Their order follows the HashMap, not the setter calls.
    for(Iterator iterator = mIdToValue.entrySet().iterator(); iterator.hasNext();)
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      switch(((Integer)entry.getKey()).intValue())
      {
      case 0:
        // For example, index 0 holding "${name}" becomes a setVar call on the inner tag with the
        // evaluated string.
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 1:
        mWrapped.setEnvironmentId((String)ExpressionEvaluatorManager.evaluate("environmentId", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 2:
        mWrapped.setHostId((String)ExpressionEvaluatorManager.evaluate("hostId", (String)entry.getValue(), String.class, this, pageContext));
        break;
      }
    }

  }

  public GetProjectEnvHostNameTagWrapper()
  {
    mWrapped = _createWrapped();
  }

  protected GetProjectEnvHostNameTag mWrapped;
  /**
   * Transient, so serialization skips it; only setPageContext fills it.
   */
  transient PageContext mPageContext_;
  // attribute index -> EL expression, evaluated in doStartTag
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
