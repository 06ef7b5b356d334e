package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.IsIndexServedBySearchEnvIdTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL wrapper of the IsIndexServedBySearchEnvIdTag.
 * The attribute values are kept and then evaluated as EL expressions before
 * they are passed to the wrapped tag.
 */
public class IsIndexServedBySearchEnvIdTagWrapper implements IterationTag, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public IsIndexServedBySearchEnvIdTagWrapper() {
		super();
		// Creating the wrapped tag in the constructor means an override of _createWrapped runs
		// before any subclass field initializers.
		mWrapped = _createWrapped();
	}

	/**
	 * Creates the wrapped tag instance; subclasses may override it.
	 * @return IsIndexServedBySearchEnvIdTag the wrapped tag.
	 */
	protected IsIndexServedBySearchEnvIdTag _createWrapped() {
		return new IsIndexServedBySearchEnvIdTag();
	}

	/**
	 * Delegates to the wrapped tag.
	 * @throws JspException
	 */
	public int doAfterBody() throws JspException {
		return mWrapped.doAfterBody();
	}

	/**
	 * Delegates to the wrapped tag.
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		return mWrapped.doEndTag();
	}

	/**
	 * Evaluates the attributes' EL expressions, then delegates to the wrapped tag.
	 * @throws JspException
	 */
	public int doStartTag() throws JspException {
		// Expressions are evaluated first, so the wrapped tag starts with resolved values, using
		// the page context saved in setPageContext.
		evaluateExpressions();
		return mWrapped.doStartTag();
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#getParent()
	 */
	public Tag getParent() {
		return mWrapped.getParent();
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	public void release() {
		// Clearing the stored expressions means a reused instance does not re-apply attributes
		// from its previous use.
		initWrapper();
		mWrapped.release();
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#setPageContext(PageContext).
	 */
	public void setPageContext(PageContext pageContext) {
		mPageContext_ = pageContext;
		mWrapped.setPageContext(pageContext);
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#setParent(Tag).
	 */
	public void setParent(Tag tag) {
		mWrapped.setParent(tag);
	}

	/**
	 * @see atg.searchadmin.adminui.taglib.beans.IsIndexServedBySearchEnvIdTag#setSearchEnvId(String).
	 */
	public void setSearchEnvId(String pSearchEnvId) {
		if (mIdToValue == null) {
			mIdToValue = new HashMap();
		}

		// Id 0 must match the searchEnvId case in evaluateExpressions; calling the setter again
		// replaces the stored expression.
		mIdToValue.put(NumberTable.getInteger(0), pSearchEnvId);
	}

	/**
	 * @see atg.searchadmin.adminui.taglib.beans.IsIndexServedBySearchEnvIdTag#setIsIndexServed(String).
	 */
	public void setIsIndexServed(String pIsIndexServed) {
		if (mIdToValue == null) {
			mIdToValue = new HashMap();
		}

		// Id 1 must match the isIndexServed case in evaluateExpressions.
		mIdToValue.put(NumberTable.getInteger(1), pIsIndexServed);
	}

	/**
	 * Resets the wrapper's state.
	 */
	private void initWrapper() {
		mPageContext_ = null;
		mIdToValue = null;
	}

	/**
	 * Evaluates the attribute values of this wrapper's tag as EL expressions
	 * and passes them to the wrapped tag.
	 */
	private void evaluateExpressions() throws JspException {
		PageContext pageContext = mPageContext_;

		// When no attribute was set, the wrapped tag keeps whatever values it already holds.
		if (mIdToValue == null) {
			return;
		}

		// HashMap iteration order is unspecified, so the wrapped setters are called in no fixed
		// order.
		for (Iterator pairs = mIdToValue.entrySet().iterator(); pairs.hasNext();) {
			Map.Entry pair = (Map.Entry)pairs.next();
			// Keys other than 0 and 1 match no case and are ignored.
			switch ((Integer)pair.getKey()) {
				case 0:
				{
					// searchEnvId.
					mWrapped.setSearchEnvId((String) ExpressionEvaluatorManager.evaluate("searchEnvId", (String)pair.getValue(), java.lang.String.class, this, pageContext));
					break;
				}
				case 1:
				{
					// isIndexServed.
					mWrapped.setIsIndexServed((String) ExpressionEvaluatorManager.evaluate("isIndexServed", (String)pair.getValue(), java.lang.String.class, this, pageContext));
					break;
				}
			}
		}
	}

	protected IsIndexServedBySearchEnvIdTag mWrapped;
	transient PageContext mPageContext_;
	HashMap mIdToValue;
}
