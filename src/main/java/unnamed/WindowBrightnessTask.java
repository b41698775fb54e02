package unnamed;

import android.content.Context;
import android.view.Window;

import com.qihoo.browser.BrowserActivity;

/**
 * Held by the popup as showTask. It applies window brightness only when the device reports it
 * adjustable and the context is a BrowserActivity; otherwise it does nothing.
 */
class WindowBrightnessTask
  implements Runnable
{
  final BrightnessPopupView popup;

  WindowBrightnessTask(BrightnessPopupView paramBrightnessPopupView)
  {
    this.popup = paramBrightnessPopupView;
  }

  public void run()
  {
    if ((DeviceUtils.isBrightnessAdjustable()) && ((this.popup.context instanceof BrowserActivity)))
    {
      Context localContext = this.popup.context;
      Window localWindow = ((BrowserActivity)this.popup.context).getWindow();
      BrowserHelper.syncScreenBrightness(localContext);
    }
  }
}
