/*
 * JSP tag that asks CustomizationItemHelper for the position of a term dictionary, identified by
 * its name, among those the term dictionary service holds, and stores that Integer under the page
 * attribute named by var.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.dictionary.TermDictionary;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.TermDictionaryService;
import atg.searchadmin.workbenchui.formhandlers.CustomizationItemHelper;

import javax.servlet.jsp.tagext.TagSupport;

public class GetTermDictIndexTag extends TagSupport {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTermDictIndexTag.java#2 $$Change: 651448 $";

  /**
   * Variable name to set result to
   */
  private String mVar;

  /**
   * TermDictionary
   */
  private TermDictionary mTermDictionary;

  /**
   * Setter method for termDictionary
   * 
   * @param pTermDictionary
   */
  public void setTermDictionary(TermDictionary pTermDictionary) {
    this.mTermDictionary = pTermDictionary;
  }

  /**
   * Setter method for var
   * 
   * @param pVar
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  /**
   * Main method to process tag
   */
  public int doEndTag() {
    TermDictionaryService termDictionaryService =
      CustomizationsServiceFactory.getInstance().getTermDictionaryService();
    // Only the dictionary's name is passed to the helper, so termDictionary must be set before the
    // end tag; a null dictionary fails at getName.
    Integer index =
      CustomizationItemHelper.getTermDictionaryIndex(
        termDictionaryService,
        this.mTermDictionary.getName());
    // The Integer is stored as returned; per the JSP API, a null result removes the attribute
    // instead of storing a value.
    this.pageContext.setAttribute(this.mVar, index);

    return EVAL_PAGE;
  }
}
