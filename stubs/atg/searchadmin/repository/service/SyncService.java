// Stand-in for the repository's SyncService: keeps its objects in memory.
package atg.searchadmin.repository.service;

public class SyncService {
}
