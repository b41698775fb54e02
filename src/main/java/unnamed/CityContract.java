package unnamed;

import android.net.Uri;

/**
 * CityProvider's URIs: CONTENT_URI is every city (searched by name, province or pinyin), URI the
 * hot-city list. Both cursors carry PROJECTION's columns in this order.
 */
public final class CityContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.qihoo.freebrowser.notification.weather2/city");
    public static final Uri URI = Uri.parse("content://com.qihoo.freebrowser.notification.weather2/hot_city");
    public static final String[] PROJECTION = new String[] {"_id", "code", "name", "province"};
}
