package unnamed;

import android.graphics.Picture;
import android.webkit.WebView;

class PictureListenerAdapter implements WebView.PictureListener
{
	PictureCallback paramPictureCallback;

	public PictureListenerAdapter(PictureCallback paramPictureCallback)
	{
		this.paramPictureCallback = paramPictureCallback;
	}

	@Override
    public void onNewPicture(WebView paramWebView, Picture paramPicture)
	{
		this.paramPictureCallback.onPicture((BrowserWebView2)paramWebView, paramPicture);
    }
}
