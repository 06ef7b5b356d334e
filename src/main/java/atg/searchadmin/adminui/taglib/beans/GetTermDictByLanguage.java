package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.dictionary.TermDictionary;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.TermDictionaryService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Stores under var all term dictionaries whose language matches the language attribute, ignoring
 * case.
 */
public class GetTermDictByLanguage extends TagSupport {

  /**
   * Class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTermDictByLanguage.java#2 $$Change: 651448 $";

  /**
   * Tag's name to store array of dictionaries in it.
   */
  private String mVar;

  /**
   * Language of dictionary.
   */
  private String mLanguage;

  /**
   * Getter method for property var.
   *
   * @return value of property var
   */
  public String getVar() {
    return this.mVar;
  }

  /**
   * Setter method for property var.
   *
   * @param pVar New value of property var
   */
  public void setVar(String pVar) {
    this.mVar = pVar;
  }

  /**
   * Getter method for language.
   *
   * @return language
   */
  public String getLanguage() {
    return mLanguage;
  }

  /**
   * Setter method for language.
   *
   * @param pLanguage value to set language to
   */
  public void setLanguage(String pLanguage) {
    this.mLanguage = pLanguage;
  }

  /**
   * Method to process tag.
   *
   * @return EVAL_PAGE
   * @throws javax.servlet.jsp.JspException
   */
  public int doEndTag() throws JspException {
    TermDictionaryService termDictionaryService =
      CustomizationsServiceFactory.getInstance().getTermDictionaryService();

    Collection dictionaries = termDictionaryService.getAllTermDictionaries();
    List<TermDictionary> appliedDicts = new ArrayList<TermDictionary>();
    // language must be set, and every dictionary must have a language, because both sides are
    // lower-cased. "EN" then matches "en".
    String language = mLanguage.toLowerCase();
    // Keeps the service's order. No match yields an empty list, not null.
    for (Iterator iterator = dictionaries.iterator(); iterator.hasNext();) {
      TermDictionary dict = (TermDictionary) iterator.next();
      if (language.equals(dict.getLanguage().toLowerCase())) {
        appliedDicts.add(dict);
      }
    }
    this.pageContext.setAttribute(this.mVar, appliedDicts);
    return EVAL_PAGE;
  }

}
