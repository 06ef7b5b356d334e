/*
 * Makes the nextGroup and queryGroupId attributes of GetNextQueryRuleGroupTag expression-capable.
 * Each setter stores its raw string under an index. doStartTag evaluates the stored strings with
 * the saved page context, applies them to the wrapped tag, and then delegates. The container must
 * supply the page context and the attributes before the start call. All other callbacks forward,
 * and release clears the wrapper's state before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetNextQueryRuleGroupTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetNextQueryRuleGroupTagWrapper
  implements IterationTag, Serializable
{
  protected GetNextQueryRuleGroupTag mWrapped = _createWrapped();

  protected GetNextQueryRuleGroupTag _createWrapped() {
    return new GetNextQueryRuleGroupTag();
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
    // The wrapped tag only sees resolved values because this step runs before its doStartTag.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent() {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Clearing first means later attribute calls start from an empty map on the next use.
    initWrapper();
    mWrapped.release();
  }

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

  public void setNextGroup(String pNextGroup)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Here index 0 is nextGroup, not var; case 0 in evaluateExpressions must keep the same
    // meaning.
    mIdToValue.put(NumberTable.getInteger(0), pNextGroup);
  }

  public void setQueryGroupId(String pQueryGroupId)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Index 1 is queryGroupId; a repeated call keeps only the last expression.
    mIdToValue.put(NumberTable.getInteger(1), pQueryGroupId);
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
    // Iteration order over the map is undefined, so the two setters may be applied in either
    // order.
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {

      Map.Entry entry = (Map.Entry)it.next();

      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        // Evaluated under the attribute name "nextGroup" with String as the expected type.
        mWrapped.setNextGroup((String)ExpressionEvaluatorManager.evaluate("nextGroup", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 1:
        mWrapped.setQueryGroupId((String)ExpressionEvaluatorManager.evaluate("queryGroupId", (String)entry.getValue(), 
          String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
