package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetIOCAnalysisDataTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * This class wraps GetIOCAnalysisDataTag
 * in order to evaluate value expressions (if any) expressed with string
 * attributes of ATG tags.
 */

public class GetIOCAnalysisDataTagWrapper implements IterationTag, Serializable {
 
 /**
   * The wrapped class. 
   */
  protected GetIOCAnalysisDataTag mWrapped = _createWrapped();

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
   * deserialization until reset.
   */
  private static final long serialVersionUID = 1;

 /**
   * Creates the wrapped tag, and is called in its field initialization.
   */
  protected GetIOCAnalysisDataTag _createWrapped() {
    // Executed from the field initializer, before subclass fields are assigned, so an override
    // cannot rely on them.
    return new GetIOCAnalysisDataTag();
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
    evaluateExpressions();
    // Reached only after every saved expression was evaluated and set, so the wrapped tag starts
    // with final values.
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
    // Saved expressions are reset first so a reused instance carries nothing into its next use.
    initWrapper();
    mWrapped.release();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public void setPageContext(PageContext aPageContext) {
    // evaluateExpressions gives this reference to the evaluator, so it is kept here as well.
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
   * @beanproperty attribute-name  var
   * @beanproperty environment     required
   * @beanproperty type            String
   */
  public void setVar(String pVar) {
    // The map is created lazily. If no attribute arrives it stays null, and evaluation returns at
    // once.
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    // Keys 0, 1 and 2 pair with the same case numbers in evaluateExpressions. A later call for one
    // attribute overwrites the earlier one.
    mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  projectId
   * @beanproperty environment     required
   * @beanproperty type            String
   */
  public void setProjectId(String pProjectId) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(1), pProjectId);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  environment
   * @beanproperty environment     required
   * @beanproperty type            String
   */
  public void setEnvironment(String pEnvironment) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(2), pEnvironment);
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
    // HashMap order is unspecified, so the three wrapped setters run in no fixed order. If one
    // evaluation throws, setters already called keep their values.
    while(iter.hasNext()){
      Map.Entry mapEntry = (Map.Entry)iter.next();
      // Keys always come from the setters as non-null Integers. Any key without a case would be
      // passed over.
      switch((Integer)mapEntry.getKey()){
        case 0: {
          mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 1: {
          mWrapped.setProjectId((String) ExpressionEvaluatorManager.evaluate("projectId",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 2: {
          mWrapped.setEnvironment((String) ExpressionEvaluatorManager.evaluate("environment",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
      }
    }
  }  
}
