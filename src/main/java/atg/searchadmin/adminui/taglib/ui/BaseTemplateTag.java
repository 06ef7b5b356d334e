package atg.searchadmin.adminui.taglib.ui;

import atg.searchadmin.adminui.util.TagManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base tag that render page using renderer.
 */
public abstract class BaseTemplateTag extends BodyTagSupport {

  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
      "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/ui/BaseTemplateTag.java#2 $$Change: 651448 $";

  private String mRenderer;
  private String mModelVar;

  /**
   * Constructor
   */
  public BaseTemplateTag() {
    init();

  }

  /**
   * Initialize members.
   */
  private void init() {
    mRenderer = null;
    mModelVar = null;
  }

  /**
   * This method render page using specified template and model. Also it initialize
   * model bean, so table renderers can work as expected.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
   */
  @Override
  public int doEndTag() throws JspException {
    // The model bean is put into request scope under modelVar only for the include. The earlier
    // value is kept so the enclosing page sees it again afterwards.
    Object saved = null;
    if (mModelVar != null) {
      saved = pageContext.getAttribute(mModelVar, PageContext.REQUEST_SCOPE);
      pageContext.setAttribute(mModelVar, getModelBean(), PageContext.REQUEST_SCOPE);
    }

    try {
      // The renderer page reads the model from request scope, so the attribute must be set before
      // this call.
      pageContext.include(mRenderer);
    } catch (ServletException e) {
      TagManager.getInstance().logError(e);
      throw new JspTagException(e.toString());
    } catch (IOException e) {
      TagManager.getInstance().logError(e);
      throw new JspTagException(e.toString());
    } finally {
      if (mModelVar != null) {
        // If nothing was stored before, the attribute is removed so the model bean is not left in
        // the request, also when the renderer fails.
        if (saved == null) {
          pageContext.removeAttribute(mModelVar, PageContext.REQUEST_SCOPE);
        } else {
          pageContext.setAttribute(mModelVar, saved, PageContext.REQUEST_SCOPE);
        }
      }
    }

    release();
    return EVAL_PAGE;
  }

  /**
   * Release state of tag.
   * 
   * @see javax.servlet.jsp.tagext.BodyTagSupport#release()
   */
  @Override
  public void release() {
    init();
    super.release();
  }

  /**
   * Set JSP renderer for view.
   *
   * @param pRenderer renderer.
   */
  public void setRenderer(String pRenderer) {
    this.mRenderer = pRenderer;
  }

  /**
   * Instance model object name.
   *
   * @param pModelVar model object name.
   */
  public void setModelVar(String pModelVar) {
    this.mModelVar = pModelVar;
  }

  /**
   * This method need to be overwritten in ancestors to instantiate
   * correct model bean.
   *
   * @return model bean instance.
   */
  protected Object getModelBean() {
    return null;
  }


}
