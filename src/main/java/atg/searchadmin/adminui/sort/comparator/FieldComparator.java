package atg.searchadmin.adminui.sort.comparator;

import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Compares items by one property (a bean property, or a key of a map item), ascending or, with
 * sort mode "desc", descending. Null values come first in ascending order; values of a
 * comparable type are compared as such, others by their text. With no sort field the items
 * themselves are compared.
 */
public class FieldComparator implements Comparator<Object> {

  /** The sort mode or direction that sorts descending; any other sorts ascending. */
  public static final String DESCENDING = "desc";

  private String mSortField;
  private boolean mDescending;

  /**
   * @param pSortField name of the property to compare by.
   */
  public void setSortField(String pSortField) {
    mSortField = pSortField;
  }

  /**
   * @param pSortMode "desc" for descending, anything else for ascending.
   */
  public void setSortMode(String pSortMode) {
    mDescending = DESCENDING.equalsIgnoreCase(pSortMode);
  }

  /**
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object pFirst, Object pSecond) {
    int result = compareFieldValues(getValue(pFirst, mSortField), getValue(pSecond, mSortField));
    return mDescending ? -result : result;
  }

  /**
   * Compares the values of the sort field in ascending order; by default as compareValues does.
   */
  protected int compareFieldValues(Object pFirst, Object pSecond) {
    return compareValues(pFirst, pSecond);
  }

  /**
   * Value of a property of an item.
   *
   * @param pItem the item.
   * @param pField name of the property, or null for the item itself.
   * @return the value.
   * @throws IllegalArgumentException if the item has no such property.
   */
  static Object getValue(Object pItem, String pField) {
    if (pField == null || pItem == null) {
      return pItem;
    }
    try {
      return PropertyUtils.getProperty(pItem, pField);
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot read " + pField + " of " + pItem, e);
    }
  }

  /**
   * Compares two values in ascending order, nulls first.
   */
  @SuppressWarnings("unchecked")
  static int compareValues(Object pFirst, Object pSecond) {
    if (pFirst == null || pSecond == null) {
      return (pFirst == null ? 0 : 1) - (pSecond == null ? 0 : 1);
    }
    if (pFirst instanceof Comparable && pFirst.getClass().isInstance(pSecond)) {
      return ((Comparable<Object>) pFirst).compareTo(pSecond);
    }
    return pFirst.toString().compareTo(pSecond.toString());
  }
}
