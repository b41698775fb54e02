/*
 * Receives seek bar events for a BrightnessPopupView and applies each new value to the screen at
 * once without storing it; storing happens in the popup's applyProgress.
 */
package unnamed;

import android.widget.SeekBar;

import com.qihoo.browser.activity.WebBrowserSettingActivity;

class BrightnessSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final BrightnessPopupView popup;

  BrightnessSeekListener(BrightnessPopupView popup)
  {
    this.popup = popup;
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Only outside night mode, and only when hosted by the settings activity, the night overlay is
    // removed from that activity's decor view before the value applies.
    if ((!this.popup.nightMode) && ((this.popup.context instanceof WebBrowserSettingActivity)))
      BrowserHelper.removeNightOverlay(this.popup.context, ((WebBrowserSettingActivity)this.popup.context).getWindow().getDecorView());
    int i = progress <= 0 ? 0 : progress;
    BrowserHelper.setScreenBrightness(this.popup.context, this.popup.nightMode, i);
  }

  public void onStartTrackingTouch(SeekBar seekBar)
  {
    // Starting a drag turns auto off in both the box and BrowserSettings, so later applyProgress
    // calls take the unchecked branch.
    if (this.popup.isChecked())
    {
      this.popup.checkBox.setChecked(false);
      BrowserSettings.getInstance().setAutoBrightness(false);
    }
  }

  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
