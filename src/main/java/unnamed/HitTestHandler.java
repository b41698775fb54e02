/*
 * Receives either the reply to a link or image lookup or the delayed timeout message for
 * HitTestMenuHandler, turns a found URL into an image hit and shows the menu.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class HitTestHandler extends Handler {
    public static final int HIT_TEST_TIMEOUT = 0x0001;
    final HitTestMenuHandler owner;

    HitTestHandler(HitTestMenuHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // When the lookup reply comes first, this cancels the pending timeout so the timeout
        // cannot show the menu a second time.
        owner.hitTestHandler.removeMessages(HIT_TEST_TIMEOUT);
        int x = msg.arg1;
        int y = msg.arg2;
        HitTestResult result = null;
        if (msg.obj != null) {
            result = (HitTestResult) msg.obj;
        }
        String urlSrc = msg.getData().getString("src");// for old android
        String urlValue = msg.getData().getString("url");
        // On API 14 and above src always replaces url, even when src is empty; below 14 src is
        // used only when it is non-empty, otherwise the url value stays.
        if (Build.VERSION.SDK_INT >= 14 || !TextUtils.isEmpty(urlSrc)) {
            urlValue = urlSrc;
        }

        // Only a result carried in the message is changed; when obj is null, showHitTestMenu
        // receives null and reads a fresh result from the web view.
        if (!TextUtils.isEmpty(urlValue) && result != null) {
            result.setType(HitTestMenuHandler.TYPE_IMAGE);
            result.setExtra(urlValue);
        }

        owner.showHitTestMenu(x, y, result);
    }

}
