package unnamed;

import android.content.DialogInterface;

class ThemeDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final ThemeChoiceDialog dialog;

  ThemeDialogCancelListener(ThemeChoiceDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(DialogInterface dialogInterface, int which)
  {
    // Dismisses only. The selection and the item listener are left untouched.
    this.dialog.dismiss();
  }
}
