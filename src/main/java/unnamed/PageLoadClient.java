/*
 * Reports portal-check page loads back to PortalChecker. Navigation, errors and page starts each
 * call reset. A finished page yields a boolean result along with the view's current URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageLoadClient extends WebViewClient {
  final PortalChecker owner;
  
  PageLoadClient(PortalChecker paramPortalChecker) {
    owner = paramPortalChecker;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    owner.reset();
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }

  @Override
  public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
    owner.reset();
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
  }

  @Override
  public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
    owner.reset();
    super.onPageStarted(paramWebView, paramString, paramBitmap);
  }

  @Override
  public void onPageFinished(WebView paramWebView, String paramString) {
    // The result is false when the page title equals the checker's title, the URL is null, or the
    // URL starts with the checker's prefix. Any other finished page gives true.
    if (owner.title.equals(paramWebView.getTitle()) || paramString == null || paramString.startsWith(owner.prefix))
      owner.onPageResult(paramWebView.getUrl(), false);
    else
      owner.onPageResult(paramWebView.getUrl(), true);
    super.onPageFinished(paramWebView, paramString);
  }
}
