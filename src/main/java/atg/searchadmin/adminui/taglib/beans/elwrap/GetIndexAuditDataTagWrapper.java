/*
 * Holds the attributes of a GetIndexAuditDataTag as unevaluated strings and resolves them only
 * when the tag starts. Each attribute setter records its string in mIdToValue under a fixed
 * integer key from 0 to 6. doStartTag evaluates every recorded entry against the page context,
 * hands each result to the matching setter on the wrapped tag, and then delegates. The remaining
 * lifecycle calls pass straight to the wrapped tag. setPageContext has to come before doStartTag
 * because evaluation uses the stored page context, and release drops the stored page context and
 * strings.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetIndexAuditDataTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetIndexAuditDataTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Built during construction by the overridable factory, so an override runs before the
   * subclass's own fields are set.
   */
  protected GetIndexAuditDataTag mWrapped = _createWrapped();

  transient PageContext mPageContext;
  /**
   * Maps an attribute key to its unevaluated string. It is null until the first setter call and
   * again after release, and a repeated setter call replaces the earlier string.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetIndexAuditDataTag _createWrapped()
  {
    return new GetIndexAuditDataTag();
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
    // Runs first so the wrapped tag already holds resolved attribute values when its own start
    // logic executes.
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return this.mWrapped.getParent();
  }

  public void release()
  {
    // Clearing here keeps strings from one use of the wrapper out of the next doStartTag.
    initWrapper();
    this.mWrapped.release();
  }

  public void setPageContext(PageContext pageContext)
  {
    this.mPageContext = pageContext;
    this.mWrapped.setPageContext(pageContext);
  }

  public void setParent(Tag parent)
  {
    this.mWrapped.setParent(parent);
  }

  public void setVar(String var) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    // Key 0 pairs with case 0 in evaluateExpressions; keys and cases match by number alone.
    this.mIdToValue.put(NumberTable.getInteger(0), var);
  }

  public void setVarCurrentIndex(String varCurrentIndex) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(1), varCurrentIndex);
  }

  public void setVarCompareToIndex(String varCompareToIndex) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(2), varCompareToIndex);
  }

  public void setProjectId(String projectId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(3), projectId);
  }

  public void setCompareToIndexId(String compareToIndexId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(4), compareToIndexId);
  }

  public void setShowChangesOnly(String showChangesOnly) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(5), showChangesOnly);
  }

  /**
   * A non-String is coerced to ResourceBundle and set at once. Only a String is deferred under key
   * 6, and it is evaluated to a ResourceBundle at start.
   */
  public void setBundle(Object bundle) throws JspException {
    if (!(bundle instanceof String)) {
      this.mWrapped.setBundle((ResourceBundle)ExpressionEvaluatorManager.coerce(bundle, ResourceBundle.class));
    }
    else
    {
      if (this.mIdToValue == null) {
        this.mIdToValue = new HashMap();
      }
      this.mIdToValue.put(NumberTable.getInteger(6), bundle);
    }
  }

  private void initWrapper()
  {
    this.mPageContext = null;
    this.mIdToValue = null;
  }
  // Evaluates the stored attribute expressions and passes the results to the wrapped tag.
  private void evaluateExpressions() throws JspException {
    PageContext pageContext = this.mPageContext;
    if (this.mIdToValue == null)
      return;
    // HashMap order is unspecified, so the wrapped setters may run in any order, not the order in
    // which the attributes arrived.
    Iterator iterator = this.mIdToValue.entrySet().iterator(); 
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        this.mWrapped.setVarCurrentIndex((String)ExpressionEvaluatorManager.evaluate("varCurrentIndex", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 2:
        this.mWrapped.setVarCompareToIndex((String)ExpressionEvaluatorManager.evaluate("varCompareToIndex", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 3:
        this.mWrapped.setProjectId((String)ExpressionEvaluatorManager.evaluate("projectId", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 4:
        this.mWrapped.setCompareToIndexId((String)ExpressionEvaluatorManager.evaluate("compareToIndexId", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 5:
        this.mWrapped.setShowChangesOnly((String)ExpressionEvaluatorManager.evaluate("showChangesOnly", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 6:
        this.mWrapped.setBundle((ResourceBundle)ExpressionEvaluatorManager.evaluate("bundle", (String)entry.getValue(), ResourceBundle.class, this, pageContext));
      }
    }
  }
}
