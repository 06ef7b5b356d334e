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

/* Wrapper EL du tag SetTPOResourceBundleTag.
 * Les valeurs des attributs sont conservées puis évaluées comme expressions EL
 * avant d'être transmises au tag enveloppé.
 */
public class SetTPOResourceBundleTagWrapper implements IterationTag, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur.
	 */
	public SetTPOResourceBundleTagWrapper() {
		super();
		// Creating the wrapped tag in the constructor means an override of _createWrapped runs
		// before any subclass field initializers.
		mWrapped = _createWrapped();
	}

	/**
	 * Crée l'instance du tag enveloppé ; les sous-classes peuvent la redéfinir.
	 * @return SetTPOResourceBundleTag le tag enveloppé.
	 */
	protected SetTPOResourceBundleTag _createWrapped() {
		return new SetTPOResourceBundleTag();
	}

	/**
	 * Délègue au tag enveloppé.
	 * @throws JspException
	 */
	public int doAfterBody() throws JspException {
		return mWrapped.doAfterBody();
	}

	/**
	 * Délègue au tag enveloppé.
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		return mWrapped.doEndTag();
	}

	/**
	 * Évalue les expressions EL des attributs puis délègue au tag enveloppé.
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
	public void setVar(String smarg) {
		if (mIdToValue == null) {
			mIdToValue = new HashMap();
		}

		// Id 0 must match the var case in evaluateExpressions.
		int smarg_id_ = 0;
		mIdToValue.put(NumberTable.getInteger(smarg_id_), smarg);
	}

	/**
	 * @see atg.searchadmin.adminui.taglib.beans.SetTPOResourceBundleTag#setUseSAO(Boolean).
	 */
	public void setUseSAO(Object pUseSAO) throws JspException {
		// Only a String is treated as an EL expression and deferred until doStartTag. An
		// expression stored by an earlier String call stays in the map and is applied after this
		// direct value.
		if (!(pUseSAO instanceof String)) {
			// Valeur non textuelle : convertie en Boolean et affectée immédiatement au tag enveloppé.
			Boolean useSAOValue = (Boolean) ExpressionEvaluatorManager.coerce(pUseSAO, java.lang.Boolean.class);
			mWrapped.setUseSAO(useSAOValue);
			return;
		}
		if (mIdToValue == null) {
			mIdToValue = new HashMap();
		}

		int smarg_id_ = 1;
		// Only Strings reach this point, so the String cast in evaluateExpressions holds for id 1.
		mIdToValue.put(NumberTable.getInteger(smarg_id_), pUseSAO);
	}

	/**
	 * Remet à zéro l'état du wrapper.
	 */
	private void initWrapper() {
		mPageContext_ = null;
		mIdToValue = null;
	}

	/**
	 * Évalue les valeurs des attributs du tag correspondant à ce wrapper
	 * comme expressions EL et les transmet au tag enveloppé.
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
