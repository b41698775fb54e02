package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

public class BrowserUtil2 {

    /** A status bar taller than 24 dp means the screen has a notch (cutout) at its top. */
    public static boolean hasNotch() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 && res.getDimensionPixelSize(id) > 24 * res.getDisplayMetrics().density;
    }

    /** StatusBarManager.collapse() exists only before API 17 (it became collapsePanels). */
    public static boolean isStatusBarCollapsible() {
        return Build.VERSION.SDK_INT < 17;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
