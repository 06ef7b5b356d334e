/*
 * Wraps a JSONValueTag as a body tag whose name, value and alreadyJson attributes may be
 * expressions. Each setter checks its argument. A non-String value goes straight to the wrapped
 * tag, while a String is stored under key 0, 1 or 2. doStartTag later evaluates each stored String
 * against the kept page context and sets the result on the wrapped tag before that tag starts.
 * release clears the stored text and the context.
 */
package atg.searchadmin.adminui.taglib.dojo.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.dojo.JSONValueTag;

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

public class JSONValueTagWrapper
  implements BodyTag, IterationTag, Serializable
{
  protected JSONValueTag mWrapped;
  transient PageContext pageContext;

  public JSONValueTagWrapper()
  {
    // The wrapped tag comes from the overridable factory, so a subclass override runs from this
    // constructor before any subclass fields are set.
    this.mWrapped = _createWrapped();
  }

  protected JSONValueTag _createWrapped()
  {
    return new JSONValueTag();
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
    // Deferred String attributes become real values here, just before the wrapped tag starts.
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent() {
    return this.mWrapped.getParent();
  }

  public void release() {
    // Clearing first means a reused handler starts with no pending expressions; the wrapped tag
    // then resets itself.
    initWrapper();
    this.mWrapped.release();
  }

  public void setBodyContent(BodyContent pBodyContent) {
    this.mWrapped.setBodyContent(pBodyContent);
  }

  public void setPageContext(PageContext pPageContext)
  {
    this.pageContext = pPageContext;
    // This context is kept because evaluateExpressions needs it; it is transient, so it is not
    // serialized.
    this.mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag pParent)
  {
    this.mWrapped.setParent(pParent);
  }

  public void setName(Object pName) {
    // A null name fails the instanceof test and is set on the wrapped tag immediately. Any String,
    // including plain text, is deferred for evaluation as an Object.
    if (!(pName instanceof String)) {
      this.mWrapped.setName(pName);
    }
    else {
      if (this.mIdToValue == null) {
        this.mIdToValue = new HashMap();
      }
      this.mIdToValue.put(NumberTable.getInteger(0), pName);
    }
  }

  public void setValue(Object pValue) {
    // Example: setValue(Integer 5) reaches the wrapped tag at once, while setValue("${item}") is
    // stored under key 1 and evaluated at doStartTag.
    if (!(pValue instanceof String)) {
      this.mWrapped.setValue(pValue);
    }
    else {
      if (this.mIdToValue == null) {
        this.mIdToValue = new HashMap();
      }
      this.mIdToValue.put(NumberTable.getInteger(1), pValue);
    }
  }

  public void setAlreadyJson(Object pAlreadyJson) throws JspException {
    // This differs from name and value: a non-String is coerced to Boolean here rather than passed
    // as is. A String is evaluated later with Boolean as the target type.
    if (!(pAlreadyJson instanceof String)) {
      Boolean value = (Boolean)ExpressionEvaluatorManager.coerce(pAlreadyJson, Boolean.class);

      this.mWrapped.setAlreadyJson(value);
    }
    else {
      if (this.mIdToValue == null) {
        this.mIdToValue = new HashMap();
      }
      this.mIdToValue.put(NumberTable.getInteger(2), pAlreadyJson);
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

    // A null map means every attribute arrived as a non-String, or none did, so there is nothing
    // to evaluate.
    if (this.mIdToValue == null) {
      return;
    }
    Iterator iter = this.mIdToValue.entrySet().iterator();

    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry)iter.next();

      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        // Object.class is requested so that the evaluated result keeps whatever type the
        // expression yields, not a String.
        this.mWrapped.setName(ExpressionEvaluatorManager.evaluate("name", (String)entry.getValue(), Object.class, this, pageContext));
        break;
      case 1:
        this.mWrapped.setValue(ExpressionEvaluatorManager.evaluate("value", (String)entry.getValue(), Object.class, this, pageContext));
        break;
      case 2:
        this.mWrapped.setAlreadyJson((Boolean)ExpressionEvaluatorManager.evaluate("alreadyJson", (String)entry.getValue(), Boolean.class, this, pageContext));
      }
    }
  }

  // unevaluated attribute expressions, keyed by attribute index
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
}
