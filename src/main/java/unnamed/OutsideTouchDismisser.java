/*
 * Touch interceptor for ItemPopupWindow that closes the window and runs its DismissListener when a
 * touch lands outside it, consuming that event. Every other touch returns false, so the window
 * handles it normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchDismisser implements View.OnTouchListener
{
    final ItemPopupWindow owner;

    OutsideTouchDismisser(ItemPopupWindow owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            owner.dismiss();
            if (owner.dismissListener != null)
            {
                owner.dismissListener.onDismiss();
            }
            handled = true;
        }
        return handled;
    }
}
