package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Registered by AlipayUrlHandler after it downloaded the Alipay payment app: once that package is
 * installed, the page that asked for the payment is loaded again so the payment can start.
 */
class PackageAddedReceiver extends BroadcastReceiver {
    final AlipayUrlHandler handler;
    final String url;

    PackageAddedReceiver(AlipayUrlHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getDataString();
        if ("package:com.alipay.android.app".equalsIgnoreCase(data) && !TextUtils.isEmpty(url)) {
            MainBrowserManager.getInstance().sendLoadUrl(url);
        }
    }
}
