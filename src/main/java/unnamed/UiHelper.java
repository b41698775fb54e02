package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.browser.BrowserActivity;

/**
 * Screen moves around the cloud drive (see YunpanLauncher, which opens its pages): open the
 * drive and then run what the caller asked for, and go back to the browser.
 */
public class UiHelper {
    public static void openYunFileWithCallback(Activity activity, Runnable then) {
        YunpanLauncher.addShortcut(activity);
        if (then != null) {
            then.run();
        }
    }

    /** Brings the browser screen back to the front, closing the screens above it. */
    public static void exitToHome(Activity activity) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
