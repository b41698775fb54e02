/*
 * Builds a brightness popup with a seek bar, an auto-brightness check box, a toggle label and a
 * save label, and routes their events to this class or to BrightnessSeekListener. The constructor
 * inflates the content and loads the stored brightness and auto flag from BrowserSettings. show
 * then builds a PopupWindow and posts a PopupShowTask on the anchor, and dismiss either cancels
 * that post or closes the window. applyProgress is the shared step that sends either the bar value
 * or -1 to BrowserHelper.setScreenBrightness. context, nightMode, checkBox and popupWindow are
 * package-visible so the helper classes can read them.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import com.qihoo.browser.R;

public class BrightnessPopupView implements View.OnClickListener
{
  private Runnable showTask = new WindowBrightnessTask(this);
  private ViewGroup contentView;
  /**
   * Gets this popup so that, while the bar moves, it can read context, nightMode and checkBox.
   */
  private SeekBar.OnSeekBarChangeListener seekListener = new BrightnessSeekListener(this);
  private TextView toggleText;
  private TextView saveText;
  private SeekBar seekBar;
  Context context;
  CheckBox checkBox;
  /**
   * Fixed at construction; it picks the check box drawable and is passed to every brightness call.
   */
  boolean nightMode;
  PopupWindow popupWindow;
  /**
   * Set by show and cleared by dismiss; with pendingAnchor it lets dismiss remove a show that was
   * posted but has not run yet.
   */
  private Runnable pendingShowTask;
  private View pendingAnchor;

  public BrightnessPopupView(Context context, boolean nightMode)
  {
    this.context = context;
    this.nightMode = nightMode;
    initViews();
  }

  private void initViews()
  {
    // Inflated with no parent, so the view stays detached until the PopupWindow shows it.
    this.contentView = ((ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.brightness_popup_content_view, null));
    this.saveText = ((TextView)this.contentView.findViewById(R.id.save_text));
    this.toggleText = ((TextView)this.contentView.findViewById(R.id.toggle_text));
    this.checkBox = ((CheckBox)this.contentView.findViewById(R.id.check_box));
    this.seekBar = ((SeekBar)this.contentView.findViewById(R.id.seek_bar));
    this.toggleText.setOnClickListener(this);
    this.checkBox.setOnClickListener(this);
    this.saveText.setOnClickListener(this);
    this.seekBar.setOnSeekBarChangeListener(this.seekListener);
    SeekBar bar = this.seekBar;
    int i;
    // Stored values of zero or below show as 0; for example, a stored -5 puts the bar at 0.
    if (BrowserSettings.getInstance().getBrightness() <= 0)
      i = 0;
    else
      i = BrowserSettings.getInstance().getBrightness();
    bar.setProgress(i);
    this.checkBox.setChecked(BrowserSettings.getInstance().isAutoBrightness());
    CheckBox box = this.checkBox;
    int j;
    if (this.nightMode)
      j = R.drawable.dialog_util_light_button_night;
    else
      j = R.drawable.dialog_util_light_button;
    box.setButtonDrawable(j);
    // Runs once at build so the screen matches the loaded values; with the box unchecked it also
    // writes the bar value back to settings.
    applyProgress();
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.save_text:
      saveAndApply();
      dismiss();
      return;
    case R.id.check_box:
      // The box has already flipped when this click arrives, so the new state applies at once; the
      // auto flag itself is stored only by saveAndApply.
      applyProgress();
      return;
    case R.id.toggle_text:
      // Setting the box from code does not fire its click listener, so the label flips the box
      // without applying brightness until save.
      this.checkBox.setChecked(!this.checkBox.isChecked());
      return;
    default:
      return;
    }
  }

  /** Shows the stored brightness and auto flag again, as initViews first did. */
  public void refresh()
  {
    this.seekBar.setProgress(BrowserSettings.getInstance().getBrightness() <= 0 ? 0 : BrowserSettings.getInstance().getBrightness());
    this.checkBox.setChecked(BrowserSettings.getInstance().isAutoBrightness());
  }

  public ViewGroup getContentView()
  {
    return this.contentView;
  }

  public boolean isChecked()
  {
    return this.checkBox.isChecked();
  }

  public void saveAndApply()
  {
    // Clears the pending flag, stores the auto flag, then applies; when the box is unchecked,
    // applyProgress also stores the bar value.
    BrowserSettings.getInstance().setBrightnessPending(false);
    BrowserSettings.getInstance().setAutoBrightness(isChecked());
    applyProgress();
  }

  // Applies the seek bar value, or falls back to the system brightness when the box is checked.
  private void applyProgress()
  {
    // Unchecked: the bar value is stored and applied, clamped to 0 or more, so a progress of 0
    // applies 0.
    if (!isChecked())
    {
      BrowserSettings.getInstance().setBrightness(this.seekBar.getProgress());
      Context ctx = this.context;
      boolean isNightMode = this.nightMode;
      int progress = this.seekBar.getProgress();
      int brightness = 0;
      if (progress > 0)
        brightness = this.seekBar.getProgress();
      BrowserHelper.setScreenBrightness(ctx, isNightMode, brightness);
      return;
    }
    // Checked: -1 is applied and the bar moves back to the stored value, so a bar moved without
    // saving snaps back.
    BrowserHelper.setScreenBrightness(this.context, this.nightMode, -1);
    SeekBar bar = this.seekBar;
    int storedBrightness = 0;
    if (BrowserSettings.getInstance().getBrightness() > 0)
      storedBrightness = BrowserSettings.getInstance().getBrightness();
    bar.setProgress(storedBrightness);
  }

  public void show(View anchor, boolean animate)
  {
    // Both labels are reset here on each show, not only once in initViews.
    this.saveText.setVisibility(View.VISIBLE);
    this.toggleText.setText(R.string.brightness_popup_toggle_text);
    // Full width and content height; the empty BitmapDrawable background, together with
    // outside-touchable, lets a tap outside close the focused window.
    this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setTouchable(true);
    this.contentView.setBackgroundColor(this.context.getResources().getColor(R.color.hint_view_text_color));
    // The window appears 800 ms later, posted on the anchor (on screen; the content view is not
    // attached until the task shows it). A dismiss before then removes the posted task, so the
    // window is not shown.
    this.pendingAnchor = anchor;
    this.pendingShowTask = new PopupShowTask(this, animate, anchor);
    anchor.postDelayed(this.pendingShowTask, 800L);
  }

  public void dismiss()
  {
    // Repeat calls do nothing more, because the pending fields are nulled and isShowing is false
    // once the window is hidden.
    if (this.pendingAnchor != null)
    {
      this.pendingAnchor.removeCallbacks(this.pendingShowTask);
      this.pendingAnchor = null;
      this.pendingShowTask = null;
    }
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
    {
      this.popupWindow.dismiss();
    }
  }
}
