/*
 * Click handler for a MenuPopup's two rows. It closes the popup first, then picks the listener
 * callback by the clicked view's id. Any other id, or a null listener, just closes the popup.
 */
package unnamed;

import android.view.View;
import com.qihoo.browser.R;

class MenuPopupClickListener
  implements View.OnClickListener
{
  final MenuPopup popup;

  MenuPopupClickListener(MenuPopup paramMenuPopup)
  {
    this.popup = paramMenuPopup;
  }

  @Override
  public void onClick(View paramView)
  {
    this.popup.dismiss();
    if (paramView.getId() == R.id.dlg_switch_title_id)
    {
      if (this.popup.listener != null)
        this.popup.listener.onTitleClick();
    }
    else if ((paramView.getId() == R.id.dlg_switch_subtitle_id) && (this.popup.listener != null))
      this.popup.listener.onSubtitleClick();
  }
}
