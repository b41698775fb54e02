/*
 * First stage of saving a favorite with an icon. It reads a JSON reply holding an errno and a data
 * object, takes the icon URL from it, and hands that URL to the image loader with a
 * FavoriteIconImageListener. A network failure, bad JSON, an unknown errno or an empty icon each
 * add the bookmark without an icon instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.browser.activity.AddFavoritesActivity;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteIconLoader implements INetClientListener{
    /**
     * Null until a reply sets it; FavoriteIconImageListener reads it later.
     */
    String iconUrl;
    final AddFavoritesActivity favoritesActivity;
    final Bookmark bookmarkInfo;
    /**
     * Filled by FavoriteIconImageListener with the scaled image.
     */
    Bitmap iconBitmap;

    public FavoriteIconLoader(AddFavoritesActivity addFavoritesActivity, Bookmark bookmark) {
        this.favoritesActivity = addFavoritesActivity;
        this.bookmarkInfo = bookmark;
    }

    @Override
    public void onSuccess(String content, Object... params) {
        try {
            CrashLogger.info("content", content);
            JSONObject jsonObj = new JSONObject(content);
            int errNo = jsonObj.getInt("errno");
            // getInt and getJSONObject throw JSONException when a key is missing, which leads to
            // the no-icon add in the catch.
            JSONObject data = jsonObj.getJSONObject("data");
            switch (errNo) {
                case 0:
                    iconUrl = data.getString("icon");
                    break;
                case 2:
                    String icons = data.getString("icon");
                    // With errno 2, a blank icon or the literal text null counts as no icon and
                    // becomes an empty string.
                    if(icons != null && !"".equals(icons.trim()) && !"null".equals(icons.trim())) {
                        iconUrl = icons;
                    }else {
                        iconUrl = "";
                    }
                    break;
            }
            // Any other errno leaves iconUrl null, so it also takes the no-icon branch.
            if(!TextUtils.isEmpty(iconUrl)) {
                List<String> urls = Arrays.asList(iconUrl);
                NetClient.getInstance().batchLoadImage(urls, new FavoriteIconImageListener(this));
            }else {
                AdblockStore.getInstance().add(favoritesActivity, bookmarkInfo.getTitle(), bookmarkInfo.getUrl(), -1, 0, "", AddFavoritesActivity.getModeListener(favoritesActivity));
            }
        } catch (JSONException e) {
            AdblockStore.getInstance().add(favoritesActivity, bookmarkInfo.getTitle(), bookmarkInfo.getUrl(), -1, 0, "", AddFavoritesActivity.getModeListener(favoritesActivity));
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errNo, Object errMsg) {
        AdblockStore.getInstance().add(favoritesActivity, bookmarkInfo.getTitle(), bookmarkInfo.getUrl(), -1, 0, "", AddFavoritesActivity.getModeListener(favoritesActivity));
    }

    @Override
    public void onFinish() {
    }
}
