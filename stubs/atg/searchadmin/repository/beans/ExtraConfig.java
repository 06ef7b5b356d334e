// Stand-in for the repository's extra configuration bean: "key=value" lines.
package atg.searchadmin.repository.beans;

public class ExtraConfig {

  private final String mConfiguration;

  public ExtraConfig(String pConfiguration) {
    mConfiguration = pConfiguration;
  }

  public String getConfiguration() {
    return mConfiguration;
  }
}
