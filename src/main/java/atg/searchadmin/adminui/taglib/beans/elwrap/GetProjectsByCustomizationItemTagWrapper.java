/*
 * Wraps one GetProjectsByCustomizationItemTag so its var, itemId and itemType attributes accept EL
 * expressions, with each lifecycle call forwarded to the inner tag. The setters store raw strings
 * in mIdToValue under indexes 0 to 2. doStartTag evaluates every stored string to a String using
 * the page context saved by setPageContext, passes each to the matching inner setter, then
 * delegates. release discards the stored strings and context, then releases the inner tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetProjectsByCustomizationItemTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetProjectsByCustomizationItemTagWrapper
  implements IterationTag, Serializable
{

  protected GetProjectsByCustomizationItemTag _createWrapped()
  {
    return new GetProjectsByCustomizationItemTag();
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
    // This must run before the inner doStartTag, or the inner tag would start without the
    // attribute values.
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
    // The map is created lazily, so a tag with no attributes set skips evaluation entirely.
    mIdToValue.put(NumberTable.getInteger(0), value);
  }

  public void setItemId(String value)
  {
    if(mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), value);
  }

  public void setItemType(String value)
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
    // Iteration follows HashMap order, so there is no fixed order among setItemId, setItemType and
    // setVar on the inner tag.
    for(Iterator iterator = mIdToValue.entrySet().iterator(); iterator.hasNext();)
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      // For example, key 2 holding "${row.type}" is evaluated under the name itemType and passed
      // to setItemType; an unknown key matches no case.
      switch(((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 1:
        mWrapped.setItemId((String)ExpressionEvaluatorManager.evaluate("itemId", (String)entry.getValue(), String.class, this, pageContext));
        break;

      case 2:
        mWrapped.setItemType((String)ExpressionEvaluatorManager.evaluate("itemType", (String)entry.getValue(), String.class, this, pageContext));
        break;
      }
    }

  }

  public GetProjectsByCustomizationItemTagWrapper()
  {
    // Every forwarded call relies on this field being non-null, so the factory must return an
    // instance.
    mWrapped = _createWrapped();
  }

  protected GetProjectsByCustomizationItemTag mWrapped;
  transient PageContext mPageContext_;
  // attribute index -> EL expression, evaluated in doStartTag
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
