package unnamed;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final BaseDialog dialog;
	
	public DismissDialogListener(BaseDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// Closes the held BaseDialog, not the interface passed in.
		this.dialog.dismiss();
	}
}
