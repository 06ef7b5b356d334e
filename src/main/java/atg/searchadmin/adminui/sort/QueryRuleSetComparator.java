package atg.searchadmin.adminui.sort;

import atg.searchadmin.adminui.sort.comparator.FieldComparator;

/**
 * Orders query rule sets by the property its sort field names (such as "name"), ascending ("asc")
 * or descending ("desc"), as the query rule set list shows them: texts ignoring case.
 */
public class QueryRuleSetComparator extends FieldComparator {

  @Override
  protected int compareFieldValues(Object pFirst, Object pSecond) {
    if (pFirst instanceof String && pSecond instanceof String) {
      return ((String) pFirst).compareToIgnoreCase((String) pSecond);
    }
    return super.compareFieldValues(pFirst, pSecond);
  }
}
