package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.SearchAnalysisOptionsService;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;
import atg.searchadmin.workbenchui.formhandlers.CustomizationItemHelper;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag implements a tag that can be used to get the index of a 
 * SAO set. The index is returned in the pageScope under the given
 * name. The SAO set must be set on the tag.
 *  
 */
public class GetSAOSetIndexTag extends TagSupport {

  public static final String CLASS_VERSION = 
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/" +
    "src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSAOSetIndexTag.java"
    + "#2 $$Change: 651448 $";

  private String mVar;
  
  private TextProcessingOptionsSet mSaoSet;

  //-------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public GetSAOSetIndexTag() {
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the mVar 
   * 
   * @param pVar -
   *        The var set to set
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }
  
  //-------------------------------------------------------------------------
  /**
   * Sets the SAO set
   * 
   * @param pSaoSet -
   *        The SAO set to set
   */
  public void setSaoSet(TextProcessingOptionsSet pSaoSet) {
    mSaoSet = pSaoSet;
  }

  //-------------------------------------------------------------------------
  /**
   * Stores the index of the SAO set in the page context.
   * 
   * @return EVAL_PAGE
   */
  public int doEndTag() {
    // get the SAO service
    SearchAnalysisOptionsService saoService = CustomizationsServiceFactory
        .getInstance().getSearchAnalysisOptionsService();
    // No default value exists, so the attribute is written only inside the try.
    Integer index;
    try {
      // call the search utility method
      index = CustomizationItemHelper.getSaoSetIndex(saoService,
                                                     mSaoSet.getProjectId(),
                                                             mSaoSet.getId());
      // This is reached only when the lookup succeeds. ItemNotFoundException skips it and leaves
      // mVar unset, so the page must handle a missing attribute.
      pageContext.setAttribute(mVar, index);
    }
    catch (ItemNotFoundException e){
      // do nothing, if index couldn't be found
    }
    return EVAL_PAGE;
  }

}
