/*
 * Receives results of the adapter's batch icon download, stores each bitmap in its iconCache and
 * counts loads toward the size of pendingUrls; failures and completions are only logged.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo.volley.net.listener.OnLoadImageListener;

class NavImageLoadCallback implements OnLoadImageListener {

    final NavigationHeaderGridAdapter adapter;

    NavImageLoadCallback(NavigationHeaderGridAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onImageLoadSuccess(String url, Bitmap bitmap, boolean isCached) {
        // Only URLs that the current setItems call put in the cache are stored; a result for any
        // other URL is dropped.
        if (adapter.iconCache.containsKey(url)) {
            adapter.iconCache.put(url, bitmap);
            adapter.loadedCount++;
            if (adapter.pendingUrls.size() == adapter.loadedCount) {
                adapter.notifyHide();
            }
        }
    }

    @Override
    public void onImageLoadFail(String url) {
        CrashLogger.error("NavigationHeaderGridAdapter", "fail load image=" + url);
    }

    @Override
    public void onImageLoadFinish(String url) {
        CrashLogger.error("NavigationHeaderGridAdapter", "onImageLoadFinish url=" + url);
    }

}
