package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.util.ActiveSearchProjectTopicSetsHelper;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.workbenchui.beans.ActiveSearchProject;

import java.util.Collections;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag stores the collection of
 * topic sets of the active search project.
 */
public class GetTopicSetsOfActiveSearchProjectTag
  extends TagSupport {

  /**
   * Class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetTopicSetsOfActiveSearchProjectTag.java#2 $$Change: 651448 $";

  /**
   * &quot;var&quot; attribute
   */
  private String mVar;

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
   * @exception JspException - a general jsp exception
   */
  public int doEndTag()
    throws JspException {
    // Without a variable name there is nowhere to put the result, so the bean and service lookups
    // are skipped and nothing is stored.
    if (mVar == null || mVar.length() == 0) {
      return EVAL_PAGE;
    }
    ActiveSearchProject activeSearchProjectBean =
      TagManager.getActiveSearchProjectBean(pageContext);
    
    // A missing bean or a missing active project id yields an empty list instead of null, so the
    // page can iterate without a null check. Collections.EMPTY_LIST is shared and immutable, so
    // page code must not modify it.
    if (activeSearchProjectBean == null ||
        activeSearchProjectBean.getActiveProjectId() == null) {
      pageContext.setAttribute(mVar, Collections.EMPTY_LIST);
    } else {
      pageContext.setAttribute(mVar,
        ActiveSearchProjectTopicSetsHelper.getActiveSearchProjectTopicSets
          (activeSearchProjectBean.getActiveProjectId()));
    }

    return EVAL_PAGE;
  }

}
