// Stand-in for the platform's servlet utilities: the request as a DynamoHttpServletRequest, and the
// request being served on this thread, which the host hands in through ServletUtil.Filter.
package atg.servlet;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class ServletUtil {

  private static final ThreadLocal<DynamoHttpServletRequest> CURRENT =
      new ThreadLocal<DynamoHttpServletRequest>();

  public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest) {
    if (pRequest instanceof DynamoHttpServletRequest) {
      return (DynamoHttpServletRequest) pRequest;
    }
    return new DynamoHttpServletRequest((HttpServletRequest) pRequest);
  }

  /** The request being served on this thread, or null outside a request. */
  public static DynamoHttpServletRequest getCurrentRequest() {
    return CURRENT.get();
  }

  /** The host side: keeps the request being served for getCurrentRequest. */
  public static class Filter implements javax.servlet.Filter {

    public void init(FilterConfig pConfig) {
    }

    public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
        throws IOException, ServletException {
      CURRENT.set(getDynamoRequest(pRequest));
      try {
        pChain.doFilter(pRequest, pResponse);
      } finally {
        CURRENT.remove();
      }
    }

    public void destroy() {
    }
  }
}
