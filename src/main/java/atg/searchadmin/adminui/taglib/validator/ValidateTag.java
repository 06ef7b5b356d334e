/*
 * Renders a client-side script block for one named validation form when the tag ends. It gets the
 * validator resources from a Validator component resolved through the Dynamo request, and looks up
 * the form by request locale and bean name. Every field's dependency names must match defined
 * validator actions. Each field variable then becomes one JavaScript variable, and a checkForm
 * function follows. A variable's value comes from the var itself or its message bundle, or
 * otherwise from a property of the parameters bean; the setters must run before doEndTag.
 */
package atg.searchadmin.adminui.taglib.validator;

import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.adminui.validator.MessageResources;
import atg.searchadmin.adminui.validator.Validator;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.Form;
import org.apache.commons.validator.ValidatorResources;
import org.apache.commons.validator.Var;
import org.xml.sax.SAXException;

/**
 * Tag class for handling form validations.
 */
public class ValidateTag extends TagSupport {
	// Version tag
	public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/validator/ValidateTag.java#2 $$Change: 651448 $";

	// Constants
	protected static final String PARAMETER_SUFFIX = "Parameter";
	/**
	 * Thrown from doEndTag when a field depends on an action name that the validator resources do
	 * not define.
	 */
	protected static final String EXCEPTION_MSG_NO_ACTION = "No validator action. Check validator config file";

	// Data
	private String mBeanName;
	/**
	 * Fallback source for var values: read through BeanUtils whenever a var resolves to null.
	 */
	private Object mParameters;

	
	// Properties

	/**
	 * Retrieve the Validator component from the current Dynamo request.
	 * 
	 * @return the Validator component
	 */
	public Validator getValidator() 
	{
		// The component is looked up by name on each call, so every getValidator call performs a
		// fresh resolution.
		DynamoHttpServletRequest dynamoRequest = 
			ServletUtil.getDynamoRequest(pageContext.getRequest());
		
		return (Validator) dynamoRequest.resolveName("/atg/searchadmin/adminui/validator/Validator", true);
	}
	
	
	public void setBeanName(String pBeanName) {
		mBeanName = pBeanName;
	}
	
	
	public void setParameters(Object pParameters) {
		mParameters = pParameters;
	}
	
	
	// Methods
	
	
	@Override
	public int doStartTag() throws JspException {
		// No body content is evaluated; all output is produced in doEndTag.
		return SKIP_BODY;
	}
	
	
	/**
	 * Writes the form's script: each field's parameters, then the checkForm function.
	 */
	@Override
	public int doEndTag() throws JspException {
		StringBuffer params = new StringBuffer();
		StringBuffer method = new StringBuffer();
		try {
			ValidatorResources resources = getValidator().getValidatorResources();
			Form form = resources.getForm(pageContext.getRequest().getLocale(), mBeanName);
			// The field index is passed down so that generated names stay distinct even when two
			// fields share a key and var name.
			for (int i = 0; i < form.getFields().size(); i++) {
				Field field = form.getFields().get(i);
				// A missing action throws before anything is printed, because output is written
				// only after the whole loop finishes.
				for (String action : field.getDependencyList()) {
					if (resources.getValidatorAction(action) == null) {
						throw new JspException(EXCEPTION_MSG_NO_ACTION);
					}
				}
				prepareParameters(field, params, i);
			}
			createCheckFormFunction(method, params);
			// Variable declarations come before the function inside a single script element.
			pageContext.getOut().print("<script type=\"text/javascript\">\n" + params + method + "</script>");
		} catch (IOException | SAXException e) {
			throw new JspException(e);
		}
		// EVAL_PAGE lets the rest of the page continue to render after the script.
		return EVAL_PAGE;
	}
	
	
	private void createCheckFormFunction(StringBuffer pDynamicMethodBuffer, StringBuffer pParamsBuffer) 
		throws JspException {
		pDynamicMethodBuffer.append("\n");
		pDynamicMethodBuffer.append("function checkForm()");
		pDynamicMethodBuffer.append("{").append("\n");
		pDynamicMethodBuffer.append("\n").append("}").append("\n");		
	}
	
	
	private List prepareParameters(Field pField, StringBuffer pParamsBuffer, int pIndex) {
		
		List varNames = null;
		
		try {
			Map params = pField.getVars();
			varNames = new ArrayList();	
	
			Iterator vars = params.values().iterator();
			while(vars.hasNext()) {
				StringBuffer varName;
				Var var = (Var) vars.next();
				
				varName = new StringBuffer();
				// Dots in the key become underscores, so key "user.email", var "maxlength" and
				// index 2 give "user_email_maxlength_2".
				varName.append(pField.getKey().replace('.', '_'))
					.append('_').append(var.getName()).append('_')
					.append(pIndex);
				varNames.add(varName.toString());
				
				String symbol = "\"";
				// A mask value is written as a JavaScript regex literal between slashes, and any
				// other value as a double-quoted string.
				if (var.getName().equals("mask")) {
					symbol = "/";
				}
				String parameter = getVarValue(var, pageContext.getRequest().getLocale(), getValidator().getMessageResources());
				// For a var named "min", the fallback reads the property "minParameter" from
				// mParameters.
				if (parameter == null) {
					parameter = 
					BeanUtils.getProperty(mParameters, 
											   var.getName() + PARAMETER_SUFFIX);
				}
				pParamsBuffer.append("var ").append(varName);
				pParamsBuffer.append("=").append(symbol);
				pParamsBuffer.append(parameter)
					.append(symbol);
				pParamsBuffer.append(";").append("\n");
			}
		} catch (IllegalAccessException e) {
			// Reflection failures are logged, not rethrown, so variables appended before the
			// failure remain in the buffer and the tag still renders.
			TagManager.getInstance().logError(e);
		} catch (InvocationTargetException e) {
			TagManager.getInstance().logError(e);
		} catch (NoSuchMethodException e) {
			TagManager.getInstance().logError(e);
		}
		return varNames;
	}
	
	
	/**
	 * A resource var is treated as a bundle key and resolved with no message arguments; any other
	 * var returns its raw value, and a null var yields null.
	 */
	private String getVarValue(Var pVar, Locale pLocale, MessageResources pMessageResources) {
		String result = null;
		if (pVar != null) {
			if (pVar.isResource()) {
				result = pMessageResources.getMessageFromBundle(pLocale, pVar.getValue(), new Object[] { });
			} else {
				result = pVar.getValue();
			}
		} 
		return result;
	}
	
}
