/*
 * Evaluates the var and projectId attributes of a GetSyncronizationTasksTag when the tag starts,
 * rather than when they are set. The setters store raw strings in mIdToValue under keys 0 and 1.
 * doStartTag resolves them through ExpressionEvaluatorManager against the saved PageContext and
 * passes the Strings to the wrapped tag, then returns its result. release clears the stored
 * strings and the context, then forwards.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSyncronizationTasksTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL Wrapper Class */
public class GetSyncronizationTasksTagWrapper 
implements IterationTag, Serializable
{
  //-------------------------------------
  /**
   * Constructor
   **/
  public GetSyncronizationTasksTagWrapper() 
  {
    // The wrapped tag is built once here and kept for the wrapper's lifetime.
    mWrapped = _createWrapped();
  }

  protected GetSyncronizationTasksTag _createWrapped()
  {
    return new GetSyncronizationTasksTag();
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
    // Each start re-evaluates every stored string, so its values can follow page state.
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
    // Resetting the map prevents strings from a previous use from being evaluated again.
    initWrapper();
    mWrapped.release();
  }

  @Override
  public void setPageContext(PageContext pPageContext) 
  {
    // The saved context is read later by evaluateExpressions.
    pageContext = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  @Override
  public void setParent(Tag pParent) 
  {
    // Only forwarded; getParent reads the parent back from the wrapped tag.
    mWrapped.setParent(pParent);
  }

  public void setVar(String pVar)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 0 selects the var case; calling again replaces the stored string.
  mIdToValue.put(NumberTable.getInteger(0), pVar);
  
  }

  public void setProjectId(String pProjectId)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 1 selects setProjectId; for example, "${projectId}" is kept raw and resolved at
  // doStartTag.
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
    // With no recorded attributes, evaluation is skipped.
    if (mIdToValue == null) { return; }
    Set<Map.Entry<Integer, String>> entrySet = mIdToValue.entrySet();
    for (Map.Entry<Integer, String> entry : entrySet) {
      // The Integer key is unboxed; only keys 0 and 1 are ever stored, and both have cases.
      switch (entry.getKey()) {
      case 0: //   var   type: String
        {
          mWrapped.setVar( (String) ExpressionEvaluatorManager.evaluate("var", entry.getValue(), java.lang.String.class, this, pageContext));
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
   protected GetSyncronizationTasksTag mWrapped;
   /**
    * Transient; after deserialization it is null until setPageContext is called.
    */
   transient PageContext pageContext;
   /**
    * Raw map from key to unevaluated String; null until the first setter call and again after
    * release.
    */
   HashMap mIdToValue;
}
