package atg.searchadmin.adminui.taglib.beans;

import atg.searchadmin.adminui.util.DeletedObjectException;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.service.ContentService;
import atg.searchadmin.repository.service.ServiceFactory;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag that returns repository item Content Source for given id.
 * 
 * @see ContentService
 * 
 */
public class GetContentByIdTag extends TagSupport {

  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetContentByIdTag.java#2 $$Change: 651448 $";

  /** scope attribute name to put Content Source value */
  private String mVar;

  /** Id of Content Source */
  private String mId;

  /**
   * Sets the scope attribute name for Content Source.
   * 
   * @param pVar
   *          variable name
   */
  public void setVar(final String pVar) {
    mVar = pVar;
  }

  /**
   * Sets id of Content Source.
   * 
   * @param pId
   *          value of id
   */
  public void setId(final String pId) {
    mId = pId;
  }

  /**
   * Method to get the Content Source for provided id.
   * 
   * @throws JspException
   *           forwarding to the critical error page
   * @return EVAL_PAGE
   */
  @Override
  public int doEndTag() throws JspException {
            
      ContentService contentService = ServiceFactory.getInstance().getContentService();
      ContentSource contentSource = null;
      try {
          contentSource = contentService.getContent(mId);
      } catch (FinderException e) {
          // The exception thrown below carries message keys for the not-found text and for the
          // kind of object.
          if (TagManager.getInstance().isLoggingError()) {
              TagManager.getInstance().logError(
                      "Content Source can not be found by Id.", e);
          }
          // Thrown instead of storing null, so the variable is set only after a successful lookup.
          throw new DeletedObjectException(
                  "error_message.object.not.found.by.id",
                  "confirm_object.content_source", e);
      }
            
      pageContext.setAttribute(mVar, contentSource);
    
    return EVAL_PAGE;
  }

}
