/*
 * Pool-thread task that stores UrlNormalizer.decodePercent of the given URL in the shared
 * AppGlobals.decodedUrl; the last task to finish wins.
 */
package unnamed;

class DecodeUrlTask implements Runnable{
    final String url;
    final BrowserWebViewClient outer;

    DecodeUrlTask(BrowserWebViewClient outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        AppGlobals.decodedUrl = UrlNormalizer.decodePercent(this.url);
    }
}
