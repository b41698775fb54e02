/*
 * Click handler for any button of an exit dialog: it closes the dialog, then passes the held
 * BrowserActivity to BrowserHelper.exitBrowser to leave the browser.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.BrowserActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	final BrowserActivity activity;
	
	public ExitConfirmListener(BrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Dismisses the dialog before BrowserHelper.exitBrowser runs.
		dialog.dismiss();
		BrowserHelper.exitBrowser(activity);
	}

}
