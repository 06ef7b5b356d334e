/*
 * Puts expression handling in front of a GetTopicSetIndexTag for its var and topicSet attributes.
 * Text values are recorded and, at doStartTag, evaluated in the saved page context. The results
 * are set on the wrapped tag before its own doStartTag runs. A topicSet given as a non-String
 * object is coerced to TopicSet and set at once. Everything else is delegated.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetTopicSetIndexTag;
import atg.searchadmin.repository.beans.TopicSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetTopicSetIndexTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Built by _createWrapped during construction, so a subclass override runs before the subclass's
   * own fields are set.
   */
  protected GetTopicSetIndexTag mWrapped = _createWrapped();

  /**
   * Id 0 is var text and id 1 is topicSet text; the map is null after release, which makes
   * evaluateExpressions a no-op.
   */
  HashMap mIdToValue;

  protected GetTopicSetIndexTag _createWrapped()
  {
    return new GetTopicSetIndexTag();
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
  /**
   * Only String values take the deferred path; any other value, null included, goes through coerce
   * and straight to the wrapped tag.
   */
  public void setTopicSet(Object value) throws JspException { if (!(value instanceof String)) {
      this.mWrapped.setTopicSet((TopicSet)ExpressionEvaluatorManager.coerce(value, TopicSet.class));

      return; }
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
    Iterator iterator = this.mIdToValue.entrySet().iterator(); Map.Entry entry = null;
    while (iterator.hasNext()) {
      entry = (Map.Entry)iterator.next();
      switch (((Integer)entry.getKey()).intValue())
      {
      case 0:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext));

        break;
      case 1:
        // The expression must evaluate to something the evaluator can return as a TopicSet.
        this.mWrapped.setTopicSet((TopicSet)ExpressionEvaluatorManager.evaluate("topicSet", (String)entry.getValue(), TopicSet.class, this, pageContext));
      }
    }
  }

  private static final long serialVersionUID = 1L;
  transient PageContext mPageContext_;
}
