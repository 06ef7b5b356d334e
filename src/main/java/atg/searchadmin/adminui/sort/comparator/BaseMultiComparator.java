package atg.searchadmin.adminui.sort.comparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Compares items by several properties: first by the sort field, then, where those are equal, by
 * the other fields it was made with, in their order; all ascending or, with sort direction
 * "desc", all descending.
 */
public class BaseMultiComparator implements Comparator<Object> {

  private final List<String> mFields;
  private String mSortField;
  private boolean mDescending;

  /**
   * @param pFields the properties to compare by, in order.
   */
  public BaseMultiComparator(String... pFields) {
    mFields = Arrays.asList(pFields);
  }

  /**
   * @param pSortField the property to compare by first.
   */
  public void setSortField(String pSortField) {
    mSortField = pSortField;
  }

  /**
   * @param pSortDirection "desc" for descending, anything else for ascending.
   */
  public void setSortDirection(String pSortDirection) {
    mDescending = FieldComparator.DESCENDING.equalsIgnoreCase(pSortDirection);
  }

  /**
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object pFirst, Object pSecond) {
    List<String> fields = new ArrayList<String>(mFields);
    if (mSortField != null) {
      fields.remove(mSortField);
      fields.add(0, mSortField);
    }
    for (String field : fields) {
      int result = FieldComparator.compareValues(FieldComparator.getValue(pFirst, field),
          FieldComparator.getValue(pSecond, field));
      if (result != 0) {
        return mDescending ? -result : result;
      }
    }
    return 0;
  }
}
