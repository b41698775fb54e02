/*
 * Copies three checkbox states into BrowserSettings when the button is clicked: the first box sets
 * web-view login, the second the shortcut dialog and the third the clip pop-up window. All three
 * boxes are read before any setting is written.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class SavePreferencesListener implements DialogInterface.OnClickListener
{
	final CheckBox firstBox;
	final CheckBox secondBox;
	final CheckBox thirdBox;
	final BaseDialog dialog;
	
	public SavePreferencesListener(CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, BaseDialog dialog)
	{
		this.firstBox = firstBox;
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		boolean isWebViewLogin = firstBox.isChecked();
		boolean isShortCutDialog = secondBox.isChecked();
		boolean isClipPopWindow = thirdBox.isChecked();
		
		BrowserSettings.getInstance().setWebViewLogin(isWebViewLogin);
		BrowserSettings.getInstance().setShortCutDialog(isShortCutDialog);
		BrowserSettings.getInstance().setClipPopWindow(isClipPopWindow);
		
		// Closes the held BaseDialog, not the interface passed in.
		this.dialog.dismiss();
	}
}
