package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tabs (type 0) and most visited pages (type 1) of the account's other devices, asked of the
 * sync server with the type and the account's Q/T cookies, through the device's HTTP proxy if one
 * is set. It answers {"errno":0,"data":[{"name":device or day,"items":[{"title","url"}]}]}. The last good
 * answer is kept per account and type, and loadCachedTabs reads it back.
 */
public class CloudTabLoader {
    private static final String URL = "http://storage.example/cloudtabs.php?type=";

    public static CloudTabGroup fetchRemoteTabs(Context context, int type) {
        SyncConfig config = SyncConfig.getInstance();
        if (!NetworkStateUtils.isConnected(context)) {
            return errorGroup(-2);
        }
        if (config.getLoginType() == 0) {
            return errorGroup(2006);
        }
        HttpClient client = Encoder.createClient();
        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, ProxyUtils.getHttpProxy(context));
        try {
            HttpGet get = Encoder.buildGetRequest(context, URL + type);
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
        return new File(context.getDir("bookmark", Context.MODE_PRIVATE), "cloud_" + type + "." + Md5Util3.md5Hex(String.valueOf(account).getBytes()) + ".json");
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
