package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSearchEnvironmentStatusTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adapts GetSearchEnvironmentStatusTag so that var and environmentId may be expressions, evaluated
 * in doStartTag and passed on as Strings.
 */
public class GetSearchEnvironmentStatusTagWrapper
implements IterationTag, Serializable
{

  //-------------------------------------
  public GetSearchEnvironmentStatusTagWrapper () {
    //NO-OP
  }

  /**
   * This runs during construction, before subclass field initializers, so an override must not
   * depend on them.
   */
  protected GetSearchEnvironmentStatusTag mWrapped = _createWrapped ();
  //-------------------------------------
  /**
   * The _createWrapped () method returns a new instance
   * of the class used by this <code>GetSearchEnvironmentStatusTagWrapper</code> to
   * provide basic tag functionality.
   * <p>This method should be overridden by other tag that need to implement the basic
   * tag functionality with a different tag object.  The replacement tag class
   * must extend the base tag object for this tag (<code>GetSearchEnvironmentStatusTag</code>).</p>
   * @return the tag object.
   */
  protected GetSearchEnvironmentStatusTag _createWrapped () {
    return new GetSearchEnvironmentStatusTag ();
  } // end _createWrapped
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Maps key 0 or 1 to a raw expression. It is null until a setter runs and reset by release.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
  /**
   * These keys must differ and each needs a matching case in evaluateExpressions.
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
    // Attribute values are resolved before the wrapped tag's start logic, and again on each reuse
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
    // The wrapper state is cleared, then the same wrapped tag is released.
    initWrapper ();
    mWrapped.release ();
  }

  public void setPageContext (PageContext pPageContext)
  {
    // The field is transient. After deserialization it remains null until the container calls this
    // again.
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
    // Calling a setter twice keeps only the latest expression.
    mIdToValue.put (NumberTable.getInteger (VAR), pVar);
  }
  public void setEnvironmentId (java.lang.String pEnvironmentId) {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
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
    // With no attributes set, nothing is evaluated and the wrapped tag keeps its values.
    if (mIdToValue == null)
      return;
    // HashMap order is unspecified, so var and environmentId may be applied in either order.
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

} // end class GetSearchEnvironmentStatusTagWrapper
