package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tabs (type 0) and most visited pages (type 1) of the account's other devices. The server's
 * address is the setting "cloud_tab_url" (asked with the type and the account's Q/T cookies); it
 * answers {"errno":0,"data":[{"name":device or day,"items":[{"title","url"}]}]}. The last good
 * answer is kept per account and type, and loadCachedTabs reads it back.
 */
public class CloudTabLoader {

    public static CloudTabGroup fetchRemoteTabs(Context context, int type) {
        SyncConfig config = SyncConfig.getInstance();
        if (!NetworkUtils2.isConnected(context)) {
            return errorGroup(-2);
        }
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("cloud_tab_url", "");
        if (config.getLoginType() == 0 || url.length() == 0) {
            return errorGroup(config.getLoginType() == 0 ? 2006 : -1);
        }
        HttpClient client = Encoder.createClient();
        try {
            HttpGet get = Encoder.buildGetRequest(context, url + (url.indexOf('?') < 0 ? "?" : "&") + "type=" + type);
            get.addHeader("Cookie", "Q=" + config.getQNumber() + "; T=" + config.getToken());
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() != 200) {
                return errorGroup(-1);
            }
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            CloudTabGroup group = parse(body);
            if (group.errno == 0) {
                FileOutputStream out = new FileOutputStream(cacheFile(context, type));
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            return group;
        } catch (Exception e) {
            e.printStackTrace();
            return errorGroup(-1);
        } finally {
            Encoder.releaseClient(client);
        }
    }

    /** The last answer fetched for this account and type; an empty list when there is none. */
    public static CloudTabGroup loadCachedTabs(Context context, int type) {
        File file = cacheFile(context, type);
        if (file.exists()) {
            try {
                return parse(Encoder.readString(new FileInputStream(file), true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CloudTabGroup group = errorGroup(0);
        group.categories = new ArrayList<CloudTabGroup.Category>();
        return group;
    }

    private static File cacheFile(Context context, int type) {
        String account = SyncConfig.getInstance().getAccountName();
        return new File(context.getDir("bookmark", 0), "cloud_" + type + "." + Md5Util3.md5Hex(String.valueOf(account).getBytes()) + ".json");
    }

    private static CloudTabGroup errorGroup(int errno) {
        CloudTabGroup group = new CloudTabGroup();
        group.errno = errno;
        return group;
    }

    private static CloudTabGroup parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        CloudTabGroup group = errorGroup(json.optInt("errno", -1));
        group.categories = new ArrayList<CloudTabGroup.Category>();
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            CloudTabGroup.Category category = new CloudTabGroup.Category();
            category.name = entry.optString("name");
            category.items = new ArrayList<NamePair>();
            JSONArray items = entry.optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                category.items.add(new NamePair(item.optString("title"), item.optString("url")));
            }
            group.categories.add(category);
        }
        return group;
    }
}
