/*
 * Carries one open request from the reader loading dialog to its outcome. Confirming launches the
 * reader plugin, while a launch exception or a cancel sends the same URL to the web fallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

/**
 * Keeps the arguments from dialog creation, so the launch uses those rather than later helper
 * fields.
 */
class ReaderDialogCallback implements DialogCallback {
    final NovelReaderHelper helper;
    final Context context;
    final OpenType openType;
    final String source;
    final String url;

    ReaderDialogCallback(NovelReaderHelper owner, Context ctx, OpenType type, String src, String urlIn) {
        helper = owner;
        context = ctx;
        openType = type;
        source = src;
        url = urlIn;
    }

    @Override
    public void onConfirm() {
        // With a null context, confirming does nothing. onCancel has no such check and passes the
        // context straight to the fallback.
        if (context != null) {
            try {
                CrashLogger.info("kcc", "start");
                NovelLauncher.launch(context, openType, source, url);
                // The fade transition runs only for a BrowserActivity and only after the launch
                // returns without throwing.
                if (context instanceof BrowserActivity) {
                    Activity activity = (Activity) context;
                    activity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
                }

            } catch (Exception e1) {
                NovelReaderHelper.openBrowserFallback(context, url, openType);
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancelling always falls back to the web page.
        NovelReaderHelper.openBrowserFallback(context, url, openType);
    }
}
