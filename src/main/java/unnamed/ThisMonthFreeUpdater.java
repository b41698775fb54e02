/*
 * Runnable that logs a preformatted label at debug level, then writes it and the unit from
 * texts[0] into the activity's used traffic views.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

public class ThisMonthFreeUpdater implements Runnable {
	final FreeCenterActivity activity;
	final String label;
	final String[] texts;

	public ThisMonthFreeUpdater(FreeCenterActivity activity, String label, String[] texts) {
		this.activity = activity;
		this.label = label;
		this.texts = texts;
	}

	@Override
	public void run() {
		try {
			CrashLogger.debug("devtest", "本月已免tvThisMonthFree显示数据" + label);
			// No parsing or animation happens here, so the label appears exactly as given; an
			// empty texts array throws after the label is set and is printed.
			FreeCenterActivity.getUsedTrafficText(activity).setText(label);
			FreeCenterActivity.getUsedTrafficUnit(activity).setText(texts[0]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
