/*
 * Wraps a JSONObjectTag as a body tag whose name and forceOut attributes may be expressions.
 * Setters record the raw String text under keys 0 and 1. setPageContext keeps the context that
 * doStartTag later uses to evaluate those entries into the wrapped tag before it starts. forceOut
 * values that are not Strings skip this step and go straight to the wrapped tag. Child values
 * reach the wrapped tag through addValue, and release clears the stored expressions.
 */
package atg.searchadmin.adminui.taglib.dojo.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.dojo.JSONObjectTag;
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

public class JSONObjectTagWrapper
  implements ObjectCollector, BodyTag, IterationTag, Serializable
{
  protected JSONObjectTag mWrapped;
  transient PageContext pageContext;

  public JSONObjectTagWrapper()
  {
    // The wrapped tag comes from the overridable factory, so a subclass override runs from this
    // constructor before any subclass fields are set.
    this.mWrapped = _createWrapped();
  }

  protected JSONObjectTag _createWrapped()
  {
    return new JSONObjectTag();
  }

  public void addValue(Object pName, Object pValue) {
    // Nested tags see this wrapper as their parent, so collected entries are passed through
    // unchanged to the wrapped object.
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
    // Evaluation has to happen before the wrapped tag starts, because the wrapped tag reads its
    // attributes there.
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent() {
    return this.mWrapped.getParent();
  }

  public void release() {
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
    this.mIdToValue.put(NumberTable.getInteger(0), pName);
  }

  public void setForceOut(Object pForceOut)
    throws JspException
  {
    // A value that is not a String, such as Boolean.TRUE, is coerced now and set at once. A null
    // value also takes this branch. Any String, whether a literal like "true" or an expression, is
    // deferred to doStartTag and evaluated there as a Boolean.
    if (!(pForceOut instanceof String)) {
      Boolean value = (Boolean)ExpressionEvaluatorManager.coerce(pForceOut, Boolean.class);

      this.mWrapped.setForceOut(value);
    }
    else {
      if (this.mIdToValue == null) {
        this.mIdToValue = new HashMap();
      }
      this.mIdToValue.put(NumberTable.getInteger(1), pForceOut);
    }
  }

  private void initWrapper() {
    this.pageContext = null;
    this.mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = this.pageContext;

    // The map is null when neither a name nor a String forceOut was given; the immediate forceOut
    // path never creates it.
    if (this.mIdToValue == null) {
      return;
    }
    Iterator iter = this.mIdToValue.entrySet().iterator();

    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();

      // Entries are visited in HashMap order, so name and forceOut may reach the wrapped tag in
      // either order.
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setName((String)ExpressionEvaluatorManager.evaluate("name", (String)entry.getValue(), String.class, this, pageContext));
        break;
      case 1:
        this.mWrapped.setForceOut((Boolean)ExpressionEvaluatorManager.evaluate("forceOut", (String)entry.getValue(), Boolean.class, this, pageContext));
      }
    }
  }

  // unevaluated attribute expressions, keyed by attribute index
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
