/*
 * When run, starts the wave animation on the water level view obtained from the given activity
 * through its static accessor.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

public class FreeCenterRefresher implements Runnable {
	final FreeCenterActivity activity;

	public FreeCenterRefresher(FreeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FreeCenterActivity.getWaterLevelView(activity).startWave();
	}
}
