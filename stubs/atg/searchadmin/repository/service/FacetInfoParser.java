// Stand-in for the repository's reader of a facet set's configuration XML, in which facets are
// nested elements <facet id="..." label="...">. It keeps the facets as a tree whose ids carry the
// facet set's prefix ("set.facet"), and hands out the one that was asked for.
package atg.searchadmin.repository.service;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class FacetInfoParser extends DefaultHandler {

  /** A facet: its id with the set's prefix, its label and the facets below it. */
  public static class FacetInfo {

    private final String mId;

    private final String mLabel;

    private final List<FacetInfo> mChildren = new ArrayList<FacetInfo>();

    public FacetInfo(String pId, String pLabel) {
      mId = pId;
      mLabel = pLabel;
    }

    public String getId() {
      return mId;
    }

    public String getLabel() {
      return mLabel;
    }

    public List<FacetInfo> getChildren() {
      return mChildren;
    }
  }

  private final String mFacetId;

  private final String mPrefix;

  private final FacetInfo mSet;

  private final Deque<FacetInfo> mOpen = new ArrayDeque<FacetInfo>();

  private FacetInfo mFound;

  /**
   * @param pFacetId the id (within its set) of the facet to hand out; null for the set itself
   * @param pPrefix the facet set's name and a dot
   */
  public FacetInfoParser(String pFacetId, String pPrefix) {
    mFacetId = pFacetId;
    mPrefix = pPrefix;
    mSet = new FacetInfo(pPrefix.substring(0, pPrefix.length() - 1), null);
    mOpen.push(mSet);
  }

  @Override
  public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) {
    if ("facet".equals(pQName)) {
      String id = pAttributes.getValue("id");
      FacetInfo facet = new FacetInfo(mPrefix + id, pAttributes.getValue("label"));
      mOpen.peek().getChildren().add(facet);
      mOpen.push(facet);
      if (id != null && id.equals(mFacetId)) {
        mFound = facet;
      }
    }
  }

  @Override
  public void endElement(String pUri, String pLocalName, String pQName) {
    if ("facet".equals(pQName)) {
      mOpen.pop();
    }
  }

  /** The facet asked for with its facets below it (the set with its top facets), or null if absent. */
  public FacetInfo getRootFacet() {
    return (mFacetId == null) ? mSet : mFound;
  }
}
