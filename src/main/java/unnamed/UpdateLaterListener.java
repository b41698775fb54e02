/*
 * Handles a request to update later. Inline mode asks UpdateNotifier to postpone and leaves the
 * dialog open. Otherwise BrowserSettings saves the update info as deferred and the clicked dialog
 * is dismissed. Both paths report "GradeFrame_Later".
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class UpdateLaterListener implements DialogInterface.OnClickListener
{
	final boolean inlineMode;
	final UpdateInfo updateInfo;
	final Context context;
	
	public UpdateLaterListener(boolean inlineMode, UpdateInfo updateInfo, Context context)
	{
		this.inlineMode = inlineMode;
		this.updateInfo = updateInfo;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (inlineMode)
		{
    		UpdateNotifier.getInstance().postpone();
		}
		else
		{
			BrowserSettings.getInstance().saveDeferredUpdate(updateInfo);
			((Dialog) dialog).dismiss();
		}
		UmengEventManager.getInstance().onEvent(context, "GradeFrame_Later");
	}
}
