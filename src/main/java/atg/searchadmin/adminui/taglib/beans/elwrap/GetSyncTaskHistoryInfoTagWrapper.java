/*
 * Passes the var, projectId and indexAuditMode attributes to a GetSyncTaskHistoryInfoTag,
 * evaluating expression strings once the tag starts. The String attributes and any String given
 * for indexAuditMode are stored raw in mIdToValue under keys 0 to 2. A non-String indexAuditMode
 * skips the map and goes straight to the wrapped tag. doStartTag evaluates the stored entries
 * against the saved PageContext, setting each typed result on the wrapped tag, and then delegates.
 * release clears the stored state and forwards the call.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSyncTaskHistoryInfoTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL Wrapper Class */
public class GetSyncTaskHistoryInfoTagWrapper 
implements IterationTag, Serializable
{
  //-------------------------------------
  /**
   * Constructor
   **/
  public GetSyncTaskHistoryInfoTagWrapper() 
  {
    // The wrapped tag is built here and is the target of both the immediate and the deferred
    // setter calls.
    mWrapped = _createWrapped();
  }

  protected GetSyncTaskHistoryInfoTag _createWrapped()
  {
    return new GetSyncTaskHistoryInfoTag();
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
    // String attributes reach the wrapped tag only at this point, after any direct indexAuditMode
    // value was already applied.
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
    // The direct indexAuditMode value is not in the map, so this reset does not undo it.
    initWrapper();
    mWrapped.release();
  }

  @Override
  public void setPageContext(PageContext pPageContext) 
  {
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
  // Key 0 is the var slot read back in evaluateExpressions.
  mIdToValue.put(NumberTable.getInteger(0), pVar);
  
  }

  public void setProjectId(String pProjectId)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 1 is the projectId slot; a repeated call replaces the stored string.
  mIdToValue.put(NumberTable.getInteger(1), pProjectId);
  
  }

  /**
   * Non-string values are coerced and applied at once; strings are
   * kept as expressions to evaluate in doStartTag.
   **/
  public void setIndexAuditMode(Object pIndexAuditMode)
    throws JspException
  {
    
    // For example, Boolean.TRUE is coerced and applied now, while "${auditMode}" is kept and
    // evaluated at start.
    if (!(pIndexAuditMode instanceof java.lang.String)) {
      // No page context is involved in this path, so it works before setPageContext is called.
      Boolean result = (java.lang.Boolean) ExpressionEvaluatorManager.coerce(pIndexAuditMode, java.lang.Boolean.class);
      mWrapped.setIndexAuditMode(result);
      return;
    }
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    // A String kept here is applied at doStartTag, after any earlier direct value, and so
    // overrides it.
    mIdToValue.put(NumberTable.getInteger(2), pIndexAuditMode);
    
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
    // Each evaluation below receives this local copy of the saved context.
    PageContext pageContext = this.pageContext;
    if (mIdToValue == null) { return; }
    // The unchecked String view holds for key 2 as well, because only String values reach the map.
    Set<Map.Entry<Integer, String>> entrySet = mIdToValue.entrySet();
    for (Map.Entry<Integer, String> entry : entrySet) {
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
      case 2: //   indexAuditMode   type: Boolean
        {
          // The stored string is evaluated to Boolean, the same type the direct path coerces to.
          mWrapped.setIndexAuditMode( (Boolean) ExpressionEvaluatorManager.evaluate("indexAuditMode", entry.getValue(), java.lang.Boolean.class, this, pageContext));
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
   protected GetSyncTaskHistoryInfoTag mWrapped;
   /**
    * Transient; lost on serialization and reset to null by release.
    */
   transient PageContext pageContext;
   /**
    * Keys 0, 1 and 2 map to var, projectId and indexAuditMode; only String values are stored.
    */
   HashMap mIdToValue;
}
