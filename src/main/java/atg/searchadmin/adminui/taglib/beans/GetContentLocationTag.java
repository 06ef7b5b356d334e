package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.searchadmin.adminui.navigation.SourceTypeComponent;
import atg.searchadmin.adminui.navigation.SourceTypesComponent;
import atg.searchadmin.adminui.util.TagManager;
import atg.searchadmin.repository.beans.ContentSource;
import atg.searchadmin.repository.beans.ContentSourceAdapter;
import atg.searchadmin.repository.beans.ExtraConfig;
import atg.searchadmin.utils.ExtraConfigUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class is responsible for generating a content source location.
 */
public class GetContentLocationTag extends TagSupport
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetContentLocationTag.java#2 $$Change: 651448 $";
  /** serial version uid */
  private static final long serialVersionUID = -6814861827108793042L;

  /** Source Types Component Path */
  private static final String SOURCE_TYPES_COMPONENT_PATH = "/atg/searchadmin/adminui/navigation/SourceTypesComponent";

  /** content source bean */
  private ContentSource mContentSource;
  
  /** attribute name for location */
  private String mVar;

  /**
   * @param pContentSource content source bean 
   */
  public void setContentSource(ContentSource pContentSource)
  {
    mContentSource = pContentSource;
  }
  
      /**
   * Sets variable name for location.
   *
   * @param pVar variable name
   */
  public void setVar(String pVar) {
       mVar = pVar;
  }
  
  /**
   * Extracts content source location including sub type.
   * Content source adapter name is used if an exception is thrown.
   * 
   * @throws JspException if there is issue with tag
   * @return EVAL_PAGE int required by all JSP Tags
   */
  @Override
  public int doEndTag() throws JspException 
  {
    // With no content source, nothing is stored and the variable keeps any earlier value.
    if (mContentSource != null)
    {
      ContentSourceAdapter csa = mContentSource.getContentSourceAdapter();
      // The adapter name is the fallback location (none without an adapter). It stays when the extra
      // config is empty, has no Type, there is no current request, or any step throws.
      String location = (csa != null) ? csa.getName() : null;

      try
      {
        ExtraConfig extraConfig = (csa != null) ? csa.getExtraConfig() : null;
        if (extraConfig != null)
        {
          String extraConfigStr = extraConfig.getConfiguration();
          if (!StringUtils.isEmpty(extraConfigStr))
          {
            // The extra config is parsed into properties. Its Type entry picks the source type
            // whose settings compute the location.
            Properties propSource = ExtraConfigUtils.propertiesFromString(extraConfigStr);

            String type = propSource.getProperty("Type");

            if (!StringUtils.isEmpty(type))
            {
              DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();

              // resolve the source settings of the type only within a request
              if (req != null)
              {
                SourceTypesComponent sourceTypesComponent = (SourceTypesComponent) req.resolveName(SOURCE_TYPES_COMPONENT_PATH);
                SourceTypeComponent.SourceSettings settings = (SourceTypeComponent.SourceSettings) req.resolveName(sourceTypesComponent.getSourceTypeById(type)
                                             .getSettingsPath());
                // The settings are loaded with this source's properties before the location is
                // read from them.
                settings.load(propSource);
                location = settings.getSourceLocation();
              }
            }
          }
        }
      } catch (Exception e)
      {
        // Failures are logged only at debug level; the page still gets the adapter name.
        if (TagManager.getInstance().isLoggingDebug())
        {
          TagManager.getInstance().logDebug(
              "GetContentLocationTag"
              + " throws an exception, so content source adapter "
              + "name "
              + "will be used", e);
        }
      }
      
      pageContext.setAttribute(mVar, location);
    }
    return EVAL_PAGE;
  }
}
