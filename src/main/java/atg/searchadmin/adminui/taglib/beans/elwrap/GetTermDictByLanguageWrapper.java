/*
 * Forwards every tag lifecycle call to a GetTermDictByLanguage but holds back its var and language
 * attributes. The setters keep the raw text in a map, and doStartTag evaluates each entry as an
 * expression against the stored page context. It pushes the String results into the wrapped tag
 * and only then delegates. release first forgets the recorded text and context, then releases the
 * wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetTermDictByLanguage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetTermDictByLanguageWrapper
  implements IterationTag, Serializable
{
  protected GetTermDictByLanguage mWrapped = _createWrapped();

  /**
   * Maps each attribute id to its unevaluated text: 0 is var, 1 is language. Stays null when no
   * attribute was set.
   */
  HashMap mIdToValue;

  protected GetTermDictByLanguage _createWrapped()
  {
    return new GetTermDictByLanguage();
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
    // Must run first so the wrapped tag already holds the evaluated values when its own doStartTag
    // runs.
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

  public void setVar(String value) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), value);
  }
  public void setLanguage(String value) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), value);
  }

  private void initWrapper() {
    this.mPageContext_ = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = this.mPageContext_;
    // A null map means no attribute was recorded since construction or the last release, so the
    // wrapped tag keeps its current values.
    if (this.mIdToValue == null) {
      return;
    }
    Iterator iterator = this.mIdToValue.entrySet().iterator(); Map.Entry entry = null;
    while (iterator.hasNext()) {
      entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        this.mWrapped.setLanguage((String)ExpressionEvaluatorManager.evaluate("language", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
  transient PageContext mPageContext_;
}
