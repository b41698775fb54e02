/*
 * Background task that adds a shortcut for one speed-dial item. saveShortcut is the task's
 * background work: it loads the item's logo, scales it to the system app icon size, calls
 * ShortcutUtils.addShortcut and posts status texts for progress and result. refreshItemView is the
 * completion step and re-lays out the item's cell, which it finds by splitting the position into
 * page and column.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.browser.R;

class ShortcutSaveTask extends BackgroundTask {
    final SpeedDialContainer gridOwner;
    final UrlInfo item;
    final int position;

    ShortcutSaveTask(SpeedDialContainer gridOwner, UrlInfo item, int position) {
        this.gridOwner = gridOwner;
        this.item = item;
        this.position = position;
    }

    protected Object doInBackground(Object[] params) {
        // The untyped BackgroundTask hooks are bridged to the typed methods here, so the params
        // must be a Void array.
        return saveShortcut((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        refreshItemView((Void) result);
    }

    protected Void saveShortcut(Void... params) {
        Resources res = this.gridOwner.getResources();
        if (res != null) {
            String logoPath = this.item.logoPath;
            Bitmap bitmap = UrlInfo.loadLogo(this.gridOwner.getContext(), logoPath);
            // Without a loadable logo, no shortcut is attempted and no status text is posted.
            if (bitmap != null) {
            	SpeedDialContainer.postStatusText(this.gridOwner, res.getString(R.string.save_shortcut_shortcut_save_task_2), 0L);
                // The local url holds the item's title and shortcutUrl holds its url, and both go
                // to addShortcut in that order.
                String url = this.item.title;
                String shortcutUrl = this.item.url;
                int size = (int) res.getDimension(android.R.dimen.app_icon_size);
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                if (ShortcutUtils.addShortcut(this.gridOwner.getContext(), url, shortcutUrl, bitmap, false)) {
                    // When the device model or device name starts with MI or HM, a toast also
                    // shows, with the title filled in or an empty string if the title is empty.
                    if (Build.MODEL.startsWith("MI") || Build.MODEL.startsWith("HM") || Build.DEVICE.startsWith("HM")) {
                        ToastManager.getInstance().show(this.gridOwner.getContext(), String.format(res.getString(R.string.save_shortcut_shortcut_save_task_5), TextUtils.isEmpty(url) ? "" : url));
                    }
                    SpeedDialContainer.postStatusText(this.gridOwner, res.getString(R.string.save_shortcut_shortcut_save_task_3), 0L);
                } else {
                    SpeedDialContainer.postStatusText(this.gridOwner, res.getString(R.string.save_shortcut_shortcut_save_task_4), 0L);
                }
                // A final status text follows every attempt. It passes 800 as its time argument,
                // where the earlier texts pass 0.
                SpeedDialContainer.postStatusText(this.gridOwner, res.getString(R.string.save_shortcut_shortcut_save_task), 800L);
            }
        }
        return null;
    }

    protected void refreshItemView(Void result) {
        super.onPostExecute(result);
        try {
            ((FrequentVisitItem) this.gridOwner.gridViews.get(this.position / SpeedDialContainer.columnsPerPage).getChildAt(this.position % SpeedDialContainer.columnsPerPage)).requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
