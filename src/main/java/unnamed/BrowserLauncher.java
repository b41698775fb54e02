package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.browser.BrowserActivity;

/** Opens a link in the browser's main screen. */
class BrowserLauncher {
    static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), context, BrowserActivity.class);
        context.startActivity(intent);
    }
}
