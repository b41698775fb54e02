/*
 * Callback that receives a BrowserWebView together with a newly produced Picture.
 */
package unnamed;

import android.graphics.Picture;

public interface PictureListener {
    void onNewPicture(BrowserWebView view, Picture picture);
}
