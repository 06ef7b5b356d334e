package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSearchEnvRollbackIndexTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adapts GetSearchEnvRollbackIndexTag to expression attributes. Three String attributes are
 * deferred to doStartTag, and searchEnvironments is deferred only when given as a String.
 */
public class GetSearchEnvRollbackIndexTagWrapper
implements IterationTag, Serializable
{

  //-------------------------------------
  public GetSearchEnvRollbackIndexTagWrapper () {
    //NO-OP
  }

  /**
   * This executes before subclass field initializers, so an override of _createWrapped must not
   * rely on subclass state.
   */
  protected GetSearchEnvRollbackIndexTag mWrapped = _createWrapped ();
  //-------------------------------------
  /**
   * The _createWrapped () method returns a new instance
   * of the class used by this <code>GetSearchEnvRollbackIndexTagWrapper</code> to
   * provide basic tag functionality.
   * <p>This method should be overridden by other tag that need to implement the basic
   * tag functionality with a different tag object.  The replacement tag class
   * must extend the base tag object for this tag (<code>GetSearchEnvRollbackIndexTag</code>).</p>
   * @return the tag object.
   */
  protected GetSearchEnvRollbackIndexTag _createWrapped () {
    return new GetSearchEnvRollbackIndexTag ();
  } // end _createWrapped
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Holds raw expressions under keys 0 to 3. It is null until a deferred setter runs and again
   * after release.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
  /**
   * Each key needs a distinct value and a case in evaluateExpressions. An unmatched key hits the
   * default branch and is lost.
   */
  final static int VARSEARCHENVLIST = 0;
  final static int VARSYNCTASKINFO = 1;
  final static int SYNCTASKID = 2;
  final static int SEARCHENVIRONMENTS = 3;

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
    // Evaluation runs before the wrapped tag starts. It repeats on every start until release,
    // because the map is not cleared.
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
    // Only the wrapper's own state is reset. The wrapped tag instance is kept and released next.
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
  public void setVarSearchEnvList (java.lang.String pVarSearchEnvList) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put (NumberTable.getInteger (VARSEARCHENVLIST), pVarSearchEnvList);
  }
  public void setVarSyncTaskInfo (java.lang.String pVarSyncTaskInfo) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put (NumberTable.getInteger (VARSYNCTASKINFO), pVarSyncTaskInfo);
  }
  public void setSyncTaskId (java.lang.String pSyncTaskId) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put (NumberTable.getInteger (SYNCTASKID), pSyncTaskId);
  }
  public void  setSearchEnvironments (Object pSearchEnvironments) throws JspException {
    // A value that is not a String is used as is. It is coerced to java.util.List and set on the
    // wrapped tag immediately, bypassing mIdToValue.
    if (pSearchEnvironments instanceof String == false) {
      mWrapped.setSearchEnvironments ((java.util.List)ExpressionEvaluatorManager.coerce (pSearchEnvironments, java.util.List.class));
      return;      
    }
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    // A String is stored as an expression and evaluated to a List in doStartTag.
    mIdToValue.put (NumberTable.getInteger (SEARCHENVIRONMENTS), pSearchEnvironments);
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
    // Iteration order is unspecified, so the four wrapped setters can run in any order.
    Iterator it = mIdToValue.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      int propNum = ((Integer) entry.getKey()).intValue()
;
      switch (propNum) {
        case VARSEARCHENVLIST:
        mWrapped.setVarSearchEnvList ((java.lang.String) ExpressionEvaluatorManager.evaluate ("varSearchEnvList", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case VARSYNCTASKINFO:
        mWrapped.setVarSyncTaskInfo ((java.lang.String) ExpressionEvaluatorManager.evaluate ("varSyncTaskInfo", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case SYNCTASKID:
        mWrapped.setSyncTaskId ((java.lang.String) ExpressionEvaluatorManager.evaluate ("syncTaskId", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case SEARCHENVIRONMENTS:
        // This expression must yield a List, since the result is requested as java.util.List.
        mWrapped.setSearchEnvironments ((java.util.List) ExpressionEvaluatorManager.evaluate ("searchEnvironments", (java.lang.String)entry.getValue(), java.util.List.class, this, pageContext));
        break;
        default:
      } // end switch
    } // end while
  }

} // end class GetSearchEnvRollbackIndexTagWrapper
