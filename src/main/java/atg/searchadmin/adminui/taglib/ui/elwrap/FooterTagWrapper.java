/*
 * Wraps a FooterTag so that its single value attribute can be given as an EL expression. setValue
 * only records the raw string under key 0. doStartTag evaluates it against the stored page
 * context, passes the String to the wrapped tag and then delegates. All other lifecycle calls are
 * forwarded unchanged, and release drops the stored expression and context before releasing the
 * wrapped tag.
 */
package atg.searchadmin.adminui.taglib.ui.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.ui.FooterTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

//-----------------------------------
/**
 * This class defines a FooterTagWrapper
 */
public class FooterTagWrapper implements BodyTag, IterationTag,
    Serializable {

  // ---------------------------------------
  //
  // member variables
  //
  // ---------------------------------------

  protected FooterTag mWrapped;
  /**
   * Transient, so it must be set again by setPageContext after deserialization before doStartTag
   * can evaluate anything.
   */
  transient PageContext mPageContext_;
  /**
   * Holds only key 0, the value expression. It stays null when setValue was never called, and
   * evaluation is then skipped.
   */
  HashMap mIdToValue;

  // ---------------------------------------

  protected FooterTag _createWrapped() {
    return new FooterTag();
  }

  @Override
  public int doAfterBody() throws JspException {
    return mWrapped.doAfterBody();
  }

  @Override
  public int doEndTag() throws JspException {
    return mWrapped.doEndTag();
  }

  @Override
  public void doInitBody() throws JspException {
    mWrapped.doInitBody();
  }

  @Override
  public int doStartTag() throws JspException {
    // Runs before delegating so the footer starts with its evaluated value.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  @Override
  public Tag getParent() {
    return mWrapped.getParent();
  }

  @Override
  public void release() {
    // Without this reset, a reused handler would evaluate the previous value expression again.
    initWrapper();
    mWrapped.release();
  }

  @Override
  public void setBodyContent(BodyContent content) {
    mWrapped.setBodyContent(content);
  }

  @Override
  public void setPageContext(PageContext pageContext) {
    mPageContext_ = pageContext;
    mWrapped.setPageContext(pageContext);
  }

  @Override
  public void setParent(Tag tag) {
    mWrapped.setParent(tag);
  }

  public void setValue(String value) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(0), value);
  }

  private void initWrapper() {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions() throws JspException {
    PageContext pageContext = mPageContext_;
    if (mIdToValue == null)
      return;
    for (Map.Entry entry : (Set<Map.Entry>) mIdToValue.entrySet()) {
      switch (((Integer) entry.getKey()).intValue()) {
      case 0:
        // Case 0 pairs with the key used in setValue; "value" names the attribute for the
        // evaluator.
        mWrapped
            .setValue((String) ExpressionEvaluatorManager.evaluate("value",
                (String) entry.getValue(), String.class, this, pageContext));
        break;
      }
    }

  }

  // -----------------------------------
  private static final long serialVersionUID = 1L;

  // constructor
  public FooterTagWrapper() {
    // The wrapped footer is created once per wrapper and is kept across release.
    mWrapped = _createWrapped();
  }

} // end of class FooterTagWrapper
