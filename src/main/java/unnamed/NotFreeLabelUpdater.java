/*
 * Runnable that formats the total free traffic and writes the number and its unit into two text
 * views of the activity, without animation.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

public class NotFreeLabelUpdater implements Runnable {
	final FreeCenterActivity activity;
	final String[] texts;

	public NotFreeLabelUpdater(FreeCenterActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void run() {
		try {
			String label = FreeTrafficManager.formatTrafficWithUnit(
				FreeCenterActivity.getTotalFreeTraffic(activity), false, texts);
			FreeCenterActivity.getFreeTrafficText(activity).setText(label);
			// texts[0] is read only after the formatting call, which also receives the array; a
			// failure such as an empty array is printed rather than thrown, leaving later labels
			// unchanged.
			FreeCenterActivity.getFreeTrafficUnit(activity).setText(texts[0]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
