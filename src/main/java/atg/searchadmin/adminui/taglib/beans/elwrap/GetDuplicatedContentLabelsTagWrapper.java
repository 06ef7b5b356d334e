package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetDuplicatedContentLabelsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * This class wraps GetDuplicatedContentLabelsTag
 * in order to evaluate value expressions (if any) expressed with string
 * attributes of ATG tags.
 *
 * @beanproperty description Returns map of duplicated labels (available in
 *             customizations)
 */

public class GetDuplicatedContentLabelsTagWrapper implements IterationTag, Serializable {
 
 /**
   * The wrapped class. 
   */
  protected GetDuplicatedContentLabelsTag mWrapped = _createWrapped();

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
   * Kept at 1 for serialized compatibility. Because pageContext is transient, it must be set again
   * after deserialization.
   */
  private static final long serialVersionUID = 1;

 /**
   * Creates the wrapped tag, and is called in its field initialization.
   */
  protected GetDuplicatedContentLabelsTag _createWrapped() {
    // Runs during field initialization, ahead of any subclass fields, so an override cannot use
    // them.
    return new GetDuplicatedContentLabelsTag();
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
    // The wrapped tag must see evaluated attributes when it starts, so evaluation comes first. Any
    // JspException from evaluation escapes before the wrapped tag runs.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public Tag getParent() {
    // No parent is held here; setParent forwards it, so this answer matches what the container
    // set.
    return this.mWrapped.getParent();
  }

 /**
   * Resets the saved attributes, then delegates the call to the wrapped tag.
   */
  public void release() {
    // Clearing the saved expressions first keeps a reused instance from re-applying the previous
    // use's attributes.
    initWrapper();
    mWrapped.release();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public void setPageContext(PageContext aPageContext) {
    // The evaluator in evaluateExpressions needs this reference, so it is kept alongside the
    // wrapped tag's copy.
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
   * @beanproperty attribute-name  varDuplContentLabelsMap
   * @beanproperty environment     required
   * @beanproperty description     name of the page variable where to store the map
   *     of duplicated labels
   * @beanproperty type            String
   */
  public void setVarDuplContentLabelsMap(String pVarDuplContentLabelsMap) {
    // Lazy creation keeps the map null when no attribute is set, which evaluateExpressions treats
    // as nothing to do.
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    // Keys 0, 1 and 2 must stay paired with the same case numbers in evaluateExpressions. A second
    // call for one attribute replaces the first.
    mIdToValue.put(NumberTable.getInteger(0), pVarDuplContentLabelsMap);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  varHasDuplication
   * @beanproperty environment     required
   * @beanproperty description     true, if there are duplicated labels
   * @beanproperty type            String
   */
  public void setVarHasDuplication(String pVarHasDuplication) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(1), pVarHasDuplication);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  projectId
   * @beanproperty environment     required
   * @beanproperty description     customization project Id
   * @beanproperty type            String
   */
  public void setProjectId(String pProjectId) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(2), pProjectId);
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
    // Entries come back in unspecified HashMap order, so the three wrapped setters have no fixed
    // order. A throw partway through leaves earlier setters applied.
    while(iter.hasNext()){
      Map.Entry mapEntry = (Map.Entry)iter.next();
      // Only setter-stored Integer keys reach here, so unboxing never sees null. An unmatched key
      // would be ignored.
      switch((Integer)mapEntry.getKey()){
        case 0: {
          mWrapped.setVarDuplContentLabelsMap((String) ExpressionEvaluatorManager.evaluate("varDuplContentLabelsMap",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 1: {
          mWrapped.setVarHasDuplication((String) ExpressionEvaluatorManager.evaluate("varHasDuplication",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 2: {
          mWrapped.setProjectId((String) ExpressionEvaluatorManager.evaluate("projectId",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
      }
    }
  }  
}
