/*
 * Adapts GetLogicalPartitionByPhysicalTag so that var, and a physicalPartition given as a String,
 * are evaluated as expressions when the tag starts. A physicalPartition given as any other object
 * is coerced and passed to the wrapped tag at once instead of being deferred. Deferred values wait
 * in an index-keyed map until doStartTag evaluates them with the saved page context. Other
 * callbacks forward unchanged, and release clears the saved context and map first.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.searchadmin.adminui.taglib.beans.GetLogicalPartitionByPhysicalTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetLogicalPartitionByPhysicalTagWrapper
  implements IterationTag, Serializable
{
  protected GetLogicalPartitionByPhysicalTag mWrapped = _createWrapped();

  protected GetLogicalPartitionByPhysicalTag _createWrapped() {
    return new GetLogicalPartitionByPhysicalTag();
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
    // Deferred attributes are resolved here; a physicalPartition that was already applied by its
    // setter is not in the map and is not touched again.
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
   * Transient and only set by setPageContext; evaluation reads it, so setPageContext has to come
   * before doStartTag.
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

  public void setPhysicalPartition(Object pPhysicalPartition)
    throws JspException
  {
    // Only String values are treated as expressions; any other value, including null (which is not
    // a String), is coerced to PhysicalPartition and set right away.
    if (!(pPhysicalPartition instanceof String)) {
      mWrapped.setPhysicalPartition((PhysicalPartition)ExpressionEvaluatorManager.coerce(pPhysicalPartition, PhysicalPartition.class));
      return;
    }
    // A String value is stored under key 1 and evaluated later into a PhysicalPartition.
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), pPhysicalPartition);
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
    // HashMap order is undefined, so var and physicalPartition may reach the wrapped tag in either
    // order.
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {

      Map.Entry entry = (Map.Entry)it.next();

      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 1:
        // Unlike var, this entry is evaluated with PhysicalPartition as the expected type, so the
        // string must resolve to such an object.
        mWrapped.setPhysicalPartition((PhysicalPartition)ExpressionEvaluatorManager.evaluate("physicalPartition", (String)entry.getValue(), 
          PhysicalPartition.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
