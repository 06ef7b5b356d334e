/*
 * Lets a GetSuppressedFilesDataTag take EL expressions as attribute values. Each String setter
 * only records the raw text under a fixed numeric key. doStartTag evaluates every recorded entry
 * with the page context saved by setPageContext, pushes the typed results into the wrapped tag,
 * and then runs the wrapped tag's own doStartTag. Body, end, parent and release calls go straight
 * to the wrapped tag, and release also empties the wrapper's stored state.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSuppressedFilesDataTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetSuppressedFilesDataTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created during field initialization through the overridable factory, so every delegating
   * method can assume it is non-null.
   */
  protected GetSuppressedFilesDataTag mWrapped = _createWrapped();
  transient PageContext mPageContext_;
  /**
   * Key 0 is var, 1 varUnspecifiedKey, 2 varBlankKey and 3 contentId. It is created lazily, so it
   * stays null if no attribute is supplied.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetSuppressedFilesDataTag _createWrapped()
  {
    return new GetSuppressedFilesDataTag();
  }

  public int doAfterBody()
    throws JspException
  {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag()
    throws JspException
  {
    return this.mWrapped.doEndTag();
  }

  public int doStartTag()
    throws JspException
  {
    // Without this step the wrapped tag would run with none of its attributes set, because the
    // setters only record text.
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return this.mWrapped.getParent();
  }

  public void release()
  {
    initWrapper();
    // The stored text is discarded so a handler reused after release cannot apply the previous
    // page's attributes.
    this.mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext)
  {
    this.mPageContext_ = pPageContext;
    this.mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag pParent)
  {
    this.mWrapped.setParent(pParent);
  }

  public void setVar(String pVar)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

  public void setVarUnspecifiedKey(String pVarUnspecifiedKey)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pVarUnspecifiedKey);
  }

  public void setVarBlankKey(String pVarBlankKey)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(2), pVarBlankKey);
  }

  public void setContentId(String pContentId)
  {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(3), pContentId);
  }

  private void initWrapper()
  {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = this.mPageContext_;
    // With no recorded attributes, the wrapped tag keeps whatever values it already has.
    if (this.mIdToValue == null)
      return;
    Iterator iterator = this.mIdToValue.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      // Map iteration order is not fixed, so the four setters may run in any order regardless of
      // how the cases are listed. A key with no case is ignored.
      switch (((Integer) entry.getKey()).intValue())
      {
      case 1:
        this.mWrapped.setVarUnspecifiedKey((String) ExpressionEvaluatorManager.evaluate("varUnspecifiedKey", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 0:
        this.mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 2:
        this.mWrapped.setVarBlankKey((String) ExpressionEvaluatorManager.evaluate("varBlankKey", (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 3:
        this.mWrapped.setContentId((String) ExpressionEvaluatorManager.evaluate("contentId", (String) entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
