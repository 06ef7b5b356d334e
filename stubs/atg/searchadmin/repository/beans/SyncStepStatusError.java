// Stand-in for the repository's bean of one error of an indexing step. Errors are the same item
// when their ids are equal.
package atg.searchadmin.repository.beans;

public class SyncStepStatusError {

  private String mId;

  private SyncStepStatusErrorType mType;

  private String mContentId;

  private String mCause;

  private String mErrorMessage;

  private String mResponse;

  public SyncStepStatusError(String pId, SyncStepStatusErrorType pType, String pContentId,
                             String pCause, String pErrorMessage) {
    mId = pId;
    mType = pType;
    mContentId = pContentId;
    mCause = pCause;
    mErrorMessage = pErrorMessage;
  }

  public String getId() {
    return mId;
  }

  public SyncStepStatusErrorType getType() {
    return mType;
  }

  public String getContentId() {
    return mContentId;
  }

  public String getCause() {
    return mCause;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }

  /** The response the failing part sent back: for a customization error, its XML error list. */
  public String getResponse() {
    return mResponse;
  }

  public void setResponse(String pResponse) {
    mResponse = pResponse;
  }

  @Override
  public boolean equals(Object pOther) {
    return pOther instanceof SyncStepStatusError && mId.equals(((SyncStepStatusError) pOther).mId);
  }

  @Override
  public int hashCode() {
    return mId.hashCode();
  }
}
