/*
 * Puts a loaded image into one ImageView of the message list, or a fallback icon if loading fails.
 * The fallback background follows the adapter's nightMode flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo.browser.R;
import com.qihoo.volley.net.listener.OnLoadImageListener;

class ImageLoadFallbackListener implements OnLoadImageListener {
    final MsgListAdapter adapter;
    ImageView imageView;

    public ImageLoadFallbackListener(MsgListAdapter titleimageview, ImageView imageView) {
        this.adapter = titleimageview;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoadFail(String url) {
        Logger.debug("infoFromPCAdapter", "load image failed");
        this.imageView.setImageResource(R.drawable.image_load_fallback_listener_image_view_icon);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The background color is picked from nightMode at the moment of failure, and a later
        // success does not clear it.
        this.imageView.setBackgroundResource(this.adapter.nightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
    }

    @Override
    public void onImageLoadFinish(String url) {
    }

    @Override
    public void onImageLoadSuccess(String url, Bitmap bitmap, boolean fromCache) {
        Logger.debug("infoFromPCAdapter", "load image success");
        this.imageView.setImageBitmap(bitmap);
        // FIT_START aligns the picture to the view's top-left, replacing the CENTER_INSIDE set on
        // failure.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_START);
    }
}
