package unnamed;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final CustomDialog dialog;
	
	public DismissDialogListener(CustomDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// Closes the held CustomDialog, not the interface passed in.
		this.dialog.dismiss();
	}
}
