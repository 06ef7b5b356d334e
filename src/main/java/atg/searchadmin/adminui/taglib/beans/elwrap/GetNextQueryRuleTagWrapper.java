/*
 * Gives GetNextQueryRuleTag expression support for its var and queryRuleId attributes. The setters
 * stash raw strings in an index-keyed map. doStartTag resolves the stashed strings against the
 * page context recorded by setPageContext, passes them to the wrapped tag, and delegates. The
 * context and attributes must therefore be set before doStartTag. Every other tag callback
 * forwards, and release discards the recorded context and expressions before releasing the wrapped
 * tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetNextQueryRuleTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetNextQueryRuleTagWrapper
  implements IterationTag, Serializable
{
  protected GetNextQueryRuleTag mWrapped = _createWrapped();

  protected GetNextQueryRuleTag _createWrapped() {
    return new GetNextQueryRuleTag();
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
    // Both attributes are resolved here, before the wrapped tag starts; if neither was set, the
    // wrapped tag starts with whatever values it already had.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent() {
    return mWrapped.getParent();
  }

  public void release()
  {
    // The wrapper's map and context are cleared first, so stale expressions never carry over into
    // a reused handler.
    initWrapper();
    mWrapped.release();
  }

  /**
   * Transient, so a serialized wrapper has no page context until setPageContext is called again.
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

  public void setQueryRuleId(String pQueryRuleId)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Index 1 ties this value to the queryRuleId case in evaluateExpressions.
    mIdToValue.put(NumberTable.getInteger(1), pQueryRuleId);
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
    // Each entry is handled independently; in a HashMap queryRuleId may be applied before var.
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {

      Map.Entry entry = (Map.Entry)it.next();

      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 1:
        // Evaluated under the attribute name "queryRuleId" and cast to String for the wrapped
        // setter.
        mWrapped.setQueryRuleId((String)ExpressionEvaluatorManager.evaluate("queryRuleId", (String)entry.getValue(), 
          String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
