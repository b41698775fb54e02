/*
 * A Timer task that calls SignalMonitor.tick, on the Timer's thread, with the fixed index given at
 * construction.
 */
package unnamed;

import java.util.TimerTask;

class TimerTaskRunner extends TimerTask {

	final SignalMonitor owner;
	final int index;
	
	TimerTaskRunner(SignalMonitor owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void run() {
		owner.tick(index);
	}
}
