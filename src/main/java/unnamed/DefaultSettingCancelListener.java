/*
 * Reports the event "default_setting_cancel" through UmengEventManager and then dismisses the
 * dialog, changing no setting.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class DefaultSettingCancelListener implements DialogInterface.OnClickListener
{
	final Context context;
	
	public DefaultSettingCancelListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UmengEventManager.getInstance().onEvent(context, "default_setting_cancel");
		dialog.dismiss();
	}
}
