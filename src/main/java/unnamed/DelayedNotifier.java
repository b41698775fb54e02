/*
 * Runnable that shows the not-enough-space-to-save-picture toast through the application context.
 * BitmapHelper.saveBytes posts it to the main looper when a write fails.
 */
package unnamed;

import android.content.Context;
import com.qihoo.browser.R;

final class DelayedNotifier implements Runnable {
    final Context appContext;

    DelayedNotifier(Context context) {
        this.appContext = context;
    }

    public void run() {
        ToastManager.getInstance().showToast(this.appContext.getApplicationContext(), R.string.space_not_enough_to_save_picture);
    }
}
