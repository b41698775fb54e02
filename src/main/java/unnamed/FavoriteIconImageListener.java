/*
 * Second stage of saving a favorite with an icon. It scales the downloaded image and, when loading
 * ends, saves the icon and adds the bookmark with or without it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.browser.activity.AddFavoritesActivity;
import com.qihoo.volley.net.listener.OnLoadImageListener;

class FavoriteIconImageListener implements OnLoadImageListener {
    final FavoriteIconLoader iconLoader;

    FavoriteIconImageListener(FavoriteIconLoader loader) {
        this.iconLoader = loader;
    }

    @Override
    public void onImageLoadSuccess(String url, Bitmap bitmap, boolean fromCache) {
        // The image is scaled to a square of the system app icon size, and only when the loader
        // found an icon URL.
        int dimension = (int)iconLoader.favoritesActivity.getResources().getDimension(android.R.dimen.app_icon_size);
        if(!TextUtils.isEmpty(iconLoader.iconUrl)) {
            iconLoader.iconBitmap = Bitmap.createScaledBitmap(bitmap, dimension, dimension, true);
        }
    }

    @Override
    public void onImageLoadFail(String imgUrl) {

    }

    @Override
    public void onImageLoadFinish(String imgUrl) {
        // Runs after success and failure alike. When saveIconFor returns an empty path, the
        // bookmark is still added, but with 0 and no icon path.
        String iconUrl = AddFavoritesActivity.saveIconFor(iconLoader.favoritesActivity, iconLoader.bookmarkInfo.getUrl(), iconLoader.iconUrl, iconLoader.iconBitmap);
        if(!TextUtils.isEmpty(iconUrl)) {
            AdblockStore.getInstance().add(iconLoader.favoritesActivity, iconLoader.bookmarkInfo.getTitle(), iconLoader.bookmarkInfo.getUrl(), -1, 1, iconUrl, "", AddFavoritesActivity.getModeListener(iconLoader.favoritesActivity));
        }else {
            AdblockStore.getInstance().add(iconLoader.favoritesActivity, iconLoader.bookmarkInfo.getTitle(), iconLoader.bookmarkInfo.getUrl(), -1, 0, "", AddFavoritesActivity.getModeListener(iconLoader.favoritesActivity));
        }
    }
}
