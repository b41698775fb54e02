/*
 * Turns queued messages into the detector's state changes on the looper of the thread that built
 * the detector. MSG_CALLBACK delivers the run's verdict: arg1 non-zero means a portal, and obj
 * carries the portal URL or null. MSG_RELEASE reopens the detector for the next start.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DetectorHandler extends Handler {

	final CaptivePortalDetector detector;

	DetectorHandler(CaptivePortalDetector detector) {
		this.detector = detector;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case CaptivePortalDetector.MSG_CALLBACK:
				try {
					synchronized (detector.lock) {
						// Only the first verdict after start is handled. This early return still
						// passes through finally, so it queues another release message too.
						if (detector.checkInProgress) return;

						detector.checkInProgress = true;
					}

					detector.saveCheckResult(msg.arg1 != 0);
					detector.stopWebView();
					if (detector.listener != null) {
						detector.listener.onDetected((String)msg.obj, msg.arg1 != 0);
					}
				} catch (Exception e) {
				} finally {
					// allow a new detection run after a minute
					if (this.detector.handler != null) {
						this.detector.handler.sendEmptyMessageDelayed(CaptivePortalDetector.MSG_RELEASE, 60 * 1000);
					}
				}
				break;
			case CaptivePortalDetector.MSG_RELEASE:
				synchronized (detector.lock) {
					detector.started = false;
					detector.checkInProgress = false;
				}
				break;
		}
	}
}
