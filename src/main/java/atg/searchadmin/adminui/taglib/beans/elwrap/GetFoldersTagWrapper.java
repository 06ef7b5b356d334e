package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.GetFoldersTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * This class wraps GetFoldersTag
 * in order to evaluate value expressions (if any) expressed with string
 * attributes of ATG tags.
 *
 * @beanproperty description For given folder id get entire tree structure with
 *             resources; if some folder is not part of tree, it will get
 *             null-folder
 *             <p>
 *             If sub-folder underneath search folder is without records, folder
 *             is not present in the tree
 */

public class GetFoldersTagWrapper implements IterationTag, Serializable {
 
 /**
   * The wrapped class. 
   */
  protected GetFoldersTag mWrapped = _createWrapped();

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
   * Kept at 1 for serialized compatibility. pageContext is transient and must be restored through
   * setPageContext after deserialization.
   */
  private static final long serialVersionUID = 1;

 /**
   * Creates the wrapped tag, and is called in its field initialization.
   */
  protected GetFoldersTag _createWrapped() {
    // Called while fields initialize, before any subclass fields, so overrides must avoid subclass
    // state.
    return new GetFoldersTag();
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
    // The wrapped tag gets resolved var and path before it starts. An evaluation failure throws
    // before it begins.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public Tag getParent() {
    // setParent forwards to the wrapped tag, so the parent is read from there.
    return this.mWrapped.getParent();
  }

 /**
   * Resets the saved attributes, then delegates the call to the wrapped tag.
   */
  public void release() {
    // Saved expressions are cleared first so a reused instance does not repeat the last use's
    // attributes.
    initWrapper();
    mWrapped.release();
  }

 /**
   * Delegates the call to the wrapped tag.
   */
  public void setPageContext(PageContext aPageContext) {
    // Stored so evaluateExpressions can pass it to the evaluator.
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
   * @beanproperty description     name of the variable where generated folderTree
   *     will be stored
   * @beanproperty type            String
   */
  public void setVar(String pVar) {
    // The map only exists once an attribute is set. While it is null, evaluation does nothing.
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    // Key 0 must agree with case 0 in evaluateExpressions, and key 1 with case 1. Repeating a
    // setter replaces its stored expression.
    mIdToValue.put(NumberTable.getInteger(0), pVar);
  }

 /**
   * If the attribute's expression is a variable, its value will be evaluated.
   * @beanproperty attribute-name  path
   * @beanproperty environment     required
   * @beanproperty description     path for which folderTree has to be retrieved
   * @beanproperty type            String
   */
  public void setPath(String pPath) {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put(NumberTable.getInteger(1), pPath);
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
    // Iteration order over the HashMap is unspecified, so setVar and setPath may reach the wrapped
    // tag in either order.
    while(iter.hasNext()){
      Map.Entry mapEntry = (Map.Entry)iter.next();
      // Unboxing is safe because only the setters add keys, always non-null. Unknown keys would be
      // skipped.
      switch((Integer)mapEntry.getKey()){
        case 0: {
          mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
        case 1: {
          mWrapped.setPath((String) ExpressionEvaluatorManager.evaluate("path",
          (String)mapEntry.getValue(), String.class, this, pc));
        break;      
        }
      }
    }
  }  
}
