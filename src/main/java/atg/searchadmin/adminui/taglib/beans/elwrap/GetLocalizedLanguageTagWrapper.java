/*
 * Wraps GetLocalizedLanguageTag so that its var and language attributes can be expressions. The
 * setters store each raw string in a map under an index, and doStartTag evaluates them with the
 * page context saved by setPageContext before delegating. For that reason the context and the
 * attributes must be set before doStartTag. Every other callback forwards to the wrapped tag, and
 * release forgets the stored context and expressions first.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetLocalizedLanguageTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetLocalizedLanguageTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created by the overridable factory when the wrapper is constructed, so there is exactly one
   * wrapped tag per wrapper.
   */
  protected GetLocalizedLanguageTag mWrapped = _createWrapped();

  protected GetLocalizedLanguageTag _createWrapped() {
    return new GetLocalizedLanguageTag();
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
    // Resolves the stored expressions before the wrapped tag starts; they stay in the map, so a
    // reused handler evaluates them again on its next start.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent() {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Clears the wrapper's own state before the wrapped tag releases its own.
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

  public void setVar(String pVar)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Index 1 pairs with case 1 below, where the value is evaluated under the attribute name
    // "language".
    mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

  public void setLanguage(String pLanguage)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), pLanguage);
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
    // Returning early on a null map covers the case where no attribute was set; otherwise each
    // entry is resolved as a String.
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {

      Map.Entry entry = (Map.Entry)it.next();

      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), 
          String.class, this, pageContext));
        break;
      case 1:
        // The last case needs no break because nothing follows it in the switch.
        mWrapped.setLanguage((String)ExpressionEvaluatorManager.evaluate("language", (String)entry.getValue(), 
          String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
