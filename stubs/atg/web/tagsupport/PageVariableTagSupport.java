// Stand-in for the platform's base of tags that put page variables: a TagSupport that also hands out
// the request being served as a DynamoHttpServletRequest.
package atg.web.tagsupport;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import javax.servlet.jsp.tagext.TagSupport;

public class PageVariableTagSupport extends TagSupport {

  private static final long serialVersionUID = 1L;

  /** The page's request, with component name resolution. */
  public DynamoHttpServletRequest getDynamoRequest() {
    return ServletUtil.getDynamoRequest(pageContext.getRequest());
  }
}
