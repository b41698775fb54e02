/*
 * Posted by ControlBinder for code 8. It stores the received id as the settings token, then
 * refreshes StatsCollector.
 */
package unnamed;

final class ResetRunnable implements Runnable {
	ResetRunnable(ControlBinder binder, String id) {
		this.binder = binder;
		this.id = id;
	}
	@Override
	public final void run() {
		SettingsStore.getInstance().setToken(id);
		StatsCollector.getInstance().update();
	}
	
	final ControlBinder binder;
	final String id;
}
