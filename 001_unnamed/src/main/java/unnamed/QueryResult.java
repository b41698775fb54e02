package unnamed;

public class QueryResult {
	final SyncController owner;
	public int reason;
	public int state;

	public QueryResult(SyncController syncController) {
		this.owner = syncController;
		this.reason = -101;
		this.state = -101;
	}
}
