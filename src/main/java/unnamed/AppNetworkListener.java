/*
 * Turns connectivity-change and screen-on callbacks into report attempts, but only while the
 * network is available. If TimeGate.isSameDate holds for LastSendDate, it schedules a delayed
 * report when ReportFacade has nothing pending. Otherwise, with immediateReport on, it posts a
 * ReportRunnable to StatAgent.mainHandler.
 */
package unnamed;

import android.content.Context;

final class AppNetworkListener implements NetworkListener {

	AppNetworkListener(Context c) {
		context = c;
	}

	/**
	 * Kept so ReportRunnable can reach it through its owner.
	 */
	final Context context;

	@Override
	public void onConnectivityChanged(boolean networkIsAvailable,
			int networkClass) {
		ReportUtils.logDebug("QHStatAgent", "onConnectivityChanged:" + "networkIsAvailable="
				+ networkIsAvailable + "," + "networkClass=" + networkClass);
		if (networkIsAvailable)
			reportIfNeeded();
	}

	@Override
	public void onScreenOn(boolean networkIsAvailable, int networkClass) {
		ReportUtils.logDebug("QHStatAgent", "onScreenOn:" + "networkIsAvailable="
				+ networkIsAvailable + "," + "networkClass=" + networkClass);
		if (networkIsAvailable)
			reportIfNeeded();
	}

	private void reportIfNeeded() {
		if (TimeGate.isSameDate(context, TimeKey.LastSendDate
				.name())) {
			// 在网络开启时检测是否有未发的报告
			if (!ReportFacade.hasReportToSend(context)) {
				StatAgent.reportCurrent(context, false);
			}
		} else {
			if (StatAgent.immediateReport) {
				ReportUtils.logDebug("QHStatAgent", "立即上报");
				// reporting stays true until ReportRunnable.run ends, so callbacks arriving before
				// then post nothing more.
				if (!StatAgent.reporting) {
					StatAgent.reporting = true;
					ReportRunnable run = new ReportRunnable(this);
					StatAgent.mainHandler.post(run);
				}
			}
		}
	}
}
