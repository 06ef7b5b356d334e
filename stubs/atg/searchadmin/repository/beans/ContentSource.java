// Stand-in for the repository's content source bean: one source of content a project indexes.
package atg.searchadmin.repository.beans;

public class ContentSource {

  private String mId;

  private String mName;

  private ContentSourceAdapter mContentSourceAdapter;

  public ContentSource(String pId, String pName) {
    mId = pId;
    mName = pName;
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  /** The adapter the content is read through, or null. */
  public ContentSourceAdapter getContentSourceAdapter() {
    return mContentSourceAdapter;
  }

  public void setContentSourceAdapter(ContentSourceAdapter pContentSourceAdapter) {
    mContentSourceAdapter = pContentSourceAdapter;
  }
}
