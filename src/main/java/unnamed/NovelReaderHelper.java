/*
 * Decides how to open the novel reader: fall back to the browser page, launch the installed
 * plugin, prompt for an update, or show a download dialog. openNovelReader stores the source, url
 * and open type in package fields so the prompt buttons and the loading dialog can replay the same
 * request. The singleton registers itself with LifecycleManager, and release clears the instance
 * and the tracked dialog, so the next getInstance builds a fresh helper and rereads the rollout
 * percentage.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.plugin.update.PluginUpdateConfig;
import com.qihoo.browser.plugin.update.PluginUpdateInfo;
import com.qihoo.browser.R;

public class NovelReaderHelper implements Releasable {
    private static NovelReaderHelper sInstance = null;
    /**
     * Rollout gate from the stored novel plugin percentage; while false every open goes to the
     * browser fallback.
     */
    private boolean mFreeFlowEnabled;

    String mSource;
    String mUrl;
    OpenType mOpenType;

    private ReaderPluginLoadingDialog mDialog = null;

    /**
     * Last update level read from the update config; it stays -1 until shouldUpdatePlugin sees an
     * installed plugin that needs updating.
     */
    int mUpdateLevel = -1;
    /**
     * Lets a level-2 update prompt only once per helper instance; only a new instance built after
     * release resets it.
     */
    private boolean mRetried = false;

    public static NovelReaderHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NovelReaderHelper();
        }
        return sInstance;
    }

    private NovelReaderHelper() {
        LifecycleManager.getInstance().register(this);
        mFreeFlowEnabled = ShareUtil2.isPercentOpen(CustomPrefs.getInstance().getNovelPluginPercent());
    }

    @Override
    public void release() {
        mDialog = null;
        sInstance = null;
    }

    public void updateFreeState(int novelPluginPercent) {
        mFreeFlowEnabled = ShareUtil2.isPercentOpen(novelPluginPercent);
    }

    public void openNovelReader(Context context, OpenType openType, String source, String url) {
        if (context == null) return;
        if (DeviceUtils.isLowMemoryDevice() || !mFreeFlowEnabled) {
            openBrowserFallback(context, url, openType);
            return;
        }
        // In debug builds with the free reader setting on, the plugin is launched directly,
        // skipping install and update checks; a launch failure falls back to the browser.
        boolean debug = (SystemInfo.debugMode && BrowserSettings.getInstance().isFreeReaderEnabled());
        if (debug) {
            try {
                NovelLauncher.launch(context, openType, source, url);
            } catch (Exception e) {
                openBrowserFallback(context, url, openType);
            }
            return;
        }

        if (openType == OpenType.Shelf_or_Main) {
            UmengEventManager.getInstance().onEvent(context, "HomePage_Nav_Grid_detail_First_Book_Novelplug");
        }
        // Saved only on the normal path, so the update prompt's buttons and the download dialog
        // can replay this request.
        mSource = source;
        mUrl = url;
        mOpenType = openType;

        boolean installed = isPluginInstalled(context);
        boolean update = false;
        if (installed) {
            // A plugin that the update config deletes locally is then treated as not installed,
            // which leads to the download dialog.
            installed = !PluginUpdateConfig.getInstance().deleteLocalIfNecessary(
                    context, "cn.qihoo.browser.reader");
            if (installed) {
                update = shouldUpdatePlugin(context);
            }
        }
        if (installed && update) {
            // Storing the remote version before prompting means that under level 0 the same remote
            // version will not prompt again.
            PluginSettings.setPluginRemoteVersion(context,
                    "cn.qihoo.browser.reader", PluginUpdateConfig.getInstance().getRemoteVersion("cn.qihoo.browser.reader"));
            showUpdatePrompt(context, "cn.qihoo.browser.reader");
        } else if (installed) {
            try {
                NovelLauncher.launch(context, openType, source, url);
            } catch (Exception e) {
                openBrowserFallback(context, url, openType);
            }
        } else {
            try {
                showDownloadDialog(context, openType, source, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true for an installed plugin that needs an update, choosing by level. Level 1 always
     * updates, level 2 updates only the first time, and any other level never does. Level 0
     * updates when the remote version is greater than the stored one: remote 5 over stored 4
     * prompts, 5 over 5 does not.
     */
    private boolean shouldUpdatePlugin(Context context) {

        boolean installed = isPluginInstalled(context);
        boolean update = BrowserPluginManager.needsUpdate(context, "cn.qihoo.browser.reader");

        if (installed && update) {
            mUpdateLevel = PluginUpdateConfig.getInstance().getUpdateLevel("cn.qihoo.browser.reader");
            switch (mUpdateLevel) {
                case 1:
                    return true;
                case 0: {
                    int localVer = PluginSettings.getPluginRemoteVersion(context, "cn.qihoo.browser.reader");
                    int remoteVer = PluginUpdateConfig.getInstance().getRemoteVersion("cn.qihoo.browser.reader");
                    if (remoteVer > localVer) {
                        return true;
                    }
                    return false;
                }
                case 2:
                    if (!mRetried) {
                        mRetried = true;
                        return true;
                    }
                    return false;
                case -1:
                    return false;
                default:
                    return false;
            }
        }
        return update;
    }

    final void showDownloadDialog(Context context, OpenType openType, String source, String url) {
        // Replaces any showing dialog so that only one loading dialog is tracked at a time.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new ReaderPluginLoadingDialog(context, R.style.BaseDialog);
        mDialog.setCallback(new ReaderDialogCallback(this, context, openType, source, url));
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private boolean isPluginInstalled(Context context) {
        boolean result = false;
        String absolutePath = BrowserPluginManager.getPluginApkPath(context, "cn.qihoo.browser.reader");
        result = (absolutePath != null);
        return result;
    }

    public static boolean isNovelPlugin(String packageName) {
        return packageName != null && packageName.startsWith("com.qihoo.browser.plugins.noval");
    }

    /**
     * In a BrowserActivity context this loads the url, or a default hot-list page when the url is
     * empty. From any other context only PUSH requests start a new-task BrowserActivity with the
     * url, and other types open nothing. Shelf_or_Main opens are counted as a web-fallback event
     * either way.
     */
    static void openBrowserFallback(Context context, String url, OpenType openType) {
        if (context != null && context instanceof BrowserActivity) {
            if (!TextUtils.isEmpty(url)) {
                ((BrowserActivity) context).loadUrl(url, 0, false);
            } else {
                ((BrowserActivity) context).loadUrl("http://m.ebook.example/ebook/hotlist/?src=llq", 0, false);
            }
        } else {
            if (openType == OpenType.PUSH) {
                Intent startIntent = new Intent(context, BrowserActivity.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.setAction("com.qihoo.freebrowser.action.SHORTCUT");
                startIntent.setData(Uri.parse(url));
                startIntent.addFlags(13579);
                startIntent.putExtra("link_from", 5);
                context.startActivity(startIntent);
            }
        }
        if (openType == OpenType.Shelf_or_Main) {
            UmengEventManager.getInstance().onEvent(context, "HomePage_Nav_Grid_detail_First_Book_Novelwap");
        }
    }

    public static boolean hasSavedBooks() {
        SharedPreferences reader = AppGlobals.appContext.getSharedPreferences("reader360", Context.MODE_PRIVATE);
        boolean result = reader.getBoolean("haves_saved_books", false);
        return result;
    }


    /**
     * Builds the update dialog from the update info, appending the size in MB when present; for
     * example, size 3.2 gives "prompt (3.2)MB". Without update info nothing is shown and the
     * reader is not opened.
     */
    private void showUpdatePrompt(Context context, String pluginId) {

        PluginUpdateInfo pluginUpdateInfo = PluginUpdateConfig.getInstance().getPluginUpdateInfo(pluginId);
        if (pluginUpdateInfo != null) {
            String size = pluginUpdateInfo.getSize();
            String prompt = pluginUpdateInfo.getPrompt();
            BaseDialog dialog = new BaseDialog(context);
            dialog.setTitle(R.string.update_title);
            dialog.setMessage(!TextUtils.isEmpty(size) ? (prompt + " (" + size + ")MB") : prompt);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setPositiveButton(R.string.start_update, new OpenReaderClickListener(this, context));
            dialog.setNegativeButton(R.string.plugin_update_cancel, new RetryClickListener(this, context));
            dialog.show();
        }
    }
}
