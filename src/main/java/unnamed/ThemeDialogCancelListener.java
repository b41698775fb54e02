package unnamed;

import android.content.DialogInterface;

class ThemeDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final ThemeChoiceDialog dialog;

  ThemeDialogCancelListener(ThemeChoiceDialog paramThemeChoiceDialog)
  {
    this.dialog = paramThemeChoiceDialog;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses only. The selection and the item listener are left untouched.
    this.dialog.dismiss();
  }
}
