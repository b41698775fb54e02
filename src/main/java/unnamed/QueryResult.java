/*
 * Carries a query's state and reason codes, both -101 until set.
 */
package unnamed;

public class QueryResult {
	final SyncManager owner;
	public int reason;
	public int state;

	public QueryResult(SyncManager syncManager) {
		this.owner = syncManager;
		this.reason = -101;
		this.state = -101;
	}
}
