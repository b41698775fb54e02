/*
 * Handles a tap on one theme item: it reads the item's index from the tag that addItem set, marks
 * that item selected, tells the dialog's listener if there is one, and closes the dialog.
 */
package unnamed;

import android.view.View;

class ChoiceItemClickListener
  implements View.OnClickListener
{
  final ThemeChoiceDialog dialog;

  ChoiceItemClickListener(ThemeChoiceDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    Integer index = (Integer)view.getTag();
    this.dialog.setSelectedIndex(index);
    if (this.dialog.itemListener != null)
      this.dialog.itemListener.onItemSelected(index);
    this.dialog.dismiss();
  }
}
