/*
 * Maps the button id carried in a message to an action code and calls the panel's listener. It
 * resends the same message to itself while the panel's long-press flag is set and the listener
 * returns true, so the action repeats until release.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class LongPressHandler extends Handler
{
  final LongPressButtonPanel panel;

  LongPressHandler(LongPressButtonPanel panel)
  {
    this.panel = panel;
  }

  // Repeats the button's action while the press lasts and the listener asks to continue.
  public void handleMessage(Message msg)
  {
    if (this.panel.actionListener != null)
    {
      int actionId = -1;
      switch (msg.what)
      {
      case 10000:
        actionId = 65994753;
        break;
      case 10001:
        actionId = 65994754;
        break;
      default:
        break;
      }
      // onAction's result is cast and unboxed, so the listener must return a non-null Boolean.
      boolean repeat = ((Boolean)this.panel.actionListener.onAction(actionId)).booleanValue();
      if ((this.panel.longPressFinished) && (repeat))
        this.panel.longPressHandler.sendMessage(Message.obtain(this.panel.longPressHandler, msg.what));
    }
  }
}
