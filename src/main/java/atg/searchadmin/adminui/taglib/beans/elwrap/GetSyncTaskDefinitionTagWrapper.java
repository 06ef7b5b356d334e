/*
 * Lets a JSP page give the var and taskDefId attributes of a GetSyncTaskDefinitionTag as
 * expression strings. The wrapper creates that tag at construction and forwards every lifecycle
 * call to it. The attribute setters only record the raw strings in mIdToValue under a small
 * integer key. doStartTag evaluates each recorded string against the saved PageContext and passes
 * the String result to the matching setter on the wrapped tag, then delegates; release clears
 * both.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSyncTaskDefinitionTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL Wrapper Class */
public class GetSyncTaskDefinitionTagWrapper 
implements IterationTag, Serializable
{
  //-------------------------------------
  /**
   * Constructor
   **/
  public GetSyncTaskDefinitionTagWrapper() 
  {
    // The wrapped tag exists from construction on, so every delegating method can call it without
    // a null check.
    mWrapped = _createWrapped();
  }

  protected GetSyncTaskDefinitionTag _createWrapped()
  {
    // Protected so a subclass can supply another instance; it runs inside the constructor, before
    // any subclass fields are initialized.
    return new GetSyncTaskDefinitionTag();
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
    // Evaluation has to happen before delegating so the wrapped tag's start logic sees resolved
    // values; setPageContext must already have been called, because its context is used here.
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
    // Clearing the map first means expressions recorded for one use are not evaluated again on the
    // next use.
    initWrapper();
    mWrapped.release();
  }

  @Override
  public void setPageContext(PageContext pPageContext) 
  {
    // Saved for evaluateExpressions; the field is transient, so after deserialization it stays
    // null until this is called again.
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
  // Key 0 selects the setVar branch; calling this twice replaces the earlier string rather than
  // adding one.
  mIdToValue.put(NumberTable.getInteger(0), pVar);
  
  }

  public void setTaskDefId(String pTaskDefId)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 1 selects setTaskDefId: a string such as "${param.id}" stored here is resolved only in
  // doStartTag.
  mIdToValue.put(NumberTable.getInteger(1), pTaskDefId);
  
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
    if (mIdToValue == null) { return; }
    Set<Map.Entry<Integer, String>> entrySet = mIdToValue.entrySet();
    // Entries are visited in HashMap order, not in the order the attributes were set.
    for (Map.Entry<Integer, String> entry : entrySet) {
      switch (entry.getKey()) {
      case 0: //   var   type: String
        {
          mWrapped.setVar( (String) ExpressionEvaluatorManager.evaluate("var", entry.getValue(), java.lang.String.class, this, pageContext));
          break;
        }
      case 1: //   taskDefId   type: String
        {
          mWrapped.setTaskDefId( (String) ExpressionEvaluatorManager.evaluate("taskDefId", entry.getValue(), java.lang.String.class, this, pageContext));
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
   protected GetSyncTaskDefinitionTag mWrapped;
   transient PageContext pageContext;
   /**
    * Raw map from key (0 var, 1 taskDefId) to unevaluated expression; null until the first setter
    * call and again after release.
    */
   HashMap mIdToValue;
}
