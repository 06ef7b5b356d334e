// Stand-in for the repository's ContentService: keeps its objects in memory.
package atg.searchadmin.repository.service;

public class ContentService {
}
