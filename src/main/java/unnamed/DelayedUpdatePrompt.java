/*
 * Holds every argument for UpdateCheckTask.showPrompt so the prompt can be shown later by whoever
 * runs this Runnable. run passes the stored values to the owner unchanged.
 */
package unnamed;

import android.app.Activity;

class DelayedUpdatePrompt implements Runnable {
	final boolean manual;
	final int updateIcon;
	final int updateMessage;
	final Activity activity;
	final UpdateInfo result;
	final UpdateCheckTask owner;
	
	DelayedUpdatePrompt(UpdateCheckTask owner, boolean manual, int updateIcon, int updateMessage, Activity activity, UpdateInfo result) {
		this.owner = owner;
		this.manual = manual;
		this.updateIcon = updateIcon;
		this.updateMessage = updateMessage;
		this.activity = activity;
		this.result = result;
	}
	
	@Override
	public void run() {
		owner.showPrompt(manual, updateIcon, updateMessage, activity, result);
	}
}
