/*
 * When DeviceUtils reports brightness as adjustable and the popup's context is a BrowserActivity,
 * asks BrowserHelper to sync the screen brightness for that context; otherwise it does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.Window;

import com.qihoo.browser.BrowserActivity;

class WindowBrightnessTask
  implements Runnable
{
  final BrightnessPopupView popup;

  WindowBrightnessTask(BrightnessPopupView popup)
  {
    this.popup = popup;
  }

  public void run()
  {
    if ((DeviceUtils.isBrightnessAdjustable()) && ((this.popup.context instanceof BrowserActivity)))
    {
      Context context = this.popup.context;
      Window window = ((BrowserActivity)this.popup.context).getWindow();
      BrowserHelper.syncScreenBrightness(context);
    }
  }
}
