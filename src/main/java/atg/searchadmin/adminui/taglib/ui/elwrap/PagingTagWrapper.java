/*
 * Wraps a PagingTag so that its six attributes may be EL expressions. The three variable-name
 * setters always store their strings. items, page and itemsPerPage are coerced and passed to the
 * wrapped tag at once when they are not Strings, and otherwise stored as expressions. doStartTag
 * evaluates every stored string to its target type (String, Collection or Integer), sets it on the
 * wrapped tag and then delegates. setPageContext must come first, and release clears the stored
 * state before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.ui.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.ui.PagingTag;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

//-----------------------------------
/**
 * This class defines a PagingTagWrapper
 */
public class PagingTagWrapper implements IterationTag, Serializable {

  // ---------------------------------------
  //
  // member variables
  //
  // ---------------------------------------

  protected PagingTag mWrapped;
  /**
   * Transient, so it is null after deserialization until setPageContext runs; evaluateExpressions
   * reads it.
   */
  transient PageContext mPageContext_;
  /**
   * Maps key to expression: 0 var, 1 varCurrentPage, 2 varTotalPages, 3 items, 4 page, 5
   * itemsPerPage. Null when nothing was deferred.
   */
  HashMap mIdToValue;

  // ---------------------------------------

  protected PagingTag _createWrapped() {
    return new PagingTag();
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
  public int doStartTag() throws JspException {
    evaluateExpressions();
    // The wrapped tag starts only after every deferred attribute has been applied.
    return mWrapped.doStartTag();
  }

  @Override
  public Tag getParent() {
    return mWrapped.getParent();
  }

  @Override
  public void release() {
    initWrapper();
    // Without this reset, deferred expressions would be evaluated again when the handler is
    // reused.
    mWrapped.release();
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

  public void setVar(String var) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(0), var);
  }

  public void setVarCurrentPage(String varCurrentPage) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), varCurrentPage);
  }

  public void setVarTotalPages(String varTotalPages) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(2), varTotalPages);
  }

  public void setItems(Object items) throws JspException {
    // A Collection, or any value the evaluator can coerce to one, is set directly. A String is
    // deferred instead, so a literal String is always read as an expression.
    if (!(items instanceof String))
      mWrapped.setItems((Collection) ExpressionEvaluatorManager.coerce(items,
          Collection.class));
    else {
      if (mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(3), items);
    }
  }

  public void setPage(Object page) throws JspException {
    if (!(page instanceof String)) {
      // Example: an Integer 2 passes through coercion unchanged and reaches setPage without
      // touching the map.
      Integer pageValue = (Integer) ExpressionEvaluatorManager.coerce(page,
          Integer.class);
      mWrapped.setPage(pageValue);
    } else {
      if (mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(4), page);
    }
  }

  public void setItemsPerPage(Object itemsPerPage) throws JspException {
    if (!(itemsPerPage instanceof String)) {
      // Same rule as setPage: only a String is deferred, under key 5.
      Integer itemsPerPageValue = (Integer) ExpressionEvaluatorManager.coerce(
          itemsPerPage, Integer.class);
      mWrapped.setItemsPerPage(itemsPerPageValue);
    } else {
      if (mIdToValue == null)
        mIdToValue = new HashMap();
      mIdToValue.put(NumberTable.getInteger(5), itemsPerPage);
    }
  }

  private void initWrapper() {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions() throws JspException {
    PageContext pageContext = mPageContext_;
    if (mIdToValue == null)
      return;
    // Entries are applied in HashMap order, which need not match the order of the setters, so no
    // case may rely on another.
    for (Map.Entry entry : (Set<Map.Entry>) mIdToValue.entrySet()) {
      switch (((Integer) entry.getKey()).intValue()) {
      case 0:
        mWrapped
            .setVar((String) ExpressionEvaluatorManager.evaluate("var",
                (String) entry.getValue(), String.class, this, pageContext));
        break;
      case 1:
        mWrapped.setVarCurrentPage((String) ExpressionEvaluatorManager
            .evaluate("varCurrentPage", (String) entry.getValue(),
                String.class, this, pageContext));
        break;
      case 2:
        mWrapped.setVarTotalPages((String) ExpressionEvaluatorManager.evaluate(
            "varTotalPages", (String) entry.getValue(), String.class, this,
            pageContext));
        break;
      case 3:
        // Case 3 uses Collection as the expected type, matching the coercion done in setItems for
        // non-String values.
        mWrapped
            .setItems((Collection) ExpressionEvaluatorManager.evaluate("items",
                (String) entry.getValue(), Collection.class, this, pageContext));
        break;
      case 4:
        // Page and itemsPerPage expressions evaluate to Integer, the same type used when they were
        // coerced directly.
        mWrapped
            .setPage((Integer) ExpressionEvaluatorManager.evaluate("page",
                (String) entry.getValue(), Integer.class, this, pageContext));
        break;
      case 5:
        mWrapped.setItemsPerPage((Integer) ExpressionEvaluatorManager.evaluate(
            "itemsPerPage", (String) entry.getValue(), Integer.class, this,
            pageContext));
        break;
      }
    }

  }

  // -----------------------------------
  private static final long serialVersionUID = 1L;

  // constructor
  public PagingTagWrapper() {
    // The wrapped paging tag is created eagerly, so direct setters such as setItems can call it
    // before any lifecycle method.
    mWrapped = _createWrapped();
  }

} // end of class PagingTagWrapper
