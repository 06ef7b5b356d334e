// Stand-in for the platform's entity resolver for XML files: the stand-in ships no DTDs, so every
// external entity reads as empty and nothing is fetched from the network.
package atg.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLFileEntityResolver implements EntityResolver {

  public InputSource resolveEntity(String pPublicId, String pSystemId) {
    InputSource source = new InputSource(new StringReader(""));
    source.setSystemId(pSystemId);
    return source;
  }
}
