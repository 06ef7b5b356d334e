/*
 * Wraps an InitializeFormHandlerTag so that its handler attribute can be either a form handler
 * object or an EL expression. setHandler coerces a non-String at once and passes it to the wrapped
 * tag, but stores a String under key 0 for evaluation in doStartTag. addParam is forwarded so
 * nested parameter tags that find this wrapper as a ParamCollector reach the wrapped tag. release
 * resets the wrapper's state before releasing the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.ui.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.formhandlers.SearchAdminFormHandler;
import atg.searchadmin.adminui.taglib.ui.InitializeFormHandlerTag;
import atg.searchadmin.adminui.taglib.ui.ParamCollector;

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
 * This class defines a InitializeFormHandlerTagWrapper
 */
public class InitializeFormHandlerTagWrapper implements ParamCollector,
    BodyTag, IterationTag, Serializable {

  // ---------------------------------------
  //
  // member variables
  //
  // ---------------------------------------

  protected InitializeFormHandlerTag mWrapped;
  /**
   * Transient; setPageContext must run before doStartTag so that a stored handler expression can
   * be evaluated.
   */
  transient PageContext mPageContext_;
  /**
   * Holds only a String handler expression under key 0; null when no String handler was set.
   */
  HashMap mIdToValue;

  // ---------------------------------------

  protected InitializeFormHandlerTag _createWrapped() {
    return new InitializeFormHandlerTag();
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
    // A deferred handler expression is resolved before the wrapped tag starts.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  @Override
  public Tag getParent() {
    return mWrapped.getParent();
  }

  @Override
  public void release() {
    initWrapper();
    // Dropping the stored expression keeps a reused handler from evaluating an earlier one.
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

  public void setHandler(Object handler) throws JspException {
    // A non-String value is coerced to SearchAdminFormHandler and set right away. If a String was
    // stored earlier, it stays in the map and replaces this handler in doStartTag.
    if (!(handler instanceof String))
      mWrapped.setHandler((SearchAdminFormHandler) ExpressionEvaluatorManager
          .coerce(handler, SearchAdminFormHandler.class));
    else {
      if (mIdToValue == null)
        mIdToValue = new HashMap();
      // Strings are treated as expressions and resolved later against the page context.
      mIdToValue.put(NumberTable.getInteger(0), handler);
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
    for (Map.Entry entry : (Set<Map.Entry>) mIdToValue.entrySet()) {
      switch (((Integer) entry.getKey()).intValue()) {
      case 0:
        // The expression must evaluate to a SearchAdminFormHandler, the type passed to the
        // evaluator.
        mWrapped.setHandler((SearchAdminFormHandler) ExpressionEvaluatorManager
            .evaluate("handler", (String) entry.getValue(),
                SearchAdminFormHandler.class, this, pageContext));
        break;
      }
    }

  }

  @Override
  public void addParam(String name, Object value) {
    // Parameters go directly to the wrapped tag; this wrapper stores none itself.
    mWrapped.addParam(name, value);
  }

  // -----------------------------------
  private static final long serialVersionUID = 1L;

  // constructor
  public InitializeFormHandlerTagWrapper() {
    // The wrapped tag is built once and serves every forwarded call.
    mWrapped = _createWrapped();
  }

} // end of class InitializeFormHandlerTagWrapper
