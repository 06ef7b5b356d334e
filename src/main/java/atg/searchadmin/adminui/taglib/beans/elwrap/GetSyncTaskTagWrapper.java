/*
 * Makes the var and taskId attributes of a GetSyncTaskTag accept expressions by evaluating them at
 * tag start. The setters store each raw string in mIdToValue under key 0 or 1. doStartTag
 * evaluates the stored strings against the PageContext that setPageContext saved, hands the String
 * results to the wrapped tag, and returns that tag's own doStartTag result. All other lifecycle
 * calls only forward to the wrapped tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSyncTaskTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL Wrapper Class */
public class GetSyncTaskTagWrapper 
implements IterationTag, Serializable
{
  //-------------------------------------
  /**
   * Constructor
   **/
  public GetSyncTaskTagWrapper() 
  {
    // The wrapped tag is built eagerly, so parent and context calls can be forwarded before any
    // attribute is set.
    mWrapped = _createWrapped();
  }

  protected GetSyncTaskTag _createWrapped()
  {
    return new GetSyncTaskTag();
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
    // Stored expressions are resolved first so the wrapped tag starts with concrete values.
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
    // Clears the recorded expressions and the context before the wrapped tag releases its own
    // state.
    initWrapper();
    mWrapped.release();
  }

  @Override
  public void setPageContext(PageContext pPageContext) 
  {
    // Saved here because ExpressionEvaluatorManager.evaluate needs it during doStartTag.
    pageContext = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  @Override
  public void setParent(Tag pParent) 
  {
    // Forwarded only; this wrapper keeps no parent of its own.
    mWrapped.setParent(pParent);
  }

  public void setVar(String pVar)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 0 is matched by the var case; a second call overwrites the first string.
  mIdToValue.put(NumberTable.getInteger(0), pVar);
  
  }

  public void setTaskId(String pTaskId)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 1 is matched by the taskId case; for example, "${param.task}" is stored now and resolved
  // at start.
  mIdToValue.put(NumberTable.getInteger(1), pTaskId);
  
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
    // No stored attributes means the wrapped tag's setters are not called.
    if (mIdToValue == null) { return; }
    Set<Map.Entry<Integer, String>> entrySet = mIdToValue.entrySet();
    // Visits entries in HashMap order, not in the order the setters ran.
    for (Map.Entry<Integer, String> entry : entrySet) {
      switch (entry.getKey()) {
      case 0: //   var   type: String
        {
          mWrapped.setVar( (String) ExpressionEvaluatorManager.evaluate("var", entry.getValue(), java.lang.String.class, this, pageContext));
          break;
        }
      case 1: //   taskId   type: String
        {
          mWrapped.setTaskId( (String) ExpressionEvaluatorManager.evaluate("taskId", entry.getValue(), java.lang.String.class, this, pageContext));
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
   protected GetSyncTaskTag mWrapped;
   /**
    * Transient, so it is null after deserialization until setPageContext is called.
    */
   transient PageContext pageContext;
   /**
    * Null until the first setter call; keys 0 and 1 map to var and taskId.
    */
   HashMap mIdToValue;
}
