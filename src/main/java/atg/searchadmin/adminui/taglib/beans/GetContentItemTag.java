package atg.searchadmin.adminui.taglib.beans;

import atg.core.util.StringUtils;
import atg.search.client.SearchClientException;
import atg.search.routing.command.search.ItemProperty;
import atg.search.routing.command.search.ViewDocumentRequest;
import atg.searchadmin.adminui.util.ContentItemService;
import atg.searchadmin.adminui.util.CriticalUIException;
import atg.searchadmin.adminui.util.TagManager;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Gets the content item to display. This interfaces with the
 * {@link ContentItemService} to pull the content from the server and stores
 * the information in the page scope.
 * 
 */
public class GetContentItemTag extends PageVariableTagSupport
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //application/SearchAdmin/version/10.0.3/admin-ui/src/taglib/classes/atg/searchadmin/adminui/taglib/beans/GetContentItemTag.java#2 $$Change: 651448 $";

  /** Document URL in web application context */
  private String mDocumentUrl;

  /** Name of Search Environment */
  private String mSearchEnvironmentName;

  /** Unique variable name to store response */
  private String mVarResponse;

  /** Variable name to store sorted response properties */
  private String mVarSortedMap;

  /** Variable name to store formatted response */
  private String mVarFormattedHtml;

  /** Variable name to store content view */
  private String mVarContent;

  /**
   * The name to use when we store the response in the page scope.
   * 
   * @param pName
   *          the unique name of this response
   */
  public void setVarResponse(String pName)
  {
    this.mVarResponse = pName;
  }

  /**
   * Variable name to store sorted response properties
   * 
   * @param pName
   *          the unique name of the sorted properties
   */
  public void setVarSortedMap(String pName)
  {
    this.mVarSortedMap = pName;
  }

  /**
   * Variable name to store formatted response
   * 
   * @param pName
   *          parameter value of unique variable name
   */
  public void setVarFormattedHtml(String pName)
  {
    this.mVarFormattedHtml = pName;
  }

  /**
   * Variable name to store content view
   * 
   * @param pName
   *          parameter value of unique variable name
   */
  public void setVarContent(String pName)
  {
    this.mVarContent = pName;
  }

  /**
   * @param pSearchEnvironmentName
   *          name of Search Environment
   */
  public void setSearchEnvironmentName(String pSearchEnvironmentName)
  {
    mSearchEnvironmentName = pSearchEnvironmentName;
  }

  /**
   * @param pDocumentUrl
   *          Document URL in web application context
   */
  public void setDocumentUrl(String pDocumentUrl)
  {
    this.mDocumentUrl = pDocumentUrl;
  }

  /**
   * @return ContentItemService component
   */
  public ContentItemService getContentItemService()
  {
    // Resolved from the current Dynamo request on every call.
    return (ContentItemService) getDynamoRequest().resolveName(
        "/atg/searchadmin/adminui/util/ContentItemService");
  }

  @Override
  public int doEndTag()
  {
    try
    {
      ViewDocumentRequest.Response response = null;
      // The inspect call runs only when the raw response or the sorted map is requested; otherwise
      // response stays null.
      if (!(StringUtils.isEmpty(mVarResponse) && StringUtils
          .isEmpty(mVarSortedMap)))
      {
        response = getContentItemService().inspectDocument(mDocumentUrl,
            mSearchEnvironmentName);
      }

      ViewDocumentRequest.Response docResponse = null;
      // The view call runs only when content or formatted HTML is requested.
      if (!(StringUtils.isEmpty(mVarContent) && StringUtils
          .isEmpty(mVarFormattedHtml)))
      {
        docResponse = getContentItemService().viewDocument(mDocumentUrl,
            mSearchEnvironmentName);
      }

      if (!StringUtils.isEmpty(mVarResponse))
      {
        // Stores whatever the inspect call returned, null included.
        pageContext.setAttribute(mVarResponse, response);
      }

      if (!StringUtils.isEmpty(mVarSortedMap) && response != null
          && response.getItemInspect() != null)
      {
        Map<String, List<ItemProperty>> mapProperties = response
            .getItemInspect().getProperties();
        // The copy leaves the response's map untouched. TreeMap sorts names in plain String order,
        // so "Author" comes before "author", which comes before "title".
        Map<String, List<ItemProperty>> mapSorted = new TreeMap<String, List<ItemProperty>>(
            mapProperties);
        pageContext.setAttribute(mVarSortedMap, mapSorted);
      }

      if (docResponse != null)
      {
        if (!StringUtils.isEmpty(mVarContent))
        {
          pageContext.setAttribute(mVarContent, docResponse.getDocumentText());
        }

        if (!StringUtils.isEmpty(mVarFormattedHtml))
        {
          pageContext.setAttribute(mVarFormattedHtml,
              xmlToFormattedHTML(docResponse.toString()));
        }
      }

    } catch (SearchClientException e)
    {
      if (TagManager.getInstance().isLoggingWarning())
      {
        TagManager.getInstance().logWarning("Session can not be started.", e);
      }
      if (TagManager.getInstance().isLoggingTrace())
      {
        TagManager.getInstance().logTrace(e);
      }
      // Any search client failure becomes a critical UI error with a message key. No variable
      // after the failing call is stored.
      throw new CriticalUIException("error_message.session.problems", e);
    }
    return EVAL_PAGE;
  }

  /**
   * Transforms parameter string pXml to html format with div tags
   * 
   * @param pXml
   *          string that should be formatted
   * @return string formatted to html (wrapped with nested div tags)
   */
  private static String xmlToFormattedHTML(String pXml)
  {
    // Every angle bracket, ampersand and double quote is escaped so the markup shows as text. Each
    // start tag opens a div, and each end or self-closing tag closes one. For example, <a><b/></a>
    // becomes <div>&lt;a&gt;<div>&lt;b/&gt;</div>&lt;/a&gt;</div>.
    String openTag = "<div>";
    String closeTag = "</div>";

    int length = pXml.length();
    StringBuffer html = new StringBuffer(length);

    // Keeps track of our state so we can close the div in the right place
    // when we see this is a close tag.
    boolean enclose = false;
    int divNumber = 0;
    final char[] stringAsChars = pXml.toCharArray();
    for (int i = 0; i < length; i++)
    {
      char c = stringAsChars[i];
      switch (c)
      {
      case '&':
        html.append("&amp;");
        break;
      case '<':
        // A '<' that is the last character has nothing after it, so it is treated as the start of
        // an end tag.
        if (i + 1 < length && stringAsChars[i + 1] != '/')
        {
          html.append(openTag);
          divNumber++;
        }
        else
        {
          enclose = true;
        }
        html.append("&lt;");
        break;
      case '>':
        html.append("&gt;");
        // Closing requires divNumber > 0, so extra end tags never emit an unmatched </div>.
        if ((enclose || (i > 0 && stringAsChars[i - 1] == '/'))
            && divNumber > 0)
        {
          html.append(closeTag);
          divNumber--;
        }
        enclose = false;
        break;
      case '"':
        html.append("&quot;");
        break;
      default:
        html.append(c);
        break;
      }
    }
    // Closes the divs left open by start tags that never ended, so the output stays balanced.
    for (int i = 0; i < divNumber; i++)
    {
      html.append(closeTag);
    }
    return html.toString();
  }
}
