package atg.searchadmin.adminui.sort;

import atg.searchadmin.adminui.sort.comparator.FieldComparator;

/**
 * Orders query rule sets by the property its sort field names (such as "name"), ascending ("asc")
 * or descending ("desc"), as the query rule set list shows them.
 */
public class QueryRuleSetComparator extends FieldComparator {
}
