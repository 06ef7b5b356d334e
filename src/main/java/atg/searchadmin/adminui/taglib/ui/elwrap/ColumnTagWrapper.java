/*
 * Holds the seven column attributes of a wrapped ColumnTag as EL expression strings and applies
 * them when the tag starts. Each attribute setter stores its raw string in mIdToValue under a
 * fixed integer key. doStartTag first runs evaluateExpressions, which resolves each stored string
 * against the page context and passes the String result to the matching ColumnTag setter, and then
 * delegates. Every other lifecycle call goes straight to the wrapped tag. setPageContext must run
 * before doStartTag, and release clears the stored expressions and context before releasing the
 * wrapped tag.
 */
package atg.searchadmin.adminui.taglib.ui.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.ui.ColumnTag;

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
 * This class defines a ColumnTagWrapper
 */
public class ColumnTagWrapper implements BodyTag, IterationTag,
    Serializable {

  // ---------------------------------------
  //
  // member variables
  //
  // ---------------------------------------

  protected ColumnTag mWrapped;
  /**
   * Used only to evaluate expressions in doStartTag. It is transient, so after deserialization it
   * is null until setPageContext runs again.
   */
  transient PageContext mPageContext_;
  /**
   * Maps an attribute key (0 title, 1 value, 2 type, 3 name, 4 width, 5 headerContent, 6
   * messageEA) to its unevaluated expression string. It is created by the first setter call and
   * stays null when no attribute was set.
   */
  HashMap mIdToValue;

  // ---------------------------------------

  protected ColumnTag _createWrapped() {
    // Protected factory so a subclass can supply the wrapped instance; the constructor calls it
    // once.
    return new ColumnTag();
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
    // Expressions are applied before delegating so the wrapped tag starts with its final attribute
    // values.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  @Override
  public Tag getParent() {
    return mWrapped.getParent();
  }

  @Override
  public void release() {
    // The wrapper's state is cleared first so a reused handler carries no expressions into its
    // next use. Until release runs, stored entries stay and are evaluated again at every later
    // doStartTag.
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

  public void setTitle(String title) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    // Key 0 must match case 0 in evaluateExpressions. Setting the same attribute twice keeps only
    // the last string.
    mIdToValue.put(NumberTable.getInteger(0), title);
  }

  public void setValue(String value) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), value);
  }

  public void setType(String type) throws JspException {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(2), type);
  }

  public void setName(String name) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(3), name);
  }

  public void setWidth(String width) throws JspException {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(4), width);
  }

  public void setHeaderContent(String headerContent) throws JspException {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(5), headerContent);
  }

  public void setMessageEA(String messageEA) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(6), messageEA);
  }

  private void initWrapper() {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions() throws JspException {
    PageContext pageContext = mPageContext_;
    if (mIdToValue == null)
      return;
    // HashMap iteration does not follow the order in which the setters were called, so no case may
    // depend on another having run first.
    for (Map.Entry entry : (Set<Map.Entry>) mIdToValue.entrySet()) {
      switch (((Integer) entry.getKey()).intValue()) {
      case 0:
        mWrapped
            .setTitle((String) ExpressionEvaluatorManager.evaluate("title",
                (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 1:
        mWrapped
            .setValue((String) ExpressionEvaluatorManager.evaluate("value",
                (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 2:
        mWrapped
            .setType((String) ExpressionEvaluatorManager.evaluate("type",
                (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 3:
        mWrapped
            .setName((String) ExpressionEvaluatorManager.evaluate("name",
                (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 4:
        // Example: setWidth("${w}") stored "${w}" under key 4, so this case evaluates it as a
        // String for the attribute named width and hands the result to the wrapped setWidth.
        mWrapped
            .setWidth((String) ExpressionEvaluatorManager.evaluate("width",
                (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 5:
        mWrapped.setHeaderContent((String) ExpressionEvaluatorManager
            .evaluate("headerContent", (String) entry.getValue(), String.class,
                this, pageContext));
        break;
      case 6:
        mWrapped.setMessageEA((String) ExpressionEvaluatorManager.evaluate(
            "messageEA", (String) entry.getValue(), String.class, this,
            pageContext));
        break;
      }
    }

  }

  // -----------------------------------
  private static final long serialVersionUID = 1L;

  // constructor
  public ColumnTagWrapper() {
    // The wrapped tag exists from construction, so every delegating method can call it without a
    // null check.
    mWrapped = _createWrapped();
  }

} // end of class ColumnTagWrapper
