/*
 * Puts an expression-evaluating layer in front of GetLogicalPartitionByIdTag for its var and id
 * attributes. The attribute setters defer work by saving the unevaluated strings in an index-keyed
 * map. doStartTag resolves them against the page context stored earlier and feeds the results to
 * the wrapped tag before delegating its start. The remaining tag callbacks simply forward, and
 * release resets the wrapper's state before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetLogicalPartitionByIdTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetLogicalPartitionByIdTagWrapper
  implements IterationTag, Serializable
{
  protected GetLogicalPartitionByIdTag mWrapped = _createWrapped();

  protected GetLogicalPartitionByIdTag _createWrapped() {
    return new GetLogicalPartitionByIdTag();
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
    // Must precede the delegated call, because the wrapped tag reads its id and var when it
    // starts.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent() {
    return mWrapped.getParent();
  }

  public void release()
  {
    // After this the map is null, so evaluateExpressions does nothing until a setter records a new
    // expression.
    initWrapper();
    mWrapped.release();
  }

  /**
   * Not serialized; setPageContext sets it and also forwards it, so the wrapper and the wrapped
   * tag share the same context.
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

  public void setId(String pId)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Key 1 stands for the id attribute; setting it again overwrites the previous expression.
    mIdToValue.put(NumberTable.getInteger(1), pId);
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
    // Entries come back in no fixed order, so var and id may be applied to the wrapped tag in
    // either order.
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {

      Map.Entry entry = (Map.Entry)it.next();

      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 1:
        // The expression is evaluated under the attribute name "id" and coerced to String before
        // being passed on.
        mWrapped.setId((String)ExpressionEvaluatorManager.evaluate("id", (String)entry.getValue(), 
          String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
