package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSAOSetsByActiveProjectTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adapts GetSAOSetsByActiveProjectTag so that var may be an expression, evaluated in doStartTag
 * and passed on as a String.
 */
public class GetSAOSetsByActiveProjectTagWrapper
implements IterationTag, Serializable
{

  //-------------------------------------
  public GetSAOSetsByActiveProjectTagWrapper () {
    //NO-OP
  }

  /**
   * This runs during construction, before subclass field initializers, so an override must not
   * rely on them.
   */
  protected GetSAOSetsByActiveProjectTag mWrapped = _createWrapped ();
  //-------------------------------------
  /**
   * The _createWrapped () method returns a new instance
   * of the class used by this <code>GetSAOSetsByActiveProjectTagWrapper</code> to
   * provide basic tag functionality.
   * <p>This method should be overridden by other tag that need to implement the basic
   * tag functionality with a different tag object.  The replacement tag class
   * must extend the base tag object for this tag (<code>GetSAOSetsByActiveProjectTag</code>).</p>
   * @return the tag object.
   */
  protected GetSAOSetsByActiveProjectTag _createWrapped () {
    return new GetSAOSetsByActiveProjectTag ();
  } // end _createWrapped
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Holds the unevaluated var expression under key 0. It is null until setVar is called and again
   * after release.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
  /**
   * This is the only key. Adding an attribute needs a new distinct key and a matching case in
   * evaluateExpressions.
   */
  final static int VAR = 0;

  //-------------------------------------
  // generic methods that all JSP tags must have, or are really common.
  //-------------------------------------
  public int doAfterBody ()
    throws JspException
  {
    return mWrapped.doAfterBody ();
  }
  //-------------------------------------
  public int doEndTag ()
    throws JspException
  {
    return mWrapped.doEndTag ();
  }
  //-------------------------------------
  public int doStartTag ()
    throws JspException
  {
    // The expression is resolved before the wrapped tag starts, and again on each later start
    // until release.
    evaluateExpressions ();
    return mWrapped.doStartTag ();
  }
  //-------------------------------------
  public Tag getParent ()
  {
    return mWrapped.getParent ();
  }
  //-------------------------------------
  public void release ()
  {
    // This clears the stored expression and the page context. The wrapped tag object itself is
    // reused.
    initWrapper ();
    mWrapped.release ();
  }

  public void setPageContext (PageContext pPageContext)
  {
    // The context is kept for evaluation, but the field is transient. After deserialization it
    // stays null until this is called again.
    mPageContext_ = pPageContext;
    mWrapped.setPageContext (pPageContext);
  }
  //-------------------------------------
  public void setParent (Tag pParent)
  {
    mWrapped.setParent (pParent);
  }
  //-------------------------------------
  /*
   * the following setter stores an expression that is evaluated in doStartTag
   */
  public void setVar (java.lang.String pVar) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    // A second call replaces the first expression.
    mIdToValue.put (NumberTable.getInteger (VAR), pVar);
  }

  //-------------------------------------
  /*
   * resets the wrapper state when it is released for recycling.
   */
  private void initWrapper () {
    mPageContext_ = null;
    mIdToValue = null;
  }
  //-------------------------------------
  private void evaluateExpressions () throws JspException {
    PageContext pageContext = mPageContext_;
    // If var was never set, nothing is evaluated and the wrapped tag keeps its current value.
    if (mIdToValue == null)
      return;
    Iterator it = mIdToValue.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      int propNum = ((Integer) entry.getKey()).intValue()
;
      switch (propNum) {
        case VAR:
        mWrapped.setVar ((java.lang.String) ExpressionEvaluatorManager.evaluate ("var", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        default:
      } // end switch
    } // end while
  }

} // end class GetSAOSetsByActiveProjectTagWrapper
