/*
 * Lets a page set the varCurrent and projectId attributes of a GetSynchronizationProjectStatusTag
 * as expressions. The setters record the raw strings under keys 0 and 1 in a map that is created
 * on first use. At doStartTag the strings are evaluated against the saved page context, and the
 * String results are passed to the wrapped tag before its start method runs. release resets the
 * map and context, and every other lifecycle call is forwarded unchanged.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSynchronizationProjectStatusTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL Wrapper Class */
public class GetSynchronizationProjectStatusTagWrapper 
implements IterationTag, Serializable
{
  //-------------------------------------
  /**
   * Constructor
   **/
  public GetSynchronizationProjectStatusTagWrapper() 
  {
    // The wrapped tag is the only object whose setters receive evaluated values.
    mWrapped = _createWrapped();
  }

  protected GetSynchronizationProjectStatusTag _createWrapped()
  {
    return new GetSynchronizationProjectStatusTag();
  }

  @Override
  public int doAfterBody() 
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  @Override
  public int doEndTag() 
    throws JspException
  {
    return mWrapped.doEndTag();
  }

  @Override
  public int doStartTag() 
    throws JspException
  {
    // setPageContext must precede this call, since evaluation reads the saved context.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  @Override
  public Tag getParent() 
  {
    return mWrapped.getParent();
  }

  @Override
  public void release() 
  {
    // The wrapper's map and context are nulled first, so a later use starts with no recorded
    // attributes.
    initWrapper();
    mWrapped.release();
  }

  @Override
  public void setPageContext(PageContext pPageContext) 
  {
    // Also kept locally, because the wrapped tag's copy is not read here.
    pageContext = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  @Override
  public void setParent(Tag pParent) 
  {
    mWrapped.setParent(pParent);
  }

  public void setVarCurrent(String pVarCurrent)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 0 stands for varCurrent, not var; its evaluated String goes to setVarCurrent.
  mIdToValue.put(NumberTable.getInteger(0), pVarCurrent);
  
  }

  public void setProjectId(String pProjectId)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 1 routes to setProjectId; a repeated call replaces the stored string.
  mIdToValue.put(NumberTable.getInteger(1), pProjectId);
  
  }

  //-------------------------------------

  private void initWrapper() 
  {
    pageContext = null;
    mIdToValue = null;
  }

  //-------------------------------------

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = this.pageContext;
    // Returns without touching the wrapped tag when no attribute was recorded.
    if (mIdToValue == null) { return; }
    Set<Map.Entry<Integer, String>> entrySet = mIdToValue.entrySet();
    // Iteration follows the map, so the two setters run in HashMap order.
    for (Map.Entry<Integer, String> entry : entrySet) {
      switch (entry.getKey()) {
      case 0: //   varCurrent   type: String
        {
          mWrapped.setVarCurrent( (String) ExpressionEvaluatorManager.evaluate("varCurrent", entry.getValue(), java.lang.String.class, this, pageContext));
          break;
        }
      case 1: //   projectId   type: String
        {
          mWrapped.setProjectId( (String) ExpressionEvaluatorManager.evaluate("projectId", entry.getValue(), java.lang.String.class, this, pageContext));
          break;
        }
      } // switch: key
    } // for
  }

  //-------------------------------------
    
  private static final long serialVersionUID = 1L; 

  //-------------------------------------
  /**
   * Member variables 
   **/
   protected GetSynchronizationProjectStatusTag mWrapped;
   /**
    * Transient; not written when the wrapper is serialized.
    */
   transient PageContext pageContext;
   /**
    * Keys 0 and 1 map to varCurrent and projectId; null after release.
    */
   HashMap mIdToValue;
}
