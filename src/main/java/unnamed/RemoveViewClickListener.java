/*
 * Closes the record overlay on click: the stored ThemeTextView is removed from the stored
 * WindowManager, then a dialog titled with the record_dialog_title string opens in the stored
 * context. The clicked view passed to onClick is not used.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.R;

public final class RemoveViewClickListener implements View.OnClickListener {

    final WindowManager windowManager;
    final ThemeTextView view;
    final Context context;

    public RemoveViewClickListener(WindowManager windowManager, ThemeTextView view, Context context) {
        this.windowManager = windowManager;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Removing the overlay detaches the ThemeTextView, which clears
        // SystemInfo.recordViewShowing. The dialog is shown only after that.
        windowManager.removeView(view);
        DialogUtil.showSpaceDialog(context, R.string.record_dialog_title);
    }
}
