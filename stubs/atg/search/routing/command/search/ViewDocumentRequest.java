// Stand-in for the search engine's request for one indexed document, by its URL: an inspect request
// asks for the item's properties and sentences, a view request for its text.
package atg.search.routing.command.search;

import java.util.List;
import java.util.Map;

public class ViewDocumentRequest {

  private final String mDocumentUrl;

  private final boolean mInspect;

  public ViewDocumentRequest(String pDocumentUrl, boolean pInspect) {
    mDocumentUrl = pDocumentUrl;
    mInspect = pInspect;
  }

  public String getDocumentUrl() {
    return mDocumentUrl;
  }

  public boolean isInspect() {
    return mInspect;
  }

  /** The inspected item: its properties by name, and its sentences. */
  public static class ItemInspect {

    private final Map<String, List<ItemProperty>> mProperties;

    private final List<Sentence> mSentences;

    public ItemInspect(Map<String, List<ItemProperty>> pProperties, List<Sentence> pSentences) {
      mProperties = pProperties;
      mSentences = pSentences;
    }

    public Map<String, List<ItemProperty>> getProperties() {
      return mProperties;
    }

    public List<Sentence> getSentences() {
      return mSentences;
    }
  }

  /** The engine's answer: the item inspected (inspect requests) or the document text (view). */
  public static class Response {

    private final String mDocumentUrl;

    private final ItemInspect mItemInspect;

    private final String mDocumentText;

    public Response(String pDocumentUrl, ItemInspect pItemInspect, String pDocumentText) {
      mDocumentUrl = pDocumentUrl;
      mItemInspect = pItemInspect;
      mDocumentText = pDocumentText;
    }

    public ItemInspect getItemInspect() {
      return mItemInspect;
    }

    public String getDocumentText() {
      return mDocumentText;
    }

    /** The response as the engine sends it, in XML. */
    @Override
    public String toString() {
      StringBuilder xml = new StringBuilder("<document url=\"").append(escape(mDocumentUrl)).append("\">");
      if (mItemInspect != null) {
        for (List<ItemProperty> values : mItemInspect.getProperties().values()) {
          for (ItemProperty property : values) {
            xml.append("<property name=\"").append(escape(property.getName())).append("\">")
               .append(escape(property.getValue())).append("</property>");
          }
        }
        for (Sentence sentence : mItemInspect.getSentences()) {
          xml.append("<sentence>").append(escape(sentence.getSentenceValue())).append("</sentence>");
        }
      }
      if (mDocumentText != null) {
        xml.append("<text>").append(escape(mDocumentText)).append("</text>");
      }
      return xml.append("</document>").toString();
    }

    private static String escape(String pText) {
      return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
  }
}
