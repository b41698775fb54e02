package unnamed;

public interface AwakeCallback {

	/**
	 * result is null when no target app was started.
	 */
	public void onResult(AppInfoResult result);
	
}
