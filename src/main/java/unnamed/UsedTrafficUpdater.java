/*
 * Runnable that formats the used traffic from the model returned by the activity's month-free
 * accessor, parses it as a number, animates the used traffic text to it, logs, and sets the unit
 * label.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;

public class UsedTrafficUpdater implements Runnable {
	final FreeCenterActivity activity;
	final String[] texts;

	public UsedTrafficUpdater(FreeCenterActivity activity, String[] texts) {
		this.activity = activity;
		this.texts = texts;
	}

	@Override
	public void run() {
		try {
			// A used value that formats to "2.5" animates to 2.5; a null model or an unparsable
			// string throws, and the catch prints it before the unit is set.
			double usedTraffic = Double.valueOf(FreeTrafficManager.formatTrafficWithUnit(Long.valueOf(((FreeRestTrafficModel) FreeCenterActivity.getMonthFreeThreadLocal(activity).get()).getUsedTraffic()).longValue(), false, texts)).doubleValue();
			FreeCenterActivity.getUsedTrafficText(activity).animateTo(usedTraffic);
			CrashLogger.info("FreeCenterActivity", "requestFreeRestTraffic delay used : " + ((FreeRestTrafficModel) FreeCenterActivity.getBalanceThreadLocal(activity).get()).getUsedTraffic());
			FreeCenterActivity.getUsedTrafficUnit(activity).setText(texts[0]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
