// Stand-in for the search engine's request for the configuration of one indexed facet set, and its
// response.
package atg.search.routing.command.inspect;

public class RefineConfig {

  /** The facet set's configuration in XML, or null when the engine has no such set. */
  public static class Response {

    private final String mRefineConfigXml;

    public Response(String pRefineConfigXml) {
      mRefineConfigXml = pRefineConfigXml;
    }

    public String getRefineConfigXml() {
      return mRefineConfigXml;
    }
  }
}
