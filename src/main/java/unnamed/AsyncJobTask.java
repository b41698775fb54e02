/*
 * Runs an AsyncJob's work as a BackgroundTask with an Integer status. onPreExecute reports the
 * start to the owner, the background step picks a SyncManager query by the owner's type, and
 * onPostExecute passes the code to the owner's listener. Any exception in the query, including a
 * bad argument cast, becomes -1.
 */
package unnamed;

public class AsyncJobTask extends BackgroundTask<Void, Void, Integer> {

	private AsyncJob owner;

	public AsyncJobTask(AsyncJob owner) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return runJob(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		owner.notifyStart();
		super.onPreExecute();
	}

	protected Integer runJob(Void... params) {
		Integer result;
		try {
			result = runByType();
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	private Integer runByType(Void... params) {
		Integer result = null;

		// Type 1 returns the query state and type 2 returns the reason; any other type, or null
		// args, returns null.
		switch (owner.getType()) {
		case 1: {
			Object[] args = owner.getArgs();
			if (args != null) {
				boolean checkXor = false;
				// A third argument must be a Boolean when present; without it checkXor stays
				// false.
				if (args.length > 2) {
					checkXor = (Boolean) args[2];
				}
				QueryResult queryResult = SyncManager
						.forAccount((UserAccount) args[0]).query(
								(UserAccount) args[0],
								(Boolean) args[1], checkXor);
				// State 1 or 2 with reason 3 becomes 1006 instead of the raw code; for example,
				// state 2 with reason 3 gives 1006, and state 2 with reason 0 gives 2.
				if (queryResult != null
						&& (queryResult.state == 2 || queryResult.state == 1)
						&& queryResult.reason == 3) {
					result = Integer.valueOf(1006);
				} else {
					result = Integer
							.valueOf(queryResult == null ? -1 : queryResult.state);
				}
			}
			break;
		}

		case 2: {
			Object[] args = owner.getArgs();
			if (args != null) {
				QueryResult queryResult = SyncManager.forAccount((UserAccount) args[0])
						.query((UserAccount) args[0], true, false);
				if (queryResult != null
						&& (queryResult.state == 2 || queryResult.state == 1)
						&& queryResult.reason == 3) {
					result = Integer.valueOf(1006);
				} else {
					result = Integer
							.valueOf(queryResult == null ? -1 : queryResult.reason);
				}
			}
			break;
		}

		default:
			break;
		}
		return result;
	}

	protected void handleResult(Integer result) {
		try {
			// A null result makes intValue throw; the catch swallows that so super.onPostExecute
			// still runs.
			owner.notifyResult(result.intValue());
		} catch (Exception e) {

		}
		super.onPostExecute(result);
	}
}
