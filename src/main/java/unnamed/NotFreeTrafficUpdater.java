/*
 * Runnable that formats the total free traffic, parses the result as a number and animates the
 * free traffic text to it, then logs the raw total and sets the unit label.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

public class NotFreeTrafficUpdater implements Runnable {
	final FreeCenterActivity activity;
	final String[] texts;

	public NotFreeTrafficUpdater(FreeCenterActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void run() {
		try {
			String formatTraffic = FreeTrafficManager.formatTrafficWithUnit(
				FreeCenterActivity.getTotalFreeTraffic(activity), false, texts);
			// The formatted string must parse as a double: "1.5" animates to 1.5, while text that
			// does not parse throws NumberFormatException, which the catch prints, skipping the
			// log and unit update.
			double num = Double.valueOf(formatTraffic).doubleValue();
			FreeCenterActivity.getFreeTrafficText(activity).animateTo(num);
			CrashLogger.info("FreeCenterActivity", "not free : " + FreeCenterActivity.getTotalFreeTraffic(activity));
			FreeCenterActivity.getFreeTrafficUnit(activity).setText(texts[0]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
