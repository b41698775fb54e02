package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo.volley.net.listener.OnLoadImageListener;

/**
 * A free-center event icon fetched from the network: kept in the item's cache and shown in place
 * of the default icon.
 */
class FreeCenterIconLoadListener implements OnLoadImageListener {
    final FreeCenterItemView holder;
    final ImageView iconView;

    FreeCenterIconLoadListener(FreeCenterItemView holder, ImageView iconView) {
        this.holder = holder;
        this.iconView = iconView;
    }

    @Override
    public void onImageLoadSuccess(String url, Bitmap bitmap, boolean fromCache) {
        if (bitmap == null) {
            return;
        }
        if (holder.imageCache != null) {
            holder.imageCache.put(url, bitmap);
        }
        iconView.setImageBitmap(bitmap);
    }

    @Override
    public void onImageLoadFail(String url) {
        CrashLogger.debug("FreeCenterActivity", "icon load failed: " + url);
    }

    @Override
    public void onImageLoadFinish(String url) {
    }
}
