/*
 * Defers the var, projectId and parentId attributes of a GetIndexedFacetSetsTag until tag start.
 * Setters put the raw strings into mIdToValue under keys 0, 1 and 2. doStartTag first evaluates
 * them against the page context, calls the wrapped tag's setters with the String results, and then
 * delegates. getParent, setParent, doAfterBody and doEndTag forward directly, and release clears
 * the wrapper's own state before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetIndexedFacetSetsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetIndexedFacetSetsTagWrapper
  implements IterationTag, Serializable
{
  protected GetIndexedFacetSetsTag mWrapped = _createWrapped();

  transient PageContext mPageContext;
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  /**
   * Protected so a subclass can supply a different GetIndexedFacetSetsTag; it is called from the
   * field initializer.
   */
  protected GetIndexedFacetSetsTag _createWrapped()
  {
    return new GetIndexedFacetSetsTag();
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
    // Each setter creates the map lazily, so a tag with no attributes set never allocates one.
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(0), var);
  }

  public void setProjectId(String projectId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(1), projectId);
  }

  public void setParentId(String parentId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    // Setting parentId again before start overwrites key 2, so only the last string is evaluated.
    this.mIdToValue.put(NumberTable.getInteger(2), parentId);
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
    // Iteration follows HashMap order, not call order, so setter calls on the wrapped tag have no
    // fixed sequence.
    Iterator iterator = this.mIdToValue.entrySet().iterator(); 
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        this.mWrapped.setProjectId((String)ExpressionEvaluatorManager.evaluate("projectId", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 2:
        // Evaluated as a String under the attribute name parentId, which is passed to the
        // evaluator alongside the expression.
        this.mWrapped.setParentId((String)ExpressionEvaluatorManager.evaluate("parentId", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
