/*
 * Parses one short-URL JSON object into a WeiboStatus. url_short and url_long are required and
 * throw JSONException if absent, while type and result are set only when the key is present and
 * not JSON null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortUrlParser extends WeiboJsonParser<WeiboStatus> {
    @Override
    protected WeiboStatus parseItem(JSONObject jsonData) throws JSONException {
        return parseShortUrl(jsonData);
    }

    protected WeiboStatus parseShortUrl(JSONObject jsonData) throws JSONException {
        WeiboStatus shortUrl = new WeiboStatus();
        shortUrl.setUrlShort(jsonData.getString("url_short"));
        shortUrl.setUrlLong(jsonData.getString("url_long"));
        if (!jsonData.isNull("type")) {
            shortUrl.setType(jsonData.getInt("type"));
        }
        if (!jsonData.isNull("result")) {
            shortUrl.setResult(jsonData.getBoolean("result"));
        }
        return shortUrl;
    }
}
