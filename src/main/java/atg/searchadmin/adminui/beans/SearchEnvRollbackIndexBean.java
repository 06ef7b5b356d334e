package atg.searchadmin.adminui.beans;

/**
 * One search environment an index can be rolled back to: its id and name, the index it has now
 * (name, start and end text, size), and whether its row is disabled or checked.
 */
public class SearchEnvRollbackIndexBean {

  private String mId;

  private String mName;

  private String mCurrentIndex;

  private String mStart;

  private String mEnd;

  private int mSize;

  private boolean mDisabled;

  private boolean mChecked;

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public String getCurrentIndex() {
    return mCurrentIndex;
  }

  public void setCurrentIndex(String pCurrentIndex) {
    mCurrentIndex = pCurrentIndex;
  }

  public String getStart() {
    return mStart;
  }

  public void setStart(String pStart) {
    mStart = pStart;
  }

  public String getEnd() {
    return mEnd;
  }

  public void setEnd(String pEnd) {
    mEnd = pEnd;
  }

  public int getSize() {
    return mSize;
  }

  public void setSize(int pSize) {
    mSize = pSize;
  }

  public boolean isDisabled() {
    return mDisabled;
  }

  public void setDisabled(boolean pDisabled) {
    mDisabled = pDisabled;
  }

  public boolean isChecked() {
    return mChecked;
  }

  public void setChecked(boolean pChecked) {
    mChecked = pChecked;
  }
}
