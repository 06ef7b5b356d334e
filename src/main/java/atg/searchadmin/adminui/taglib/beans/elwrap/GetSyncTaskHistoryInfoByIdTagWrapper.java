/*
 * Wraps a GetSyncTaskHistoryInfoByIdTag so that its var, taskId and projectId attributes can be
 * written as expressions. Each setter records its raw string in mIdToValue under key 0, 1 or 2.
 * doStartTag resolves the recorded strings with ExpressionEvaluatorManager, using the saved
 * PageContext and this wrapper as the tag, and passes each String to the wrapped tag before
 * delegating to it. release drops the recorded strings and the context, then releases the wrapped
 * tag.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSyncTaskHistoryInfoByIdTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL Wrapper Class */
public class GetSyncTaskHistoryInfoByIdTagWrapper 
implements IterationTag, Serializable
{
  //-------------------------------------
  /**
   * Constructor
   **/
  public GetSyncTaskHistoryInfoByIdTagWrapper() 
  {
    // The constructor fixes the wrapped instance; no setter replaces it later.
    mWrapped = _createWrapped();
  }

  protected GetSyncTaskHistoryInfoByIdTag _createWrapped()
  {
    return new GetSyncTaskHistoryInfoByIdTag();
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
    // Each doStartTag evaluates anew, so an expression that depends on page state can give a
    // different value on each start.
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
    // Without this reset, strings recorded for an earlier use would be evaluated again on the next
    // start.
    initWrapper();
    mWrapped.release();
  }

  @Override
  public void setPageContext(PageContext pPageContext) 
  {
    // This field is read by evaluateExpressions, so the container must call this before
    // doStartTag.
    pageContext = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  @Override
  public void setParent(Tag pParent) 
  {
    mWrapped.setParent(pParent);
  }

  public void setVar(String pVar)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  mIdToValue.put(NumberTable.getInteger(0), pVar);
  
  }

  public void setTaskId(String pTaskId)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 1 is the taskId slot; a second call overwrites the first string.
  mIdToValue.put(NumberTable.getInteger(1), pTaskId);
  
  }

  public void setProjectId(String pProjectId)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 2 routes to setProjectId; for example, "${project}" is stored unchanged here and its
  // String value reaches the wrapped tag only at start.
  mIdToValue.put(NumberTable.getInteger(2), pProjectId);
  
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
    // A null map means no attributes were given, so nothing is evaluated or set.
    if (mIdToValue == null) { return; }
    Set<Map.Entry<Integer, String>> entrySet = mIdToValue.entrySet();
    // Entries are processed in map iteration order, so the three setters may run in any order.
    for (Map.Entry<Integer, String> entry : entrySet) {
      // The key is unboxed for the switch; a key with no case would be skipped silently.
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
      case 2: //   projectId   type: String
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
   protected GetSyncTaskHistoryInfoByIdTag mWrapped;
   /**
    * Transient; a deserialized wrapper has no context until setPageContext runs.
    */
   transient PageContext pageContext;
   /**
    * Holds at most three entries, one per key 0 to 2, with later calls to the same setter
    * replacing earlier ones.
    */
   HashMap mIdToValue;
}
