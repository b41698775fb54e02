/*
 * Picks the thumbnail for one tab and hands it to the owner in every case, through the finally
 * block. Home-page tabs share one home bitmap, which is loaded when it is missing or recycled.
 * Other tabs reuse a cached capture or capture the tab's container view, with the default thumb as
 * the fallback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

class LoadBitmapRunnable implements Runnable {
    final TabSwitcherViewWrapper owner;
    private WebViewTab request;
    private PageItem item;
    private Integer key;
    private String cacheKey;

    public LoadBitmapRunnable(TabSwitcherViewWrapper owner, WebViewTab request, PageItem item, Integer key) {
        this.owner = owner;
        this.request = request;
        this.item = item;
        this.key = key;
        // The URL is read once here, so the home check uses the URL the tab had when the task was
        // built.
        cacheKey = request.getBaseUrl();
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            if (StringUtils.isHomeUrl(cacheKey)) {
                bitmap = this.owner.homeThumb;
                if ((bitmap == null) || (bitmap.isRecycled())) {
                    this.owner.loadHomeThumb();
                }
                bitmap = this.owner.homeThumb;
            } else {
                View content = request.getContainerView();
                Bitmap cached = this.owner.thumbCache.get(key);
                if ((cached == null) || (cached.isRecycled())) {
                    bitmap = this.owner.captureView(content, 0, 0);
                    if (bitmap == null) {
                        bitmap = this.owner.defaultThumb;
                    }
                    if ((key != null) && (bitmap != null)) {
                        this.owner.thumbCache.put(key, bitmap);
                    }
                } else if (cached == this.owner.defaultThumb) {
                    bitmap = this.owner.captureView(content, 0, 0);
                    if (bitmap == null) {
                        bitmap = this.owner.defaultThumb;
                    }
                    if ((key != null) && (bitmap != null)) {
                        this.owner.thumbCache.put(key, bitmap);
                    }
                } else {
                    bitmap = cached;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bitmap == null) {
                bitmap = this.owner.defaultThumb;
                if ((key != null) && (bitmap != null)) {
                    this.owner.thumbCache.put(key, bitmap);
                }
            }
        } finally {
            this.owner.postTabImage(item, bitmap);
        }
    }
}
