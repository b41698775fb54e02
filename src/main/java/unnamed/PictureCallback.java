package unnamed;

import android.graphics.Picture;

/**
 * Told when a BrowserWebView2 has drawn a new picture of its page.
 */
public interface PictureCallback {

    void onPicture(BrowserWebView2 view, Picture picture);
}
