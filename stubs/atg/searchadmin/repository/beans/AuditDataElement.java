// Stand-in for the repository's bean of one audit figure of an index.
package atg.searchadmin.repository.beans;

public class AuditDataElement {

  private long mValue;

  public AuditDataElement(long pValue) {
    mValue = pValue;
  }

  public long getValue() {
    return mValue;
  }
}
