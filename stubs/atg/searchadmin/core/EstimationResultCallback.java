// Stand-in for the callback that receives the results of an indexing task's estimation.
package atg.searchadmin.core;

public class EstimationResultCallback {
}
