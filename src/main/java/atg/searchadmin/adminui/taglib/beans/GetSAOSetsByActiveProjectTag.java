/*
 * Stores in the page attribute named by mVar a list of the active project's SAO sets, with the
 * project's default set first and the project's other sets after it in sorted order. doEndTag
 * reads the active search project bean from the page context, resolves the SAO service by its
 * component path, and fills the list.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.tpo.TextProcessingOptionsSet;
import atg.searchadmin.repository.service.SearchAnalysisOptionsService;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;
import atg.searchadmin.workbenchui.beans.ActiveSearchProject;
import atg.searchadmin.workbenchui.formhandlers.CustomizationItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag returns all SAO sets of the active project.
 */
public class GetSAOSetsByActiveProjectTag extends TagSupport {

  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin"
      + "/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/"
      + "taglib/beans/GetSAOSetsByActiveProjectTag.java#2 $$Change: 651448 $";

  /**
   * doEndTag casts the component found at this path to SearchAnalysisOptionsService, so it must be
   * of that type.
   */
  public static final String SAO_SERVICE_NUCLEUS_PATH = 
    "/atg/searchadmin/repository/service/SearchAnalysisOptionsService";

  private String mVar;
  
  //-------------------------------------------------------------------------
  /**
   * Constructor.
   */
  public GetSAOSetsByActiveProjectTag() {
  }

  //-------------------------------------------------------------------------
  /**
   * Sets the mVar
   * 
   * @param pVar -
   *        The var to set
   */
  public void setVar(String pVar) {
    mVar = pVar;
  }

  //-------------------------------------------------------------------------
  /**
   * Stores the default SAO set and all sorted SAO sets of the active project
   * in the page context.
   * 
   * @return EVAL_PAGE
   * 
   * @exception JspException
   *            the JspException
   */
  @Override
  public int doEndTag()
      throws JspException {
    
    // Starts empty so that, without an active project or project id, the page still gets an empty
    // list.
    Collection saoSetsWithDef = new ArrayList();
    ActiveSearchProject activeSearchProject = 
      TagManager.getActiveSearchProjectBean(pageContext);
    if ( activeSearchProject != null ) {
      String activeProjectId = activeSearchProject.getActiveProjectId();
      if ( activeProjectId != null ) {
        TextProcessingOptionsSet saoDefault = 
          activeSearchProject.getActiveProjectDefaultSAOSet();
        // Added before the sorted sets so the default is always at index 0; it is added without a
        // null check.
        saoSetsWithDef.add( saoDefault );
  
        SearchAnalysisOptionsService saoService = 
          (SearchAnalysisOptionsService) 
            TagManager.resolveName( pageContext
                                  , SAO_SERVICE_NUCLEUS_PATH );
        // If the project has no sets, the list keeps only the default set.
        try {
          Collection saoSets = 
            saoService.findSAOSetsByProject(activeProjectId);
          List sortedSaoSets = CustomizationItemHelper.sortSaoSets(saoSets);
          saoSetsWithDef.addAll(sortedSaoSets);
        }
        catch (ItemNotFoundException e) {
          // no saoSets found
        }
      }
    }
    // Reached on every non-throwing path, so mVar always holds a collection, possibly empty.
    pageContext.setAttribute(mVar, saoSetsWithDef);
    return EVAL_PAGE;
  }

}
