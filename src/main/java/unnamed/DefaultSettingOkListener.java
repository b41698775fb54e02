/*
 * Asks BrowserDefaultManager to set the default browser for this context, reports
 * "default_setting_ok" through UmengEventManager once that call returns, then dismisses the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class DefaultSettingOkListener implements DialogInterface.OnClickListener
{
	final Context context;
	
	public DefaultSettingOkListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		BrowserDefaultManager.getInstance().setDefaultBrowser(context);
		UmengEventManager.getInstance().onEvent(context, "default_setting_ok");
		dialog.dismiss();
	}
}
