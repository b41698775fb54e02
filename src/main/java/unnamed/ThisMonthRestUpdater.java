/*
 * Runnable that logs a preformatted label at debug level, then writes it and the unit from
 * texts[0] into the activity's rest balance views.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;

public class ThisMonthRestUpdater implements Runnable {
	final FreeCenterActivity activity;
	final String label;
	final String[] texts;

	public ThisMonthRestUpdater(FreeCenterActivity activity, String label, String[] texts) {
		this.activity = activity;
		this.label = label;
		this.texts = texts;
	}

	@Override
	public void run() {
		try {
			CrashLogger.debug("devtest", "本月剩余tvThisMonthRest显示数据" + label);
			// The label is shown exactly as given, with no parsing; an empty texts array throws
			// after this line and the catch prints it.
			FreeCenterActivity.getRestBalanceText(activity).setText(label);
			FreeCenterActivity.getRestBalanceUnit(activity).setText(texts[0]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
