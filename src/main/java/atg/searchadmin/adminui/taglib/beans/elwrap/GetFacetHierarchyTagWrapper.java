package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetFacetHierarchyTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * This class wraps GetFacetHierarchyTag
 * in order to evaluate value expressions (if any) expressed with string
 * attributes of ATG tags.
 *
 * @beanproperty description get Facet Hierarchy. Result will contain for each
 *             Facet: facetDimensionList - all its childs facetDimensionLists
 *             facetContainerList - all its container relationsList
 *             FacetRelationsList - all its childs relationsList
 *             <p>
 *             <b>Context input: </b>facetId : id of the facet to analyze.
 */

public class GetFacetHierarchyTagWrapper implements IterationTag, Serializable {
 
 /**
   * The wrapped class. 
   */
  protected GetFacetHierarchyTag mWrapped = _createWrapped();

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
   * Kept at 1 for serialized compatibility. The transient pageContext must be set again after
   * deserialization.
   */
  private static final long serialVersionUID = 1;

 /**
   * Creates the wrapped tag, and is called in its field initialization.
   */
  protected GetFacetHierarchyTag _createWrapped() {
    // Runs as part of field initialization, so an override executes before subclass fields are
    // assigned.
    return new GetFacetHierarchyTag();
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
    // Resolution happens before delegation so the wrapped tag reads final values. A JspException
    // from evaluation stops the wrapped tag from starting.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public Tag getParent() {
    // The parent is kept only by the wrapped tag, to which setParent forwards it.
    return this.mWrapped.getParent();
  }

 /**
   * Resets the saved attributes, then delegates the call to the wrapped tag.
   */
  public void release() {
    // The wrapper forgets its saved attributes first, so a reused instance does not re-evaluate
    // stale expressions.
    initWrapper();
    mWrapped.release();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public void setPageContext(PageContext aPageContext) {
    // The evaluator call in evaluateExpressions depends on this copy.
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
   * @beanproperty description     Ouput : results.
   * @beanproperty type            String
   */
  public void setVar(String pVar) {
    // Created on first use. A null map tells evaluateExpressions that no attribute was given.
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    // Key 0 corresponds to case 0 and key 1 to case 1 in evaluateExpressions. The last call per
    // attribute wins.
    mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  facetId
   * @beanproperty environment     required
   * @beanproperty description     id of the facet to analyze
   * @beanproperty type            String
   */
  public void setFacetId(String pFacetId) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(1), pFacetId);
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
    // With HashMap the two entries come out in no guaranteed order, so neither wrapped setter may
    // assume the other ran. An evaluation error leaves earlier ones applied.
    while(iter.hasNext()){
      Map.Entry mapEntry = (Map.Entry)iter.next();
      switch((Integer)mapEntry.getKey()){
        case 0: {
          mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 1: {
          mWrapped.setFacetId((String) ExpressionEvaluatorManager.evaluate("facetId",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
      }
    }
  }  
}
