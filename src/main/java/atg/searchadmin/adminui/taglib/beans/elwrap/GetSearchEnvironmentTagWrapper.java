package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSearchEnvironmentTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adapts GetSearchEnvironmentTag to expression attributes. var and environmentId are stored as
 * text and evaluated to Strings in doStartTag.
 */
public class GetSearchEnvironmentTagWrapper
implements IterationTag, Serializable
{

  //-------------------------------------
  public GetSearchEnvironmentTagWrapper () {
    //NO-OP
  }

  /**
   * This runs before subclass field initializers, so an override of _createWrapped must not read
   * subclass fields.
   */
  protected GetSearchEnvironmentTag mWrapped = _createWrapped ();
  //-------------------------------------
  /**
   * The _createWrapped () method returns a new instance
   * of the class used by this <code>GetSearchEnvironmentTagWrapper</code> to
   * provide basic tag functionality.
   * <p>This method should be overridden by other tag that need to implement the basic
   * tag functionality with a different tag object.  The replacement tag class
   * must extend the base tag object for this tag (<code>GetSearchEnvironmentTag</code>).</p>
   * @return the tag object.
   */
  protected GetSearchEnvironmentTag _createWrapped () {
    return new GetSearchEnvironmentTag ();
  } // end _createWrapped
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Holds the raw expressions by key. It is null before any setter call and after release.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
  /**
   * Each key must be unique and handled in evaluateExpressions, or its value is silently skipped.
   */
  final static int VAR = 0;
  final static int ENVIRONMENTID = 1;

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
    // The wrapped tag must receive evaluated values before it starts. The stored expressions are
    // evaluated again on every reuse.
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
    // This resets the wrapper first. The wrapped tag object is kept and released afterwards.
    initWrapper ();
    mWrapped.release ();
  }

  public void setPageContext (PageContext pPageContext)
  {
    // The context is needed for evaluation but is transient, so it is null after deserialization
    // until this runs again.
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
   * the following setters store expressions that are evaluated in doStartTag
   */
  public void setVar (java.lang.String pVar) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put (NumberTable.getInteger (VAR), pVar);
  }
  public void setEnvironmentId (java.lang.String pEnvironmentId) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    // A repeated attribute overwrites the earlier expression under key 1.
    mIdToValue.put (NumberTable.getInteger (ENVIRONMENTID), pEnvironmentId);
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
    // No attribute was set, so the wrapped tag is left as it was.
    if (mIdToValue == null)
      return;
    // Because HashMap order is unspecified, the wrapped setters cannot rely on call order.
    Iterator it = mIdToValue.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      int propNum = ((Integer) entry.getKey()).intValue()
;
      switch (propNum) {
        case VAR:
        mWrapped.setVar ((java.lang.String) ExpressionEvaluatorManager.evaluate ("var", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case ENVIRONMENTID:
        mWrapped.setEnvironmentId ((java.lang.String) ExpressionEvaluatorManager.evaluate ("environmentId", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        default:
      } // end switch
    } // end while
  }

} // end class GetSearchEnvironmentTagWrapper
