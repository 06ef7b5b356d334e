/*
 * Lets ParamTag attributes be given as JSP EL expressions. Lifecycle calls go straight to a
 * wrapped ParamTag. String attribute values are instead held in mIdToValue under small Integer ids
 * and evaluated only in doStartTag. Evaluation uses the page context saved by setPageContext, so
 * the container must call setPageContext and the attribute setters before doStartTag. release
 * clears the saved context and pending expressions, then releases the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.ui.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.ui.ParamTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Declares BodyTag and IterationTag so the container drives it with the same body callbacks
 * ParamTag would get; each one is forwarded unchanged to mWrapped.
 */
public class ParamTagWrapper
  implements BodyTag, IterationTag, Serializable 
{

  //-------------------------------------
  /**
   * Wrapped tag.
   */
  protected ParamTag mWrapped = _createWrapped();

  //-------------------------------------
  /**
   * Page context.  Used during setPageContext and release.
   */
  transient PageContext mPageContext_;

  //-------------------------------------
  /**
   * Map of expression ids to expression values.
   */
  HashMap mIdToValue;

  /**
   * mPageContext_ is transient, so after deserialization it is null until setPageContext runs
   * again.
   */
  private static final long serialVersionUID = 1L;

  //-------------------------------------
  protected ParamTag _createWrapped()
  {
    // This is called from the mWrapped field initializer. A subclass override therefore runs
    // before that subclass's own fields are initialized, and must not rely on them.
    return new ParamTag();
  }

  //-------------------------------------
  //
  // Tag Interface methods
  //

  //---------------------------------------------------------------------
  /**
   * The full doAfterBody method.
   */
  public int doAfterBody ()
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  //---------------------------------------------------------------------
  /**
   * The full doEndTag method.
   */
  public int doEndTag ()
    throws JspException
  {
    return mWrapped.doEndTag();
  }

  //---------------------------------------------------------------------
  /**
   * The full doInitBody method.
   */
  public void doInitBody ()
    throws JspException
  {
    mWrapped.doInitBody();
  }

  //---------------------------------------------------------------------
  /**
   * The full doStartTag method.
   */
  public int doStartTag ()
    throws JspException
  {
    evaluateExpressions();
    // Expressions are applied first so the wrapped doStartTag already sees evaluated name and
    // value.
    return mWrapped.doStartTag();
  }

  //---------------------------------------------------------------------
  /**
   * The full getParent method.
   */
  public Tag getParent ()
  {
    return mWrapped.getParent();
  }

  //---------------------------------------------------------------------
  /**
   * The full release method.
   */
  public void release ()
  {
    // Clearing first drops the pending expressions, so a reused instance does not evaluate
    // attributes left from its previous use.
    initWrapper();
    mWrapped.release();
  }

  //---------------------------------------------------------------------
  /**
   * The full setBodyContent method.
   */
  public void setBodyContent (BodyContent pBodyContent)
  {
    mWrapped.setBodyContent(pBodyContent);
  }

  //---------------------------------------------------------------------
  /**
   * The full setPageContext method.
   */
  public void setPageContext (PageContext pPageContext)
  {
    // Saved for evaluateExpressions, which runs later in doStartTag.
    mPageContext_ = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  //---------------------------------------------------------------------
  /**
   * The full setParent method.
   */
  public void setParent (Tag pTag)
  {
    mWrapped.setParent(pTag);
  }

  //-------------------------------------
  //
  // Tag interface methods
  //

  // name
  //---------------------------------------------------------------------
  public void setName (String pName)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    // name is always deferred, even a String with no expression syntax, and is passed through the
    // evaluator at doStartTag; a second call replaces the entry under id 0.
    mIdToValue.put(NumberTable.getInteger(0),
    pName);
  }

  // value
  //---------------------------------------------------------------------
  public void setValue (Object pValue)
  {
    // Only a String counts as an expression; any other object, including null, goes straight to
    // the wrapped tag. For example, an Integer 5 is set at once, while "${x}" waits for
    // doStartTag.
    if (!(pValue instanceof String)) {
      mWrapped.setValue(pValue);
      return;
    }
    
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    
    mIdToValue.put(NumberTable.getInteger(1),
    pValue);
  }

  //-------------------------------------
  //
  // Utility methods
  //

  //---------------------------------------------------------------------
  /**
   * Initialize the wrapper part of this wrapper.
   */
  private void initWrapper ()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  //---------------------------------------------------------------------
  /**
   * Evaluate the EL expressions, and set them in the wrapped version.
   */
  private void evaluateExpressions ()
    throws JspException
  {
    PageContext pageContext = mPageContext_;
    // Nothing is pending when no deferred setter ran since creation or release.
    if (mIdToValue == null)
      return;
    
    // HashMap iteration order is unspecified, so name and value may reach the wrapped tag in
    // either order.
    for (Iterator iter = mIdToValue.entrySet().iterator();
      iter.hasNext();
    ) {
      Map.Entry entry = (Map.Entry) iter.next();
      
      // Keys are the ids used by the setters: 0 is name and 1 is value. An id with no case would
      // be skipped silently.
      switch(((Integer) entry.getKey()).intValue()) {
      case 0: // name
        mWrapped.setName((String)
          ExpressionEvaluatorManager.evaluate(
            "name",
            (String) entry.getValue(),
            java.lang.String.class,
            this,
            pageContext));
        break;
      case 1: // value
        // Evaluated as Object, so the result is handed to ParamTag.setValue with whatever type the
        // expression yields.
        mWrapped.setValue((Object)
          ExpressionEvaluatorManager.evaluate(
            "value",
            (String) entry.getValue(),
            java.lang.Object.class,
            this,
            pageContext));
        break;
      }
    }
  }
}
