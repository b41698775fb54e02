/*
 * Clears the adapter's menuShowing flag whenever its popup window is dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

class DismissResetListener implements PopupWindow.OnDismissListener {
    final MsgListAdapter adapter;

    DismissResetListener(MsgListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        this.adapter.menuShowing = false;
    }
}
