/*
 * Adapts the platform picture listener to PictureCallback, casting the reporting view to
 * BrowserWebView2 before forwarding each new picture.
 */
package unnamed;

import android.graphics.Picture;
import android.webkit.WebView;

class PictureListenerAdapter implements WebView.PictureListener
{
	PictureCallback paramPictureCallback;

	public PictureListenerAdapter(PictureCallback callback)
	{
		this.paramPictureCallback = callback;
	}

	@Override
    public void onNewPicture(WebView view, Picture picture)
	{
		this.paramPictureCallback.onPicture((BrowserWebView2)view, picture);
    }
}
