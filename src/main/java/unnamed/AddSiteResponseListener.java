/*
 * Turns the icon service's JSON reply into a site shortcut, either by downloading the returned
 * icon or by falling back to a default-icon shortcut. onSuccess reads errno and data and puts the
 * chosen icon URL into UrlInfo.alias. It then hands a one-item list to the image batch loader.
 * Empty content, a JSON error, an empty alias and onFailure all go to
 * BrowserHelper.addShortcutWithIcon with the task's name, url and overwrite flag.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AddSiteResponseListener implements INetClientListener {
    /**
     * Supplies the context, url, name and overwrite flag used by every fallback call.
     */
    final AddSiteIconTask task;

    AddSiteResponseListener(AddSiteIconTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String content, Object... params) {
        try {
            CrashLogger.info("content", content);
            UrlInfo urlInfo = new UrlInfo();
            urlInfo.url = task.url;
            urlInfo.title = task.name;
            
            if (TextUtils.isEmpty(content)) {
                BrowserHelper.addShortcutWithIcon(task.context, task.name, task.url, task.overwrite);
                return ;
            }
            
            JSONObject jsonObj = new JSONObject(content);
            // getInt and getJSONObject throw JSONException when errno or data is absent, which
            // lands in the catch-block fallback.
            int errno = jsonObj.getInt("errno");
            JSONObject jdata = jsonObj.getJSONObject("data");
            switch (errno) {
            case 0:
                urlInfo.alias = jdata.getString("icon");
                break;
            // With errno 2, a blank icon or the literal text null becomes an empty alias, which
            // forces the fallback. Values other than 0 and 2 leave alias as the no-argument
            // UrlInfo constructor set it.
            case 2:
                String iconurl = jdata.getString("icon");
                if (iconurl != null && !"".equals(iconurl.trim())
                        && !"null".equals(iconurl.trim())) {
                    urlInfo.alias = iconurl;
                } else {
                    urlInfo.alias = "";
                }
                String title = jdata.getString("title");
                if (title != null && !"".equals(title.trim()) 
                        && "null".equals(title.trim())) {
                }
                break;
            }
            if (!TextUtils.isEmpty(urlInfo.alias)) {
                List<String> imgList = Arrays.asList(new String[]{ urlInfo.alias });
                NetClient.getInstance().batchLoadImage(imgList, new AddSiteImageListener(this));
            } else {
                BrowserHelper.addShortcutWithIcon(task.context, task.name, task.url, task.overwrite);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BrowserHelper.addShortcutWithIcon(task.context, task.name, task.url, task.overwrite);
        }
    }

    @Override
    public void onFailure(int status, Object data) {
        BrowserHelper.addShortcutWithIcon(task.context, task.name, task.url, task.overwrite);
    }

    @Override
    public void onFinish() {
    }
}
