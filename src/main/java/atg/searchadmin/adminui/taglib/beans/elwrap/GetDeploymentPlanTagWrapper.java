package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetDeploymentPlanTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * This class wraps GetDeploymentPlanTag
 * in order to evaluate value expressions (if any) expressed with string
 * attributes of ATG tags.
 *
 * @beanproperty description Returns deployment plan for the specified sync task Id
 */

public class GetDeploymentPlanTagWrapper implements IterationTag, Serializable {
 
 /**
   * The wrapped class. 
   */
  protected GetDeploymentPlanTag mWrapped = _createWrapped();

 /**
   * The page context variable.
   */
  transient PageContext pageContext;

 /**
   * After the tag's attributes' string values are set,
   * we save them in this HashMap for later evaluation.
   */
  HashMap mIdToValue;
 
  /**
   * Kept at 1 for serialized compatibility. pageContext is transient, so it is null after
   * deserialization until setPageContext is called.
   */
  private static final long serialVersionUID = 1;

 /**
   * Creates the wrapped tag, and is called in its field initialization.
   */
  protected GetDeploymentPlanTag _createWrapped() {
    // Called from the field initializer, before subclass fields exist, so an override must not
    // depend on them.
    return new GetDeploymentPlanTag();
  }

 /**
   * Delegates the call to the wrapped tag.
   * @throws JspException if any occurs
   */
  public int doAfterBody() throws JspException {
    return mWrapped.doAfterBody();
  }

 /**
   * Delegates the call to the wrapped tag.
   * @throws JspException if any occurs
   */
  public int doEndTag() throws JspException {
    return mWrapped.doEndTag();
  }

 /**
   * First evaluates the expressions, if any, then delegates the call to the wrapped tag.
   * @throws JspException if any occurs
   */
  public int doStartTag() throws JspException {
    // Evaluation comes before delegation so the wrapped tag starts with resolved values. A failed
    // evaluation throws before the wrapped doStartTag runs.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public Tag getParent() {
    return this.mWrapped.getParent();
  }

 /**
   * Resets the saved attributes, then delegates the call to the wrapped tag.
   */
  public void release() {
    // Saved expressions are dropped first so a reused instance does not carry them into its next
    // use.
    initWrapper();
    mWrapped.release();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public void setPageContext(PageContext aPageContext) {
    // Stored locally for evaluateExpressions, which hands it to the evaluator.
    pageContext = aPageContext;
    mWrapped.setPageContext(aPageContext);
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public void setParent(Tag aTag) {
    mWrapped.setParent(aTag);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  varDeploymentPlan
   * @beanproperty environment     required
   * @beanproperty description     Query result variable to store deployment plan
   * @beanproperty type            String
   */
  public void setVarDeploymentPlan(String pVarDeploymentPlan) {
    // Created lazily. A null map means no attribute was set, and evaluation is then skipped.
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    // Key 0 pairs with case 0 below and key 1 with case 1. A repeated call overwrites the earlier
    // expression.
    mIdToValue.put(NumberTable.getInteger(0), pVarDeploymentPlan);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  syncTaskId
   * @beanproperty environment     required
   * @beanproperty description     sync task Id
   * @beanproperty type            String
   */
  public void setSyncTaskId(String pSyncTaskId) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(1), pSyncTaskId);
  }

 /**
   * Resets all the saved tag's attributes.
   */
  private void initWrapper() {
    pageContext = null;
    mIdToValue = null;
  }

  /**
   * Evaluate the expressions if any, and call appropriate method on the wrapped tag.
   */
  private void evaluateExpressions() throws JspException {
    PageContext pc = pageContext ;
    if(mIdToValue == null){  //no expression
      return;
    }
    
    /**
      * Iterates over all saved attributes, evaluates each value
      * and sets the attribute on the wrapped tag.
      */
    Iterator iter = mIdToValue.entrySet().iterator();
    // HashMap order is unspecified, so the two wrapped setters may run in either order.
    while(iter.hasNext()){
      Map.Entry mapEntry = (Map.Entry)iter.next();
      switch((Integer)mapEntry.getKey()){
        case 0: {
          mWrapped.setVarDeploymentPlan((String) ExpressionEvaluatorManager.evaluate("varDeploymentPlan",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 1: {
          mWrapped.setSyncTaskId((String) ExpressionEvaluatorManager.evaluate("syncTaskId",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
      }
    }
  }  
}
