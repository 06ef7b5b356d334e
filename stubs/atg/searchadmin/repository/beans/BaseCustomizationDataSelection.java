// Stand-in for the repository's customization data selection: the items (members) of one data
// type picked from one content source adapter; no members picks the adapter as a whole.
package atg.searchadmin.repository.beans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseCustomizationDataSelection {

  private final ContentSourceAdapter mContentSourceAdapter;

  private final String mCustomizationDataType;

  private final List<String> mMembers;

  public BaseCustomizationDataSelection(ContentSourceAdapter pContentSourceAdapter,
      String pCustomizationDataType, String... pMembers) {
    mContentSourceAdapter = pContentSourceAdapter;
    mCustomizationDataType = pCustomizationDataType;
    mMembers = new ArrayList<String>(Arrays.asList(pMembers));
  }

  public ContentSourceAdapter getContentSourceAdapter() {
    return mContentSourceAdapter;
  }

  public String getCustomizationDataType() {
    return mCustomizationDataType;
  }

  public List<String> getMembers() {
    return mMembers;
  }
}
