/*
 * Posted by ControlBinder for code 8 with the received id and byte counts; run calls
 * PageStats.begin and then PageStats.end.
 */
package unnamed;

final class StatsRunnable implements Runnable {
	
	StatsRunnable(ControlBinder binder, String tag, long bytesRx, long bytesTx) {
		this.binder = binder;
		this.tag = tag;
		this.bytesRx = bytesRx;
		this.bytesTx = bytesTx;
	}
	@Override
	public final void run() {
		PageStats.begin();
		PageStats.end();
	}
	
	final ControlBinder binder;
	final String tag;
	final long bytesRx, bytesTx;
}
