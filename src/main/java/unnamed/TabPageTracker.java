package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.R;

/**
 * Once a page of a tab has its title, the browsing-history row of that page (written when the
 * page started, often without a title) gets the title that the page reported (its TabState's).
 */
class TabPageTracker {

    static void record(WebViewTab tab, final String url) {
        final String title = ((TabState) tab.currentPage.getView().getTag(R.id.ProgressBar01)).title;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.equals(url, title)
                || "about:blank".equals(url) || !BrowserSettings.getInstance().isTraceEnabled()) {
            return;
        }
        final Context appContext = tab.context.getApplicationContext();
        ThreadPoolManager.getInstance().executeOnBkgPool(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("title", title);
                values.put("title_is_url", 0);
                try {
                    appContext.getContentResolver().update(HistoryContract.historyUri, values, "url = ?",
                            new String[] { url });
                } catch (Exception e) {
                    CrashLogger.error("TabPageTracker", "history title update failed", e);
                }
            }
        });
    }
}
