/*
 * Handles a click on a grid tile. It first looks up the UrlInfo behind the clicked view, reports
 * the click and clears a preset tile's new-tip badge. It then sends exactly one action, chosen by
 * an if-else chain where the first match wins. Special tiles are recognised by their url or by a
 * title equal to a string resource read from the grid's owner context, and some of them also need
 * a companion app to be installed. A tile that matches nothing sends the default action with its
 * url.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.activity.AddFrequentActivity;
import com.qihoo.browser.frequent.FrequentVisitGridView;
import com.qihoo.browser.R;

public class FrequentItemClickListener implements View.OnClickListener {
    final FrequentVisitGridView gridView;

    public FrequentItemClickListener(FrequentVisitGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View view) {
        // Action listener
        if (FrequentVisitGridView.getActionListener(gridView) == null) {
            // Without an action listener the click is dropped entirely, before any statistics or
            // badge changes.
            return;
        }
        UrlInfo item = FrequentVisitGridView.getItemInfo(gridView, view);
        if (item == null) {
            // A view with no item mapped to it is ignored.
            return;
        }
        FrequentVisitGridView.dispatchItemClick(gridView, item.title);
        CrashLogger.info(FrequentVisitGridView.getClassName(), "on click " + item.url);
        // Preset
        if ((item.title != null) && (item.isPreset())) {
            BrowserSettings.getInstance().setNewTipShown(item.title,
                    false);
            view.findViewById(R.id.nav_item_new_tip).setVisibility(
                    View.GONE);
        }
        // Go to url or add more
        if (TextUtils.isEmpty(item.url)) {
            // An empty url marks the add tile. Because this is checked first, a tile with an empty
            // url never reaches the title comparisons below.
            AddFrequentActivity.launch(this.gridView.getContext());
        } else if ("cloud_center_application".equals(item.url)) { //云中心的地址
            FrequentVisitGridView.getActionListener(gridView).onAction(65667093,
                    item.url);
        } else if (TextUtils.equals(item.title, FrequentVisitGridView.getOwnerContext(gridView).getString(
                R.string.app_store_preset_name))
                && BrowserUtil.getInstance().isAppStoreInstalled(gridView.getContext())) {
            // The app store tile gets its own action only when the store app is installed.
            // Otherwise it falls through to the later branches and usually ends in the default
            // action.
            FrequentVisitGridView.getActionListener(gridView).onAction(65667096,
                    item.url);
        } else if (TextUtils.equals(item.title, FrequentVisitGridView.getOwnerContext(gridView).getString(
                R.string.frequent_wifi_title))) {
            // The wifi tile has no install check. It sends an empty string instead of its url,
            // records the tip version and hides the badge on the view.
            FrequentVisitGridView.getActionListener(gridView).onAction(65667099,
                    "");
            PluginSettings
                    .setWifiNewTipsVersion(gridView.getContext());
            view.findViewById(R.id.nav_item_new_tip).setVisibility(
                    View.GONE);
        } else if (TextUtils.equals(item.title, FrequentVisitGridView.getOwnerContext(gridView).getString(
                R.string.frequent_permgr_title)) &&
                BrowserUtil.getInstance().isPermMgrInstalled(gridView.getContext())) {
            // As with the app store tile, this branch applies only when the app is installed.
            FrequentVisitGridView.getActionListener(gridView).onAction(65667102,
                    item.url);
        } else if (TextUtils.equals(item.title, FrequentVisitGridView.getOwnerContext(gridView).getString(
                R.string.cloud_backup_stock_title))) {
            FrequentVisitGridView.getActionListener(gridView).onAction(65667105,
                    item.url);
        } else if (TextUtils.equals(item.title, FrequentVisitGridView.getOwnerContext(gridView).getString(
                R.string.sysopt_cleancenter_cleaner_name)) &&
                BrowserUtil.getInstance().isCleanerInstalled(gridView.getContext())) {
            // The cleaner tile is routed here only when the cleaner app is installed. Otherwise it
            // falls through to the default action below.
            FrequentVisitGridView.getActionListener(gridView).onAction(65667108,
                    item.url);
        } else {
            FrequentVisitGridView.getActionListener(gridView).onAction(65667086,
                    item.url);
            // Ordinary tiles open their url and clear AppGlobals.urlList.
            AppGlobals.urlList = null;
        }

    }
}
