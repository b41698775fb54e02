/*
 * Shows the brightness popup's window at the bottom of the anchor's window; show posts this task
 * after a delay.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

class PopupShowTask
  implements Runnable
{
  final BrightnessPopupView popup;
  final boolean animate;
  final View anchor;

  PopupShowTask(BrightnessPopupView popup, boolean animate, View anchor)
  {
    this.popup = popup;
    this.animate = animate;
    this.anchor = anchor;
  }

  public void run()
  {
    // In full screen without animation, y is 0, so the window sits flush at the bottom; otherwise
    // it is lifted by the anchor's height, so a 48 px anchor gives y = 48.
    if ((BrowserSettings.getInstance().isFullScreen()) && (!this.animate))
    {
      this.popup.popupWindow.showAtLocation(this.anchor, Gravity.BOTTOM, 0, 0);
      return;
    }
    this.popup.popupWindow.showAtLocation(this.anchor, Gravity.BOTTOM, 0, this.anchor.getHeight());
  }
}
