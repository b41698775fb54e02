/*
 * Cancels the dialog, which runs its cancel listener, only when the positive button is clicked;
 * any other button does nothing.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelOnPositiveListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			dialog.cancel();
			break;

		default:
			break;
		}
	}
}
