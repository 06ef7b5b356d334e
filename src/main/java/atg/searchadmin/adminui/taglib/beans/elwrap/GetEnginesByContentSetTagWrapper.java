package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetEnginesByContentSetTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * This class wraps GetEnginesByContentSetTag
 * in order to evaluate value expressions (if any) expressed with string
 * attributes of ATG tags.
 *
 * @beanproperty description Returns list of engines by specified content set ID
 *             <p>
 *             This query adds the following values (in addition to the values
 *             in the engine bean) for each engine returned: <br>
 *             <ul>
 *             <i>associatedContentSetsNames </i>: a comma separated list of
 *             the names of the content sets. <i>associatedContentSetIds </i> :
 *             a comma separated list of the ids of the content sets. </ul> <br>
 */

public class GetEnginesByContentSetTagWrapper implements IterationTag, Serializable {
 
 /**
   * The wrapped class. 
   */
  protected GetEnginesByContentSetTag mWrapped = _createWrapped();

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
   * Kept at 1 for serialized compatibility. pageContext is transient and reads as null after
   * deserialization until it is set again.
   */
  private static final long serialVersionUID = 1;

 /**
   * Creates the wrapped tag, and is called in its field initialization.
   */
  protected GetEnginesByContentSetTag _createWrapped() {
    // Invoked from the field initializer, before any subclass state exists, so overrides must not
    // depend on it.
    return new GetEnginesByContentSetTag();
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
    // Evaluating first hands the wrapped tag resolved values. If evaluation throws, the wrapped
    // tag is never started.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public Tag getParent() {
    // The parent lives only in the wrapped tag, because setParent forwards it there.
    return this.mWrapped.getParent();
  }

 /**
   * Resets the saved attributes, then delegates the call to the wrapped tag.
   */
  public void release() {
    // The saved expressions and page context are cleared so the next use of a reused instance
    // starts empty.
    initWrapper();
    mWrapped.release();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public void setPageContext(PageContext aPageContext) {
    // Kept here because evaluateExpressions passes it to the evaluator.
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
   * @beanproperty description     Query result variable to store the new engines
   *     list
   * @beanproperty type            String
   */
  public void setVar(String pVar) {
    // The map is made on first use. If no setter is called it stays null, and evaluation is
    // skipped.
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    // Key 0 must match case 0 below, and key 1 case 1. Setting the attribute again overwrites the
    // saved expression.
    mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  environmentId
   * @beanproperty search_admin    required
   * @beanproperty description     Content Set Id
   * @beanproperty type            String
   */
  public void setEnvironmentId(String pEnvironmentId) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(1), pEnvironmentId);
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
    // HashMap order is unspecified, so setVar and setEnvironmentId reach the wrapped tag in either
    // order.
    while(iter.hasNext()){
      Map.Entry mapEntry = (Map.Entry)iter.next();
      // Keys are always non-null Integers from the setters, so unboxing is sound. Other keys would
      // fall through unused.
      switch((Integer)mapEntry.getKey()){
        case 0: {
          mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 1: {
          mWrapped.setEnvironmentId((String) ExpressionEvaluatorManager.evaluate("environmentId",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
      }
    }
  }  
}
