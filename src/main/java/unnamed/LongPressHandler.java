package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Created with the looper of the thread that builds the panel.
 */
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
      int i = -1;
      switch (msg.what)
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
      // onAction must return a Boolean, or this cast throws.
      boolean bool = ((Boolean)this.panel.actionListener.onAction(i)).booleanValue();
      if ((this.panel.longPressFinished) && (bool))
        this.panel.longPressHandler.sendMessage(Message.obtain(this.panel.longPressHandler, msg.what));
    }
  }
}
