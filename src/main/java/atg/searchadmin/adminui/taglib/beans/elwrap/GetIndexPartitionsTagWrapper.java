/*
 * Lets a GetIndexPartitionsTag take its var and projectId attributes as strings that are evaluated
 * only at tag start. The two setters store their strings under keys 0 and 1 in mIdToValue.
 * doStartTag resolves them through the page context into the wrapped tag's setters before
 * delegating, and every other lifecycle method forwards unchanged.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetIndexPartitionsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetIndexPartitionsTagWrapper
  implements IterationTag, Serializable
{
  protected GetIndexPartitionsTag mWrapped = _createWrapped();

  /**
   * Transient, so it is null after deserialization until the container calls setPageContext again.
   */
  transient PageContext mPageContext;
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetIndexPartitionsTag _createWrapped()
  {
    return new GetIndexPartitionsTag();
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
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(0), var);
  }

  /**
   * Key 1 here is matched by case 1 below; changing one without the other sends the value to the
   * wrong setter.
   */
  public void setProjectId(String projectId) {
    if (this.mIdToValue == null) {
      this.mIdToValue = new HashMap();
    }
    this.mIdToValue.put(NumberTable.getInteger(1), projectId);
  }

  private void initWrapper()
  {
    this.mPageContext = null;
    this.mIdToValue = null;
  }
  // Evaluates the stored attribute expressions and passes the results to the wrapped tag.
  private void evaluateExpressions() throws JspException {
    PageContext pageContext = this.mPageContext;
    // If no setter has been called since creation or the last release, the map is null and the
    // wrapped tag starts with whatever values it already had.
    if (this.mIdToValue == null)
      return;
    Iterator iterator = this.mIdToValue.entrySet().iterator(); 
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        // Each value is evaluated as a String; an entry whose key has no case is passed over.
        this.mWrapped.setProjectId((String)ExpressionEvaluatorManager.evaluate("projectId", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }
}
