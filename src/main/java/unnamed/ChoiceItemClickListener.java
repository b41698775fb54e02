package unnamed;

import android.view.View;

class ChoiceItemClickListener
  implements View.OnClickListener
{
  final ThemeChoiceDialog dialog;

  ChoiceItemClickListener(ThemeChoiceDialog paramThemeChoiceDialog)
  {
    this.dialog = paramThemeChoiceDialog;
  }

  public void onClick(View paramView)
  {
    // The tag comes from addItem. Highlight, notify and dismiss happen in that order, and the
    // listener is optional.
    Integer localInteger = (Integer)paramView.getTag();
    this.dialog.setSelectedIndex(localInteger.intValue());
    if (this.dialog.itemListener != null)
      this.dialog.itemListener.onItemSelected(localInteger.intValue());
    this.dialog.dismiss();
  }
}
