package unnamed;

import android.content.Context;

class AwakeRunnable implements Runnable {

	private final long startTime;
	private final Context appContext;
	private final AwakeCallback callback;

	AwakeRunnable(long startTime, Context appContext, AwakeCallback callback) {
		this.startTime = startTime;
		this.appContext = appContext;
		this.callback = callback;
	}

	/**
	 * Runs on the Handler's thread after the delay. startTime is only logged, so this line can be
	 * paired with the scheduling log.
	 */
	@Override
	public void run() {
		Logger.debug("QihooAllianceSDK", "startAwakeServices" + startTime);
		AwakeManager.startAwake(appContext, callback);
	}
	
}
