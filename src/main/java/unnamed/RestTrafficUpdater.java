/*
 * Runnable that reads the balance model from the activity's accessor, formats its balance, parses
 * the result as a number and animates the rest balance text to it, then logs the balance and sets
 * the unit label.
 */
package unnamed;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;

public class RestTrafficUpdater implements Runnable {
	final FreeCenterActivity activity;
	final String[] texts;

	public RestTrafficUpdater(FreeCenterActivity activity, String[] unit) {
		this.activity = activity;
		texts = unit;
	}

	@Override
	public void run() {
		try {
			// If the accessor's get yields null, calling getBalance throws NullPointerException;
			// the catch prints it and no view is changed. A balance that formats to "3.2" animates
			// to 3.2, while text that does not parse throws as well.
			double restTraffic = Double.valueOf(FreeTrafficManager.formatTrafficWithUnit(
				Long.valueOf(((FreeRestTrafficModel) FreeCenterActivity.getBalanceThreadLocal(activity).get()).getBalance()).longValue(), false, texts)).doubleValue();
			FreeCenterActivity.getRestBalanceText(activity).animateTo(restTraffic);
			CrashLogger.info("FreeCenterActivity",
				"requestFreeRestTraffic delay rest : " + ((FreeRestTrafficModel) FreeCenterActivity.getBalanceThreadLocal(activity).get()).getBalance());
			FreeCenterActivity.getRestBalanceUnit(activity).setText(texts[0]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
