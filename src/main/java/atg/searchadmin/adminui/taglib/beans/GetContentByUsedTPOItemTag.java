package atg.searchadmin.adminui.taglib.beans;

import atg.search.adapter.customization.CustomizationType;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.service.ContentService;
import atg.searchadmin.repository.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
   * Tag that returns the names of the Content Sources using the given TPO id.
   * 
   * @see ContentService
   * 
   */
  public class GetContentByUsedTPOItemTag extends TagSupport {

      /** Class version string */
      public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetContentByUsedTPOItemTag.java#2 $$Change: 651448 $";

      /** scope attribute name to put Content Source names */
      private String mVar;

      /** Id of TPO */
      private String mTpoId;

      /**
       * Sets the scope attribute name for Content Source names.
       * 
       * @param pVar
       *            variable name
       */
      public void setVar(final String pVar) {
          mVar = pVar;
      }

      /**
       * Sets id of TPO.
       * 
       * @param pTpoId
       *            id of value TPO
       */
      public void setTpoId(final String pTpoId) {
          mTpoId = pTpoId;
      }

      /**
       * Method to get the Content Source names for provided TPO id.
       * 
       * @throws JspException
       *             forwarding to the critical error page
       * @return EVAL_PAGE
       */
      @Override
      @SuppressWarnings({ "unchecked", "rawtypes" })
      public int doEndTag() throws JspException {

          List result = new ArrayList();

          ContentService contentService = ServiceFactory.getInstance().getContentService();
          // Only items of the local customization adapter are matched; the same item id under
          // another adapter is not.
          String localAdapterId = contentService.getLocalCustomizationAdapterId();
          // The customization type is passed in its enum string form.
          Collection selectedContentSources = contentService.findContentSourceSetsByCustomizationItem(
                  CustomizationType.CONTENT_SET_TEXT_PROCESSING_OPTIONS.toString(), localAdapterId, mTpoId);
          Iterator it = selectedContentSources.iterator();
          while (it.hasNext()) {
              // Each element is cast to ContentSource, and only its name is kept, in the
              // collection's iteration order.
              ContentSource contentSource = (ContentSource) it.next();
              result.add(contentSource.getName());
          }

          // An empty list is stored when no content source uses the item.
          pageContext.setAttribute(mVar, result);
          return EVAL_PAGE;
      }

  }
