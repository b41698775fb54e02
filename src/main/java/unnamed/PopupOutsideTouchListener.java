/*
 * Dismisses the url edit popup when an outside touch arrives, then calls its dismiss listener if
 * one is set. Only that event is reported as handled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class PopupOutsideTouchListener implements View.OnTouchListener {
    final UrlEditPopupWindow popup;

    PopupOutsideTouchListener(UrlEditPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            Logger.d("ymt", "ACTION_OUTSIDE");
            this.popup.dismiss();
            if(popup.dismissListener!=null){
                popup.dismissListener.onDismiss();
            }
            handled = true;
        }
        return handled;
    }
}
