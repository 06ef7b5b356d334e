// Stand-in for the index review service's group of audit factors; a group may hold groups.
package atg.searchadmin.audit;

import java.util.ArrayList;
import java.util.List;

public class AuditGroup extends AuditElement {

  private final List<AuditElement> mElements = new ArrayList<AuditElement>();

  public AuditGroup(String pName) {
    super(pName);
  }

  /** The group's elements; add to the list to fill it. */
  public List<AuditElement> getElements() {
    return mElements;
  }
}
