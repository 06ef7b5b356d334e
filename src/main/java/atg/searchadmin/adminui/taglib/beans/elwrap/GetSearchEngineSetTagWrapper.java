package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSearchEngineSetTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adapts GetSearchEngineSetTag to expression attributes. hostId, var and count are stored as text
 * and evaluated in doStartTag.
 */
public class GetSearchEngineSetTagWrapper
implements IterationTag, Serializable
{

  //-------------------------------------
  public GetSearchEngineSetTagWrapper () {
    //NO-OP
  }

  /**
   * This runs before subclass field initializers, so an override of _createWrapped must not read
   * subclass fields.
   */
  protected GetSearchEngineSetTag mWrapped = _createWrapped ();
  //-------------------------------------
  /**
   * The _createWrapped () method returns a new instance
   * of the class used by this <code>GetSearchEngineSetTagWrapper</code> to
   * provide basic tag functionality.
   * <p>This method should be overridden by other tag that need to implement the basic
   * tag functionality with a different tag object.  The replacement tag class
   * must extend the base tag object for this tag (<code>GetSearchEngineSetTag</code>).</p>
   * @return the tag object.
   */
  protected GetSearchEngineSetTag _createWrapped () {
    return new GetSearchEngineSetTag ();
  } // end _createWrapped
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Maps keys 0 to 2 to raw expressions. It is null until a setter runs and reset to null by
   * release.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
  /**
   * These keys must stay distinct and each must have a case in evaluateExpressions, or the
   * attribute is ignored.
   */
  final static int HOSTID = 0;
  final static int VAR = 1;
  final static int COUNT = 2;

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
    // Evaluating first ensures the wrapped tag starts with resolved attribute values. The stored
    // expressions survive until release, so they are re-evaluated on reuse.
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
    // The wrapper is reset before the wrapped tag, which is kept and released in turn.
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
   * the following setters store expressions that are evaluated in doStartTag
   */
  public void setHostId (java.lang.String pHostId) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    // Repeating an attribute overwrites the stored expression for that key.
    mIdToValue.put (NumberTable.getInteger (HOSTID), pHostId);
  }
  public void setVar (java.lang.String pVar) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put (NumberTable.getInteger (VAR), pVar);
  }
  public void setCount (java.lang.String pCount) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put (NumberTable.getInteger (COUNT), pCount);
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
    // When no attribute was set, the wrapped tag's existing values are left untouched.
    if (mIdToValue == null)
      return;
    // HashMap order is unspecified, so the three setters may run in any order.
    Iterator it = mIdToValue.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      int propNum = ((Integer) entry.getKey()).intValue()
;
      switch (propNum) {
        case HOSTID:
        mWrapped.setHostId ((java.lang.String) ExpressionEvaluatorManager.evaluate ("hostId", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case VAR:
        mWrapped.setVar ((java.lang.String) ExpressionEvaluatorManager.evaluate ("var", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case COUNT:
        // count is evaluated to a String, not a number, and passed on as text.
        mWrapped.setCount ((java.lang.String) ExpressionEvaluatorManager.evaluate ("count", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        default:
      } // end switch
    } // end while
  }

} // end class GetSearchEngineSetTagWrapper
