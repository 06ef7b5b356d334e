// Stand-in for the index review service: answers from the data it is given in memory.
package atg.searchadmin.audit;

public class IndexReviewService {
}
