// Stand-in for the repository's HistoryService: keeps its objects in memory.
package atg.searchadmin.repository.service;

public class HistoryService {
}
