package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.tpo.TextProcessingOptionBase;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.TextProcessingOptionsService;
import atg.searchadmin.repository.service.tpo.TextProcessingOption;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Gets option values by option name.
 */
public class GetOptionValuesByOptionNameTag extends TagSupport {
    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetOptionValuesByOptionNameTag.java#2 $$Change: 651448 $";
    private String mVar;
    private String mOptionName;
    private TextProcessingOptionsSet mTextProcessingOptionsSet;

    /**
     * Sets text processing options set.
     * @param pTextProcessingOptionsSet set to use
     */
    public void setTextProcessingOptionsSet(TextProcessingOptionsSet pTextProcessingOptionsSet) {
        mTextProcessingOptionsSet = pTextProcessingOptionsSet;
    }

    /**
     * Sets option name whose values must be displayed.
     * @param pOptionName option name
     */
    public void setOptionName(String pOptionName) {
        mOptionName = pOptionName;
    }

    /**
     * @param pVar variable name to hold the option values.
     */
    public void setVar(String pVar) {
        mVar = pVar;
    }

    /**
     * Values come from the given options set when one is supplied. Otherwise they are the service
     * defaults for the named option. result stays null when nothing matches.
     */
    @Override
    public int doEndTag() throws JspException {
        String[] result = null;
        if (mTextProcessingOptionsSet != null) {
            // A missing name yields null, and the service defaults are not consulted as a
            // fallback.
            TextProcessingOptionBase textProcessingOptionBase = mTextProcessingOptionsSet.getOptions()
                    .get(mOptionName);
            if (textProcessingOptionBase != null) {
                result = textProcessingOptionBase.getValues();
            }
        } else {
            TextProcessingOptionsService tpoService = CustomizationsServiceFactory.getInstance()
                    .getTextProcessingOptionsService();
            List<TextProcessingOption> options = tpoService.getOptions();
            // The loop does not stop at the first match, so if several options share the name, the
            // last one's defaults win.
            for (TextProcessingOption option : options) {
                if (option.getName().equals(mOptionName)) {
                    result = option.getDefaultValues();

                }
            }
        }
        // Under JSP rules, setting a null value removes the page attribute, so no match leaves var
        // undefined rather than holding an empty array.
        pageContext.setAttribute(mVar, result);
        return EVAL_PAGE;
    }
}
