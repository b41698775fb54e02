/*
 * Handles what 1 messages carrying a PeriodicTask: while PeriodicTaskManager is paused the task is
 * queued in its pending list, otherwise it is run if due.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PeriodicHandler extends Handler {
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (message.obj instanceof PeriodicTask) {
				PeriodicTask task = (PeriodicTask) message.obj;
				if (task != null) {
					if (PeriodicTaskManager.stopped) {
						// Queued without a duplicate check; resume later reposts it.
						PeriodicTaskManager.pendingTasks.add(task);
						if (SystemInfo.debugMode) {
							Logger.debug(PeriodicTaskManager.TAG, "The BrowserActivity is stopped state.");
						}
					} else {
						PeriodicTaskManager.runIfDue(task);
						if (SystemInfo.debugMode) {
							Logger.debug(PeriodicTaskManager.TAG, "onPost the PeriodicTask.");
						}
					}

				}
			}
			break;
		}
	}
}
