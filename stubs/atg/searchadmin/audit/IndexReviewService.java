// Stand-in for the index review service: answers from the data it is given in memory.
package atg.searchadmin.audit;

import java.util.ArrayList;
import java.util.List;

public class IndexReviewService {

  private final List<AuditGroup> mGroups = new ArrayList<AuditGroup>();

  public void addGroup(AuditGroup pGroup) {
    mGroups.add(pGroup);
  }

  /** The groups of index audit factors, in the order given. */
  public List<AuditGroup> getGroups() {
    return mGroups;
  }
}
