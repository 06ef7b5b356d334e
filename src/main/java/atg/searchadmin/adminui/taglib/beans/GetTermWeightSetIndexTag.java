package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.termweights.TermWeightSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.TermWeightsService;
import atg.searchadmin.workbenchui.formhandlers.CustomizationItemHelper;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag stores term weight set index 
 * within input term weight set name.
 */
public class GetTermWeightSetIndexTag
  extends TagSupport {

  /**
   * Class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTermWeightSetIndexTag.java#2 $$Change: 651448 $";

  /**
   * Term weight set.
   */
  private TermWeightSet mTermWeightSet;

  /**
   * &quot;var&quot; attribute
   */
  private String mVar;

  /**
   * Sets the term weight set.
   *
   * @param pTermWeightSet the term weight set.
   */
  public void setTermWeightSet(TermWeightSet pTermWeightSet) {
    mTermWeightSet = pTermWeightSet;
  }
  
  /**
   * Sets the &quot;var&quot; attribute
   *
   * @param pVar the variable name
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }
  
  /**
   * Invoked when the end of the tag has been reached.
   *
   * @return <tt>EVAL_PAGE</tt>
   */
  public int doEndTag(){
    // Looks up the index of the set by its name and stores it under the page attribute named by
    // mVar. The termWeightSet attribute must be set before the tag ends, because a null set fails
    // at getName.
    TermWeightsService termWeightsService =
      CustomizationsServiceFactory.getInstance().
        getTermWeightsService();
    Integer index =
      CustomizationItemHelper.getTermWeightSetIndex(termWeightsService, 
        mTermWeightSet.getName());
    // If the helper returns null, the JSP PageContext contract removes the attribute instead of
    // setting it.
    pageContext.setAttribute(mVar, index);
    return EVAL_PAGE;
  }

}
