/*
 * Lets a GetTPOSetByProjectIdTag take expression-valued var and activeProjectId attributes. Each
 * setter only records the raw attribute text, and doStartTag evaluates every recorded text against
 * the page context and passes the String result to the wrapped tag before delegating to it. The
 * other lifecycle calls are forwarded as they are. setPageContext has to come before doStartTag,
 * since evaluation reads the stored context.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetTPOSetByProjectIdTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetTPOSetByProjectIdTagWrapper
  implements IterationTag, Serializable
{
  protected GetTPOSetByProjectIdTag mWrapped = _createWrapped();

  /**
   * Raw attribute text keyed by attribute id, 0 for var and 1 for activeProjectId. It is null
   * until a setter runs and again after release, and a repeated setter call replaces the earlier
   * text.
   */
  HashMap mIdToValue;

  protected GetTPOSetByProjectIdTag _createWrapped()
  {
    return new GetTPOSetByProjectIdTag();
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
    // E.g. setVar("tpos") stores {0: "tpos"}; at doStartTag that text is evaluated and the result
    // goes to the wrapped setVar.
    this.mIdToValue.put(NumberTable.getInteger(0), value);
  }
  public void setActiveProjectId(String value) {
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
    if (this.mIdToValue == null) {
      return;
    }
    // HashMap iteration has no defined order, so the two attributes may reach the wrapped tag in
    // either order.
    Iterator iterator = this.mIdToValue.entrySet().iterator(); Map.Entry entry = null;
    while (iterator.hasNext()) {
      entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        this.mWrapped.setActiveProjectId((String)ExpressionEvaluatorManager.evaluate("activeProjectId", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
  transient PageContext mPageContext_;
}
