/*
 * Adapts a GetTopicContentItemsCategorizationStatusTag to expression-valued var, topicId and
 * activeProjectId attributes. Each setter stores its raw text under its own id. doStartTag
 * evaluates every stored text as a String in the page context saved by setPageContext, sets it on
 * the wrapped tag, then delegates. release drops the stored text and context before releasing the
 * wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetTopicContentItemsCategorizationStatusTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetTopicContentItemsCategorizationStatusTagWrapper
  implements IterationTag, Serializable
{
  protected GetTopicContentItemsCategorizationStatusTag mWrapped = _createWrapped();

  /**
   * Ids 0, 1 and 2 stand for var, topicId and activeProjectId; these numbers must match the switch
   * cases in evaluateExpressions.
   */
  HashMap mIdToValue;

  protected GetTopicContentItemsCategorizationStatusTag _createWrapped()
  {
    return new GetTopicContentItemsCategorizationStatusTag();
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
    this.mIdToValue.put(NumberTable.getInteger(0), value);
  }
  public void setTopicId(String value) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), value);
  }
  public void setActiveProjectId(String value) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    // E.g. setTopicId("${t}") then setActiveProjectId("${p}") leaves {1: "${t}", 2: "${p}"};
    // calling setTopicId again would replace entry 1.
    this.mIdToValue.put(NumberTable.getInteger(2), value);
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
      // There is nothing to evaluate when no setter has run since construction or release.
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
        this.mWrapped.setTopicId((String)ExpressionEvaluatorManager.evaluate("topicId", (String)entry.getValue(), String.class, this, pageContext));

        // Without this break a topicId entry would also be passed to setActiveProjectId.
        break;
      case 2:
        this.mWrapped.setActiveProjectId((String)ExpressionEvaluatorManager.evaluate("activeProjectId", (String)entry.getValue(), String.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
  /**
   * Transient, so serialization leaves it out; evaluation uses whatever setPageContext last
   * stored.
   */
  transient PageContext mPageContext_;
}
