package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetCustomizationsByTypeTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * This class wraps GetCustomizationsByTypeTag
 * in order to evaluate value expressions (if any) expressed with string
 * attributes of ATG tags.
 *
 * @beanproperty description Returns expressed items by type depending on locale
 */

public class GetCustomizationsByTypeTagWrapper implements IterationTag, Serializable {
 
 /**
   * The wrapped class. 
   */
  protected GetCustomizationsByTypeTag mWrapped = _createWrapped();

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
   * Kept at 1 so stored instances stay compatible across rebuilds. pageContext is transient, so
   * after deserialization it is null until setPageContext runs again.
   */
  private static final long serialVersionUID = 1;

 /**
   * Creates the wrapped tag, and is called in its field initialization.
   */
  protected GetCustomizationsByTypeTag _createWrapped() {
    // Runs from the field initializer, so an override executes before any subclass field is set
    // and must not rely on subclass state.
    return new GetCustomizationsByTypeTag();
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
    // Expressions are resolved first so the wrapped tag starts with evaluated values instead of
    // raw attribute strings. If an evaluation throws, the wrapped doStartTag never runs.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public Tag getParent() {
    // The wrapper keeps no parent of its own, because setParent goes straight to the wrapped tag.
    return this.mWrapped.getParent();
  }

 /**
   * Resets the saved attributes, then delegates the call to the wrapped tag.
   */
  public void release() {
    // The saved expressions are cleared before the wrapped tag releases. Otherwise a reused
    // instance would apply the previous use's values again on its next doStartTag.
    initWrapper();
    mWrapped.release();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public void setPageContext(PageContext aPageContext) {
    // Also stored here because evaluateExpressions passes it to the expression evaluator.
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
   * @beanproperty attribute-name  varItems
   * @beanproperty environment     required
   * @beanproperty description     name of the page variable where to store the
   *     items
   * @beanproperty type            String
   */
  public void setVarItems(String pVarItems) {
    // The map is created lazily. It stays null when no attribute is set, and evaluateExpressions
    // then leaves the wrapped tag untouched.
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    // Key 0 must match case 0 in evaluateExpressions; keys 0 to 5 pair with the six setters in
    // order. Calling the same setter again replaces the stored expression, so the last value wins.
    mIdToValue.put(NumberTable.getInteger(0), pVarItems);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  varAdapters
   * @beanproperty environment     required
   * @beanproperty description     name of the page variable where to store the
   *     adapters
   * @beanproperty type            String
   */
  public void setVarAdapters(String pVarAdapters) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(1), pVarAdapters);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  varItemsByLanguage
   * @beanproperty environment     required
   * @beanproperty description     name of the page variable where to store the map of
   *     items by language obtained from the customization project
   * @beanproperty type            String
   */
  public void setVarItemsByLanguage(String pVarItemsByLanguage) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(2), pVarItemsByLanguage);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  customizationType
   * @beanproperty environment     required
   * @beanproperty description     type name (synonym or correction)
   * @beanproperty type            String
   */
  public void setCustomizationType(String pCustomizationType) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(3), pCustomizationType);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  defaultItemName
   * @beanproperty environment     required
   * @beanproperty description     specify default item name, depending on the
   *     customization type, to use if customization item name is not found
   * @beanproperty type            String
   */
  public void setDefaultItemName(String pDefaultItemName) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(4), pDefaultItemName);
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
    mIdToValue.put(NumberTable.getInteger(5), pProjectId);
  }

 /**
   * Resets all the saved tag's attributes.
   */
  private void initWrapper() {
    // pageContext is dropped too, so setPageContext must be called again before the next
    // doStartTag, or the evaluator receives null.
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
    // HashMap iteration order is unspecified, so the wrapped setters run in no fixed order, and
    // none may rely on another running first. If one evaluation throws, setters already applied
    // stay applied.
    while(iter.hasNext()){
      Map.Entry mapEntry = (Map.Entry)iter.next();
      // The unboxing cannot fail, because the setters only ever store non-null Integer keys. A key
      // with no matching case would be skipped without error.
      switch((Integer)mapEntry.getKey()){
        case 0: {
          // The attribute name given to the evaluator must stay in step with the setter this case
          // calls; the result is expected as a String.
          mWrapped.setVarItems((String) ExpressionEvaluatorManager.evaluate("varItems",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 1: {
          mWrapped.setVarAdapters((String) ExpressionEvaluatorManager.evaluate("varAdapters",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 2: {
          mWrapped.setVarItemsByLanguage((String) ExpressionEvaluatorManager.evaluate("varItemsByLanguage",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 3: {
          mWrapped.setCustomizationType((String) ExpressionEvaluatorManager.evaluate("customizationType",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 4: {
          mWrapped.setDefaultItemName((String) ExpressionEvaluatorManager.evaluate("defaultItemName",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 5: {
          mWrapped.setProjectId((String) ExpressionEvaluatorManager.evaluate("projectId",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
      }
    }
  }  
}
