/*
 * Wraps a GetSubObjectTag so that its three attributes can be given as expressions. Each attribute
 * setter only records the raw text under a numeric key. setPageContext keeps the page context, and
 * doStartTag evaluates every recorded entry against it as a String and passes the result to the
 * wrapped tag before that tag starts. All other tag calls are forwarded unchanged, and release
 * clears the recorded state.
 */
package atg.searchadmin.adminui.taglib.dojo.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.dojo.GetSubObjectTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetSubObjectTagWrapper
  implements IterationTag, Serializable
{
  protected GetSubObjectTag mWrapped;
  transient PageContext pageContext;

  public GetSubObjectTagWrapper()
  {
    // The wrapped tag comes from the overridable factory, so a subclass override runs from this
    // constructor before any subclass fields are set.
    this.mWrapped = _createWrapped();
  }

  protected GetSubObjectTag _createWrapped()
  {
    return new GetSubObjectTag();
  }

  public int doAfterBody()
    throws JspException
  {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }

  public int doStartTag() throws JspException {
    // Evaluation comes first so that the wrapped tag already holds the final attribute values when
    // its own start logic runs.
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent() {
    return this.mWrapped.getParent();
  }

  public void release() {
    // With the map cleared, evaluateExpressions does nothing until a setter is called again, so a
    // reused handler does not replay old expressions.
    initWrapper();
    this.mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext)
  {
    // doStartTag evaluates against this stored context; if it runs before this call, it passes a
    // null context.
    this.pageContext = pPageContext;
    this.mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag pParent)
  {
    this.mWrapped.setParent(pParent);
  }

  public void setJsonObjectData(String pJsonObjectData) {
    // The map is created lazily, and null means no attribute was given. Setting the same attribute
    // twice overwrites key 0, so only the last text is evaluated.
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(0), pJsonObjectData);
  }

  public void setVar(String pVar) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(1), pVar);
  }

  public void setJsonSubObjectName(String pJsonSubObjectName) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(2), pJsonSubObjectName);
  }

  private void initWrapper() {
    this.pageContext = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    // HashMap has no iteration order, so the wrapped setters may run in any order. For example,
    // setVar("${v}") stored under key 1 ends as mWrapped.setVar with the evaluated String.
    PageContext pageContext = this.pageContext;

    if (this.mIdToValue == null) {
      return;
    }
    Iterator iter = this.mIdToValue.entrySet().iterator();

    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();

      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setJsonObjectData((String)ExpressionEvaluatorManager.evaluate("jsonObjectData", (String)entry.getValue(), String.class, this, pageContext));
        break;
      case 1:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));
        break;
      case 2:
        this.mWrapped.setJsonSubObjectName((String)ExpressionEvaluatorManager.evaluate("jsonSubObjectName", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }

  // unevaluated attribute expressions, keyed by attribute index
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
