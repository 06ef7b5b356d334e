// Stand-in for the platform's tag rendering interface: the four render methods tags write their
// elements with.
package atg.taglib.dspjsp;

import java.io.IOException;
import java.util.Map;

public interface TagRender {

  /** Writes the start of the element: its name and attributes. */
  void renderTag(String pType, Map pParams) throws IOException;

  /** Writes the attributes, name="value" each, leaving out those without a value. */
  void renderTagAttributes(Map pParams) throws IOException;

  /** Writes the end of the element; returns what doEndTag returns. */
  int renderTagEnd(String pType) throws IOException;

  /** Writes the start of the element; returns what doStartTag returns. */
  int renderTagStart(String pType, Map pParams) throws IOException;
}
