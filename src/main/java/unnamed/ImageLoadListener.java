/*
 * Receives load results for the image viewer. A success scales the bitmap to the window size and
 * shows it. A finish for the original URL stops and hides the progress spinner. A failure either
 * shows a toast or shows a fail drawable, depending on whether the URL is the original.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.qihoo.browser.activity.InfoFromPCImageActivity;
import com.qihoo.volley.net.listener.OnLoadImageListener;
import com.qihoo.browser.R;

public class ImageLoadListener implements OnLoadImageListener {
    final InfoFromPCImageActivity activity;

    public ImageLoadListener(InfoFromPCImageActivity ifp) {
    	this.activity = ifp;
    }

    public void onImageLoadFinish(String url) {
        // Only the original image ends the progress indicator; finishes for other URLs leave it
        // running.
        if (url.equals(InfoFromPCImageActivity.getOriginalUrl())) {
            InfoFromPCImageActivity.getProgressView(activity).stopRotation();
            InfoFromPCImageActivity.getProgressView(activity).setVisibility(View.GONE);
        }
    }

    public void onImageLoadSuccess(String url, Bitmap bitmap, boolean webpAni) {
        Bitmap scaleBitmap;
        Logger.debug("InfoFromPCImageActivity", "load image success");
        // The URL is not checked here, so a success for any URL replaces the shown image, scaled
        // to fit within the window's width and height.
        scaleBitmap = InfoFromPCImageActivity.scaleBitmap(bitmap, InfoFromPCImageActivity.getWindowWidth(this.activity), InfoFromPCImageActivity.getWindowHeight(this.activity));
        InfoFromPCImageActivity.getImageView(activity).setImageBitmap(scaleBitmap);
    }

    public void onImageLoadFail(String url) {
        // A failure of the original shows a toast and keeps the current image. A failure for any
        // other URL puts the fail drawable into the image view.
        if (url.equals(InfoFromPCImageActivity.getOriginalUrl())) {
            ToastManager.getInstance().showShort(AppGlobals.appContext, this.activity.getResources().getString(R.string.image_load_failed));
        } else {
            InfoFromPCImageActivity.getImageView(activity).setImageResource(R.drawable.fail);
        }
    }
}
