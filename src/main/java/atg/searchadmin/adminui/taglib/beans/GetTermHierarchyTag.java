package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.dictionary.Term;
import atg.searchadmin.repository.beans.dictionary.TermParentNode;
import atg.searchadmin.repository.beans.dictionary.TermParentNodeNodeType;
import atg.searchadmin.repository.service.CustomizationsServiceFactory;
import atg.searchadmin.repository.service.TermDictionaryService;
import atg.searchadmin.repository.service.exception.ItemNotFoundException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Stores under var the chain of nodes from the top ancestor down to the given term.
 */
public class GetTermHierarchyTag extends TagSupport {

  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTermHierarchyTag.java#2 $$Change: 651448 $";

  /**
   * Variable name to set array of Terms in
   */
  private String mVar;

  /**
   * Term Id to get hierarchy for
   */
  private String mTermId;

  /**
   * Setter method for termId
   * 
   * @param pTermId
   */
  public void setTermId(String pTermId) {
    mTermId = pTermId;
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
   * Main method to processTag
   */
  public int doEndTag() {
    List result = new ArrayList();
    TermDictionaryService termDictionaryService =
      CustomizationsServiceFactory.getInstance()
        .getTermDictionaryService();
    Object o = null;
    try {
      // An unknown id is only logged; the tag then stores an empty list instead of failing.
      o = termDictionaryService.findTermById(mTermId);
    } catch (ItemNotFoundException e) {
      if (TagManager.getInstance().isLoggingError()) {
        TagManager.getInstance().logError(
          "Term can not be found by Id.",
          e);
      }
    }

    // walk up the parents, putting the root first
    while (o != null) {
      // Prepending each node makes the list root-first: term C under B under A gives [A, B, C].
      result.add(0, o);
      // Only term nodes are followed to a parent. The first non-term node is still added as the
      // head and ends the walk, as does a term with a null parent.
      if (((TermParentNode) o).getNodeType().equals(TermParentNodeNodeType.getTerm())) {
        o = ((Term) o).getParentNode();
      } else {
        o = null;
      }
    }
    this.pageContext.setAttribute(mVar, result);

    return EVAL_PAGE;
  }
}
