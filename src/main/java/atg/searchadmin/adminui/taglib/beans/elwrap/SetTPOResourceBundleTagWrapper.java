package atg.searchadmin.adminui.taglib.beans.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.searchadmin.adminui.taglib.beans.SetTPOResourceBundleTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/* EL wrapper of the SetTPOResourceBundleTag.
 * The attribute values are kept and then evaluated as EL expressions before
 * they are passed to the wrapped tag.
 */
public class SetTPOResourceBundleTagWrapper implements IterationTag, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public SetTPOResourceBundleTagWrapper() {
		super();
		// Creating the wrapped tag in the constructor means an override of _createWrapped runs
		// before any subclass field initializers.
		mWrapped = _createWrapped();
	}

	/**
	 * Creates the wrapped tag instance; subclasses may override it.
	 * @return SetTPOResourceBundleTag the wrapped tag.
	 */
	protected SetTPOResourceBundleTag _createWrapped() {
		return new SetTPOResourceBundleTag();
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
		// Expressions are evaluated first, so the wrapped tag starts with resolved values.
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
	 * @see atg.searchadmin.adminui.taglib.beans.SetTPOResourceBundleTag#setVar(String).
	 */
	public void setVar(String pVar) {
		if (mIdToValue == null) {
			mIdToValue = new HashMap();
		}

		// Id 0 must match the var case in evaluateExpressions.
		mIdToValue.put(NumberTable.getInteger(0), pVar);
	}

	/**
	 * @see atg.searchadmin.adminui.taglib.beans.SetTPOResourceBundleTag#setUseSAO(Boolean).
	 */
	public void setUseSAO(Object pUseSAO) throws JspException {
		// Only a String is treated as an EL expression and deferred until doStartTag. An
		// expression stored by an earlier String call stays in the map and is applied after this
		// direct value.
		if (!(pUseSAO instanceof String)) {
			// A value that is not text is converted to Boolean and set on the wrapped tag at once.
			Boolean useSAOValue = (Boolean) ExpressionEvaluatorManager.coerce(pUseSAO, java.lang.Boolean.class);
			mWrapped.setUseSAO(useSAOValue);
			return;
		}
		if (mIdToValue == null) {
			mIdToValue = new HashMap();
		}

		// Only Strings reach this point, so the String cast in evaluateExpressions holds for id 1.
		mIdToValue.put(NumberTable.getInteger(1), pUseSAO);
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

		if (mIdToValue == null) {
			return;
		}

		for (Iterator pairs = mIdToValue.entrySet().iterator(); pairs.hasNext();) {
			Map.Entry pair = (Map.Entry)pairs.next();
			switch ((Integer)pair.getKey()) {
				case 0:
				{
					// var.
					mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String)pair.getValue(), java.lang.String.class, this, pageContext));
					break;
				}
				case 1:
				{
					// useSAO.
					mWrapped.setUseSAO((Boolean) ExpressionEvaluatorManager.evaluate("useSAO", (String)pair.getValue(), java.lang.Boolean.class, this, pageContext));
					break;
				}
			}
		}
	}

	protected SetTPOResourceBundleTag mWrapped;
	transient PageContext mPageContext_;
	HashMap mIdToValue;
}
