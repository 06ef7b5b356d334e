package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.atgsearchengine.LanguageConfigurationService;
import atg.searchadmin.repository.service.ServiceFactory;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Returns the display name for a language in the locale of the current request.
 */
public class GetLocalizedLanguageTag extends TagSupport {

    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetLocalizedLanguageTag.java#2 $$Change: 651448 $";

    private String mVar;
    private String mLanguage;

    /**
     * Sets var attribute
     * @param pVar
     */
    public void setVar(String pVar) {
        mVar = pVar;
    }

    /**
     * Sets the "language"
     * @param pLanguage
     */
    public void setLanguage(String pLanguage) {
        mLanguage = pLanguage;
    }

    /*
     *  (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    @Override
    public int doEndTag() {
        // The display name follows the request's locale, so the same language code can render
        // differently for each visitor. The result goes into page scope under var.
        LanguageConfigurationService languageService = ServiceFactory.getInstance().getLanguageConfigurationService();
        String localizedLanguage = languageService.getLanguageDisplayName(pageContext.getRequest().getLocale(),
                mLanguage);
        pageContext.setAttribute(mVar, localizedLanguage);
        return EVAL_PAGE;
    }
}
