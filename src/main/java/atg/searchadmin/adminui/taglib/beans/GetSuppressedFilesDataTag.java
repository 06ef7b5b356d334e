/*
 * JSP tag that loads a content source by id and stores the index review service's suppressed-file
 * data for it under the var page attribute. When the optional key-name properties are set, it also
 * publishes two fixed mapping key strings under those names for the page to use. If a
 * FinderException is thrown, it is only logged and the page renders without these attributes.
 */
package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.audit.IndexReviewService;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.service.ContentService;
import atg.searchadmin.repository.service.ServiceFactory;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag is used to set up the data for the suppressed files page.
 * 
 */
public class GetSuppressedFilesDataTag extends TagSupport {

    public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetSuppressedFilesDataTag.java#2 $$Change: 651448 $";

    public GetSuppressedFilesDataTag() {
    }

    public void setVar(String pVar) {
        mVar = pVar;
    }

    public void setVarUnspecifiedKey(String pVarUnspecifiedKey) {
        mVarUnspecifiedKey = pVarUnspecifiedKey;
    }

    public void setVarBlankKey(String pVarBlankKey) {
        mVarBlankKey = pVarBlankKey;
    }

    public void setContentId(String pContentId) {
        this.mContentId = pContentId;
    }

    public int doEndTag() throws JspException {

        ContentService contentServices =
            ServiceFactory.getInstance().getContentService();
        IndexReviewService reviewService =
            ServiceFactory.getInstance().getIndexReviewService();
        try {
            ContentSource content = contentServices.getContent(mContentId);

            // The data is fetched before setAttribute runs, so a FinderException from either call
            // leaves the var attribute unset.
            pageContext.setAttribute(mVar, reviewService.getSuppressedData(content));

            // Each key attribute is optional; a missing name skips it, while the suppressed data
            // is always stored.
            if (!StringUtils.isEmpty(mVarUnspecifiedKey)) {
                pageContext.setAttribute(mVarUnspecifiedKey, 
                        "UnspecifiedExtensionsMapping");
            }

            if (!StringUtils.isEmpty(mVarBlankKey)) {
                pageContext.setAttribute(mVarBlankKey,
                        "BlankExtensionsMapping");
            }

        } catch (FinderException ex) {
            if (TagManager.getInstance().isLoggingError()) {
                TagManager.getInstance().logError("Content Source can not be found by Id.", ex);
            }
        }

        return EVAL_PAGE;
    }

    private String mContentId;
    private String mVar;
    private String mVarUnspecifiedKey;
    private String mVarBlankKey;

}
