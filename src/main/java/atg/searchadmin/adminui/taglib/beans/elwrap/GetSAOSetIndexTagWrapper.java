package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSAOSetIndexTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adapts GetSAOSetIndexTag to expression attributes. Strings are stored and evaluated in
 * doStartTag, and other saoSet values go straight to the wrapped tag.
 */
public class GetSAOSetIndexTagWrapper
implements IterationTag, Serializable
{

  //-------------------------------------
  public GetSAOSetIndexTagWrapper () {
    //NO-OP
  }

  /**
   * This runs before subclass field initializers, so an override of _createWrapped must not use
   * subclass state.
   */
  protected GetSAOSetIndexTag mWrapped = _createWrapped ();
  //-------------------------------------
  /**
   * The _createWrapped () method returns a new instance
   * of the class used by this <code>GetSAOSetIndexTagWrapper</code> to
   * provide basic tag functionality.
   * <p>This method should be overridden by other tag that need to implement the basic
   * tag functionality with a different tag object.  The replacement tag class
   * must extend the base tag object for this tag (<code>GetSAOSetIndexTag</code>).</p>
   * @return the tag object.
   */
  protected GetSAOSetIndexTag _createWrapped () {
    return new GetSAOSetIndexTag ();
  } // end _createWrapped
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Holds unevaluated expressions by key. It is null until a String attribute is set and again
   * after release.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
  /**
   * Each key must be unique and handled in evaluateExpressions. An unmatched key falls to the
   * default branch and is dropped.
   */
  final static int VAR = 0;
  final static int SAOSET = 1;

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
    // The wrapped tag must see evaluated values before its own start logic runs.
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
    // Only wrapper state is reset here. The wrapped tag object is kept and released after.
    initWrapper ();
    mWrapped.release ();
  }

  public void setPageContext (PageContext pPageContext)
  {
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
   * the following setters store expressions that are evaluated in doStartTag;
   * non-string values are coerced and passed on directly
   */
  public void setVar (java.lang.String pVar) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put (NumberTable.getInteger (VAR), pVar);
  }
  public void  setSaoSet (Object pSaoSet) throws JspException {
    // A value that is not a String is treated as already evaluated. It is coerced to
    // TextProcessingOptionsSet and set at once, and it never enters mIdToValue.
    if (pSaoSet instanceof String == false) {
      mWrapped.setSaoSet ((atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet)ExpressionEvaluatorManager.coerce (pSaoSet, atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet.class));
      return;      
    }
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    // A String is taken as an expression and resolved later, in doStartTag.
    mIdToValue.put (NumberTable.getInteger (SAOSET), pSaoSet);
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
    if (mIdToValue == null)
      return;
    // Iteration order is unspecified, so var and saoSet may reach the wrapped tag in either order.
    Iterator it = mIdToValue.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      int propNum = ((Integer) entry.getKey()).intValue()
;
      switch (propNum) {
        case VAR:
        mWrapped.setVar ((java.lang.String) ExpressionEvaluatorManager.evaluate ("var", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case SAOSET:
        // This expression is evaluated to a TextProcessingOptionsSet rather than a String.
        mWrapped.setSaoSet ((atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet) ExpressionEvaluatorManager.evaluate ("saoSet", (java.lang.String)entry.getValue(), atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet.class, this, pageContext));
        break;
        default:
      } // end switch
    } // end while
  }

} // end class GetSAOSetIndexTagWrapper
