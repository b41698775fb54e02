package unnamed;

import android.content.DialogInterface;

class DismissDialogListener2
  implements DialogInterface.OnClickListener
{
  final ThemeChoiceDialog dialog;

  DismissDialogListener2(ThemeChoiceDialog paramThemeChoiceDialog)
  {
    this.dialog = paramThemeChoiceDialog;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses only. The selection and the item listener are left untouched.
    this.dialog.dismiss();
  }
}
