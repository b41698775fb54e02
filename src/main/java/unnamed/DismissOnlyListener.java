package unnamed;

import android.content.DialogInterface;

public final class DismissOnlyListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Closes the dialog with no other effect, for any button.
		dialog.dismiss();
	}
}
