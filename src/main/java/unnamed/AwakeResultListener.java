package unnamed;

import android.content.Context;

class AwakeResultListener implements TaskListener {

	private final AwakeCallback callback;
	private final Context context;

	AwakeResultListener(Context context, AwakeCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Only type 2 selects the fallback path; any other value, including the default 1, uses
	 * startServices. A result that is not an AwakeConfig is ignored, and the callback never fires.
	 */
	@Override
	public void onComplete(Object param) {
		if ((param != null) && (param instanceof AwakeConfig)) {
			if (((AwakeConfig) param).type == 2) {
				AwakeManager.startServicesFallback(context,
						(AwakeConfig) param, callback);
			} else {
				AwakeManager.startServices(context, (AwakeConfig) param, callback);
			}
		}
	}
}
