/*
 * Service-side loop that TurboBinder starts after a proxy start that returns a positive port.
 * While shouldPoll holds, each pass sends any pending changes and reports collected stats. The
 * pass then waits. A negative wait result, or being replaced, ends the loop and calls
 * onPollFinished.
 */
package unnamed;

import com.opera.android.turbo.TurboService;

final class PollThread extends Thread {
	PollThread(TurboBinder binder, String threadName) {
		super(threadName);
		owner = binder;
	}
	@Override
	public final void run() {
		for (;;) {
			// Registering a new poll thread on the service makes this older loop exit on its next
			// pass.
			if (this != TurboService.getPollThread(owner.service))
				break;
			if (owner.service.shouldPoll()) {
				if (owner.service.hasChanges()) {
					TurboService.sendChanges(owner.service);
				}
				TurboService.reportStats(owner.service, TurboService.collectStats(owner.service));
			}
			if (TurboService.waitForNext(owner.service) < 0)
				break;
		}
		TurboService.onPollFinished(owner.service);
	}
	
	final TurboBinder owner;
}
