/*
 * Defers evaluation of the var and syncTaskId attributes of a GetSyncTaskGeneralStatusTag until
 * the tag starts. The setters store each raw string in a lazily created map, keyed 0 or 1. When
 * doStartTag runs, each stored entry is evaluated against the page context saved by
 * setPageContext, and the String result goes to the wrapped tag's setter. The other lifecycle
 * methods only forward to the wrapped tag, which the constructor creates.
 */
package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetSyncTaskGeneralStatusTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL Wrapper Class */
public class GetSyncTaskGeneralStatusTagWrapper 
implements IterationTag, Serializable
{
  //-------------------------------------
  /**
   * Constructor
   **/
  public GetSyncTaskGeneralStatusTagWrapper() 
  {
    // Created once per wrapper; release resets only the wrapper's own state and then asks this
    // same instance to release.
    mWrapped = _createWrapped();
  }

  protected GetSyncTaskGeneralStatusTag _createWrapped()
  {
    return new GetSyncTaskGeneralStatusTag();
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
    // Order matters: evaluated values are pushed into the wrapped tag first, then its doStartTag
    // result is returned unchanged.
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
    // Wrapper state is reset before delegation, so the map and context are cleared even if the
    // wrapped release throws.
    initWrapper();
    mWrapped.release();
  }

  @Override
  public void setPageContext(PageContext pPageContext) 
  {
    // The context goes both to the wrapped tag and to this field, which evaluateExpressions reads.
    pageContext = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  @Override
  public void setParent(Tag pParent) 
  {
    // The parent is not stored here; getParent reads it back from the wrapped tag.
    mWrapped.setParent(pParent);
  }

  public void setVar(String pVar)
  {
    
  // If no setter is ever called the map stays null and doStartTag evaluates nothing.
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  mIdToValue.put(NumberTable.getInteger(0), pVar);
  
  }

  public void setSyncTaskId(String pSyncTaskId)
  {
    
  if (mIdToValue == null) {
    mIdToValue = new HashMap();
  }
  // Key 1 is matched by the syncTaskId case in evaluateExpressions; a null argument is stored as
  // is.
  mIdToValue.put(NumberTable.getInteger(1), pSyncTaskId);
  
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
    // With no attribute set, the wrapped tag's setters are not called at all.
    if (mIdToValue == null) { return; }
    Set<Map.Entry<Integer, String>> entrySet = mIdToValue.entrySet();
    // The unchecked view of the raw map holds because the setters only put Integer keys and String
    // values.
    for (Map.Entry<Integer, String> entry : entrySet) {
      switch (entry.getKey()) {
      case 0: //   var   type: String
        {
          mWrapped.setVar( (String) ExpressionEvaluatorManager.evaluate("var", entry.getValue(), java.lang.String.class, this, pageContext));
          break;
        }
      case 1: //   syncTaskId   type: String
        {
          mWrapped.setSyncTaskId( (String) ExpressionEvaluatorManager.evaluate("syncTaskId", entry.getValue(), java.lang.String.class, this, pageContext));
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
   protected GetSyncTaskGeneralStatusTag mWrapped;
   /**
    * Transient, so it is not serialized along with the wrapper.
    */
   transient PageContext pageContext;
   /**
    * Keys 0 and 1 map to var and syncTaskId; replaced by null in release.
    */
   HashMap mIdToValue;
}
