/*
 * A vertical panel of two image buttons that report action codes to an ActionListener: a tap sends
 * one code, and a long press starts repeated actions through LongPressHandler. longPressFinished
 * is the shared state. onLongClick sets it, the handler keeps resending while it stays true, and
 * dispatchTouchEvent clears it on release or cancel. While it is set, each move event also sends
 * its own code.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

public class LongPressButtonPanel extends LinearLayout
  implements View.OnClickListener, View.OnLongClickListener
{
  private ImageView firstButton;
  boolean longPressFinished = false;
  Handler longPressHandler = new LongPressHandler(this);
  ActionListener actionListener;
  private ImageView secondButton;
  BrowserActivity activity;

  public LongPressButtonPanel(Context context)
  {
    this(context, null);
  }

  public void setActionListener(ActionListener listener)
  {
    this.actionListener = listener;
  }

  public LongPressButtonPanel(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The context must be a BrowserActivity, or this cast throws.
    this.activity = ((BrowserActivity)context);
    setOrientation(VERTICAL);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.firstButton = new ImageView(context);
    // The ids 10001 and 10000 are the keys that onClick and LongPressHandler switch on.
    this.firstButton.setId(10001);
    this.firstButton.setImageResource(R.drawable.long_press_button_panel_first_button_icon);
    addView(this.firstButton, layoutParams);
    this.secondButton = new ImageView(context);
    this.secondButton.setImageResource(R.drawable.long_press_button_panel_second_button_icon);
    this.secondButton.setId(10000);
    layoutParams.topMargin = ((int)(30.0F * SystemInfo.density));
    addView(this.secondButton, layoutParams);
    this.firstButton.setOnClickListener(this);
    this.secondButton.setOnClickListener(this);
    this.firstButton.setOnLongClickListener(this);
    this.secondButton.setOnLongClickListener(this);
  }

  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    int i = ev.getAction();
    // Clearing the flag on up or cancel, before the move check runs, ends both the repeat loop and
    // the move actions when the finger lifts.
    if ((this.longPressFinished) && ((i == MotionEvent.ACTION_UP) || (i == MotionEvent.ACTION_CANCEL)))
      this.longPressFinished = false;
    if ((this.longPressFinished) && (MotionEvent.ACTION_MOVE == i))
      this.actionListener.onAction(65994757);
    return super.dispatchTouchEvent(ev);
  }

  public void onClick(View view)
  {
    if (this.actionListener != null)
    {
      // A view id other than the two buttons sends -1.
      int i = -1;
      switch (view.getId())
      {
      case 10000:
        i = 65994753;
        break;
      case 10001:
        i = 65994754;
        break;
      default:
        break;
      }
      this.actionListener.onAction(i);
    }
  }

  public boolean onLongClick(View view)
  {
    this.longPressFinished = true;
    // The message's what is the button id, which the handler maps to an action. Returning true
    // consumes the long press, so no click follows when the finger lifts.
    Message.obtain(this.longPressHandler, view.getId()).sendToTarget();
    return true;
  }

  /**
   * Lets other code stop the repeat loop, because the handler checks this flag before each resend.
   */
  public void setIsLongPressFinished(boolean finished)
  {
    this.longPressFinished = finished;
  }
}
