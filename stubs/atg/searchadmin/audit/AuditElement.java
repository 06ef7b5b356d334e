// Stand-in for the index review service's audit factor: its name, the key of its figure in a task's
// audit data.
package atg.searchadmin.audit;

public class AuditElement {

  private String mName;

  public AuditElement(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }
}
