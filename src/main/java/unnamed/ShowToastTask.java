/*
 * Carries the arguments of one toast so ToastManager can post it to the main looper, where run
 * shows it through showToastNow.
 */
package unnamed;

import android.content.Context;

final class ShowToastTask implements Runnable
{
    final ToastManager manager;

    final Context context;

    final String message;

    final int duration;

    ShowToastTask(ToastManager manager, Context context, String message,
	    int duration)
    {
	this.manager = manager;
	this.context = context;
	this.message = message;
	this.duration = duration;
    }

    @Override
    public void run()
    {
	manager.showToastNow(context, message, duration);
    }
}
