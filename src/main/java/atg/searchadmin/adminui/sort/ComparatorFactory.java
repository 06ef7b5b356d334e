package atg.searchadmin.adminui.sort;

import atg.searchadmin.adminui.sort.comparator.BaseMultiComparator;

import java.util.Comparator;

/**
 * The component /atg/searchadmin/adminui/sort/ComparatorFactory: hands out the comparators the
 * tags sort with. Logical partitions are ordered by the properties its
 * logicalPartitionSortFields names, the first one first.
 */
public class ComparatorFactory {

  private String[] mLogicalPartitionSortFields = new String[0];

  /**
   * @param pLogicalPartitionSortFields the partition properties to compare by, in order.
   */
  public void setLogicalPartitionSortFields(String[] pLogicalPartitionSortFields) {
    mLogicalPartitionSortFields = pLogicalPartitionSortFields;
  }

  /**
   * @return a comparator of logical partitions, ascending.
   */
  public Comparator<Object> getLogicalPartitionComparator() {
    return new BaseMultiComparator(mLogicalPartitionSortFields);
  }
}
