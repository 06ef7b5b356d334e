/*
 * Wraps a JSONArrayTag as a body tag so that its name attribute can be an expression. setName
 * stores the raw text, setPageContext keeps the context, and doStartTag evaluates that text as a
 * String and passes it to the wrapped tag before starting it. Body, parent and lifecycle calls are
 * forwarded unchanged.
 */
package atg.searchadmin.adminui.taglib.dojo.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.dojo.JSONArrayTag;
import atg.searchadmin.adminui.taglib.dojo.ObjectCollector;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class JSONArrayTagWrapper
  implements ObjectCollector, BodyTag, IterationTag, Serializable
{
  protected JSONArrayTag mWrapped;
  transient PageContext pageContext;

  public JSONArrayTagWrapper()
  {
    // The factory method lets a subclass substitute another JSONArrayTag; it runs from this
    // constructor.
    this.mWrapped = _createWrapped();
  }

  protected JSONArrayTag _createWrapped()
  {
    return new JSONArrayTag();
  }

  /**
   * The container gives nested tags this wrapper as their parent, not the wrapped tag. So values
   * collected here must be forwarded to reach the wrapped array.
   */
  public void addValue(Object pName, Object pValue) {
    this.mWrapped.addValue(pName, pValue);
  }

  public int doAfterBody() throws JspException {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }

  public void doInitBody() throws JspException {
    this.mWrapped.doInitBody();
  }

  public int doStartTag() throws JspException {
    evaluateExpressions();
    // The name must be evaluated before the wrapped start logic runs, so that it sees the final
    // name.
    return this.mWrapped.doStartTag();
  }

  public Tag getParent() {
    return this.mWrapped.getParent();
  }

  public void release() {
    // The wrapper state is cleared first, and the wrapped tag then releases its own.
    initWrapper();
    this.mWrapped.release();
  }

  public void setBodyContent(BodyContent pBodyContent) {
    this.mWrapped.setBodyContent(pBodyContent);
  }

  public void setPageContext(PageContext pPageContext)
  {
    this.pageContext = pPageContext;
    this.mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag pParent)
  {
    this.mWrapped.setParent(pParent);
  }

  public void setName(String pName) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    // Only key 0 is used. A second call overwrites the first text, and evaluation is deferred
    // until doStartTag.
    this.mIdToValue.put(NumberTable.getInteger(0), pName);
  }

  private void initWrapper() {
    this.pageContext = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = this.pageContext;

    // No setName call since creation or release leaves the map null, and the wrapped tag keeps
    // whatever name it already had.
    if (this.mIdToValue == null) {
      return;
    }
    Iterator iter = this.mIdToValue.entrySet().iterator();

    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();

      switch (((Integer)entry.getKey()).intValue()) {
      case 0:
        // The result is cast to String because String.class is the requested type.
        this.mWrapped.setName((String)ExpressionEvaluatorManager.evaluate("name", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }

  // unevaluated attribute expressions, keyed by attribute index
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
