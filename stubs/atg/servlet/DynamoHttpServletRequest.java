// Stand-in for the platform's request: the host request with component name resolution through the
// component container stand-in.
package atg.servlet;

import atg.searchadmin.nucleus.NucleusComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class DynamoHttpServletRequest extends HttpServletRequestWrapper {

  public DynamoHttpServletRequest(HttpServletRequest pRequest) {
    super(pRequest);
  }

  /** The component of that name, or null when there is none. */
  public Object resolveName(String pName) {
    return NucleusComponents.resolve(pName);
  }

  /** The component of that name; the container makes it on first use whatever the flag says. */
  public Object resolveName(String pName, boolean pCreate) {
    return NucleusComponents.resolve(pName);
  }
}
