package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetRecentSyncTasksTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adapts GetRecentSyncTasksTag to attributes given as expression strings. The setters only record
 * the raw text, and doStartTag evaluates it and passes the typed result to the wrapped tag.
 */
public class GetRecentSyncTasksTagWrapper
implements IterationTag, Serializable
{

  //-------------------------------------
  public GetRecentSyncTasksTagWrapper () {
    //NO-OP
  }

  /**
   * This initializer runs during construction, before any subclass field initializers. An override
   * of _createWrapped must therefore not depend on subclass state.
   */
  protected GetRecentSyncTasksTag mWrapped = _createWrapped ();
  //-------------------------------------
  /**
   * The _createWrapped () method returns a new instance
   * of the class used by this <code>GetRecentSyncTasksTagWrapper</code> to
   * provide basic tag functionality.
   * <p>This method should be overridden by other tag that need to implement the basic
   * tag functionality with a different tag object.  The replacement tag class
   * must extend the base tag object for this tag (<code>GetRecentSyncTasksTag</code>).</p>
   * @return the tag object.
   */
  protected GetRecentSyncTasksTag _createWrapped () {
    return new GetRecentSyncTasksTag ();
  } // end _createWrapped
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Maps an attribute key to its unevaluated expression. It is null until the first setter call
   * and again after release, and unlike the page context it is serialized.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
  /**
   * These are keys into mIdToValue. Each must be distinct and have a matching case in
   * evaluateExpressions, or its value is silently ignored.
   */
  final static int PROJECTID = 0;
  final static int RECENTSYNCTASKID = 1;
  final static int VAR = 2;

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
    // Evaluation must come first so the wrapped tag starts with resolved values. The expressions
    // are kept, so a reused instance evaluates them again on every start.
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
    // Wrapper state is cleared first. The same wrapped tag object stays in place and is released
    // next.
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
  public void setProjectId (java.lang.String pProjectId) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    // Setting the attribute again replaces the earlier expression stored under key 0.
    mIdToValue.put (NumberTable.getInteger (PROJECTID), pProjectId);
  }
  public void setRecentSyncTaskId (java.lang.String pRecentSyncTaskId) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put (NumberTable.getInteger (RECENTSYNCTASKID), pRecentSyncTaskId);
  }
  public void setVar (java.lang.String pVar) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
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
    // No attribute was set, so the wrapped tag keeps the values it already had.
    if (mIdToValue == null)
      return;
    // HashMap has no fixed order, so the wrapped setters must not rely on being called in
    // attribute order.
    Iterator it = mIdToValue.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      int propNum = ((Integer) entry.getKey()).intValue()
;
      switch (propNum) {
        case RECENTSYNCTASKID:
        // The evaluator receives the attribute name, the expected type and this tag. Its result is
        // cast to String before it is passed on.
        mWrapped.setRecentSyncTaskId ((java.lang.String) ExpressionEvaluatorManager.evaluate ("recentSyncTaskId", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case PROJECTID:
        mWrapped.setProjectId ((java.lang.String) ExpressionEvaluatorManager.evaluate ("projectId", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        case VAR:
        mWrapped.setVar ((java.lang.String) ExpressionEvaluatorManager.evaluate ("var", (java.lang.String)entry.getValue(), java.lang.String.class, this, pageContext));
        break;
        default:
      } // end switch
    } // end while
  }

} // end class GetRecentSyncTasksTagWrapper
