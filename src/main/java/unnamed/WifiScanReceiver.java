/*
 * Handles Wi-Fi scan-result broadcasts for a WifiScanner. It copies the new results into the
 * scanner's list, records the scan time and restarts the scanner's timer to run ScanTask2 after
 * scanDelay. Nothing happens unless the scanner already has a manager, a timer and a result list,
 * and exceptions are swallowed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class WifiScanReceiver extends BroadcastReceiver {

	final WifiScanner scanner;

	private WifiScanReceiver(WifiScanner scanner) {
		super();
		this.scanner = scanner;
	}

	/**
	 * The marker is ignored; it only selects this constructor.
	 */
	WifiScanReceiver(WifiScanner scanner, byte marker) {
		this(scanner);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if (context == null || intent == null || scanner.wifiManager == null
					|| scanner.scanTimer == null
					|| scanner.scanResults == null) {
				return;
			}
			if (intent.getAction() == null) {
				return;
			}
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent
					.getAction())) {

				List<ScanResult> scanedRouters = scanner.wifiManager.getScanResults();
				// The list is cleared and refilled under this receiver's lock. A null or empty
				// result leaves it empty.
				synchronized (this) {
					scanner.scanResults.clear();

					scanner.lastScanTime = System.currentTimeMillis();
					if (scanedRouters != null && scanedRouters.size() > 0) {
						for (int i = 0; i < scanedRouters.size(); i++) {
							ScanResult result = scanedRouters.get(i);
							scanner.scanResults.add(result);
						}
					}
				}
				TimerTask timerTask = new ScanTask2(this);

				// 如果有其他timer，先关闭
				if (scanner.scanTimer != null) {
					scanner.scanTimer.cancel();
					scanner.scanTimer = null;
				}
				// Any pending timer is cancelled first, so only the newest ScanTask2 stays
				// scheduled.
				scanner.scanTimer = new Timer();
				scanner.scanTimer.schedule(timerTask, WifiScanner.scanDelay);
			}
		} catch (Exception e) {
		}
	}
}
