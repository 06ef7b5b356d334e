package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.workbenchui.util.SAOResourceBundle;
import atg.searchadmin.workbenchui.util.TPOResourceBundle;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.jstl.fmt.LocalizationContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Puts a localization context with a TPO or SAO resource bundle
 * into a page attribute.
 */
public class SetTPOResourceBundleTag
  extends TagSupport {

  /**
   * The bundle which is wrapped by the TPO or SAO resource bundle.
   */
  private static final String WEB_APP_RESOURCES_NAME =
    "atg.searchadmin.WebAppResources";

  /**
   * Class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/SetTPOResourceBundleTag.java#2 $$Change: 651448 $";

  /**
   * The name of the variable introduced by this tag.
   */
  private String mVar;
  
  /**
   * mUseSAO is true if SAOResourceBundle should be used instead of
   * TPOResourceBundle.
   */
  private boolean mUseSAO;

  /**
   * Sets the name of variable.
   *
   * @param pVar the variable name.
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }
  
  /**
   * Sets the context for loading the SAOResourceBundle.
   *
   * @param pUseSAO the context of loading SAOResourceBundle.
   */
  public void setUseSAO(boolean pUseSAO) {
    mUseSAO = pUseSAO;
  }

  /**
   * Puts ResourceBundle to the scoped Attribute.
   *
   * @return <tt>EVAL_PAGE</tt>
   * @exception JspException - a general jsp exception
   */
  public int doEndTag()
    throws JspException {
    // Get our current locale.
    Locale locale = pageContext.getRequest().getLocale();
    // ServletRequest.getLocale gives the client's preferred locale or the server default. The same
    // locale is used for both the bundle and the LocalizationContext, so fmt tags using this
    // context format consistently.
    pageContext.setAttribute(mVar, new LocalizationContext(
      getBundle(locale, Thread.currentThread().getContextClassLoader()),
        locale));
    return EVAL_PAGE;
  }
  
  /** Loads the web application bundle and wraps it into a TPO or SAO
   * resource bundle.
   *
   * @param pLocale locale
   * @param pLoader classLoader
   * @return bundle bundle
   */
  private ResourceBundle getBundle(Locale pLocale,
                                   ClassLoader pLoader) {
    // getBundle falls back through less specific locales and the default locale. If no bundle
    // exists at all, it throws the unchecked MissingResourceException out of the tag.
    ResourceBundle bundle = ResourceBundle.getBundle(WEB_APP_RESOURCES_NAME,
      pLocale, pLoader);

    // mUseSAO defaults to false, so the TPO wrapper is used unless useSAO is set to true.
    return (!mUseSAO)?new TPOResourceBundle(bundle):
      new SAOResourceBundle(bundle);
  }

}
