package unnamed;

import android.content.Intent;

/**
 * The broadcast a push notification sends when tapped ("com.qihoo.freebrowser.push_receive"),
 * carrying what the push receivers read: url, id, plug-in url, uri, body type and the time the
 * push arrived.
 */
public class PushIntentBuilder {
    public static Intent build(PushMessage message) {
        Intent intent = new Intent("com.qihoo.freebrowser.push_receive");
        intent.setPackage(BrowserApplication.instance.getPackageName());
        intent.putExtra("url", message.getUrl());
        intent.putExtra("id", message.getId());
        intent.putExtra("start_by_other_plugin", message.getUrlPlugin());
        intent.putExtra("uri", message.getUri());
        intent.putExtra("body_type", message.getBodyType());
        intent.putExtra("pushReceivedTime", System.currentTimeMillis());
        return intent;
    }
}
