/*
 * Builds, configures and shows the browser's dialogs, nearly all on BaseDialog. Each button, row
 * or check box is wired to its own listener object, which gets the state it needs: the check
 * boxes, the dialog, the context or the caller's callback. A few methods work without a dialog:
 * they clean up on exit, delete bookmark trees, apply night-mode brightness, start a download
 * check and log installed packages. Static state is shared between calls: a resolver-dialog cache
 * keyed by the context's class name, one download prompt and one loading dialog, each set back to
 * null by its dismiss method. Most show methods display the dialog themselves, while build and
 * create methods mostly return it unshown for the caller.
 */
package com.qihoo.browser.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.activity.WebBrowserSettingActivity;
import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.settings.ListPreference;
import com.qihoo.volley.net.VolleyController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SyncConfig;
import unnamed.ActionListener;
import unnamed.DismissClickListener;
import unnamed.SystemInfo;
import unnamed.AppGlobals;
import unnamed.AppGridItemClickListener;
import unnamed.AssistantDownloadListener;
import unnamed.BaseDialog;
import unnamed.OnOffChoiceListener;
import unnamed.Bookmark;
import unnamed.BookmarkContract;
import unnamed.DeleteItemsConfirmListener;
import unnamed.BookmarkManager;
import unnamed.AccountBookmarkManager;
import unnamed.BrightnessPopupView;
import unnamed.BrowserHelper;
import unnamed.BrowserPaths;
import unnamed.BrowserSettings;
import unnamed.BrowserWebView;
import unnamed.FlashEnableListener;
import unnamed.DeleteDownloadsListener;
import unnamed.CompletionListener;
import unnamed.ContinueVisitClickListener;
import unnamed.CrashLogger;
import unnamed.CustomPrefs;
import unnamed.DefaultSettingCancelListener;
import unnamed.DisplayUtils;
import unnamed.DownloadCheckTask;
import unnamed.FlashDisableNoticeListener;
import unnamed.FlashCheckChangeListener;
import unnamed.ReloadConfirmListener;
import unnamed.EncodingCancelClickListener;
import unnamed.EncodingCancelListener;
import unnamed.EncodingConfirmClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.ExitConfirmListener;
import unnamed.ExitDownloadConfirmListener;
import unnamed.StopDownloadListener;
import unnamed.FileUtils;
import unnamed.FloatingAllowClickListener;
import unnamed.RemoveViewClickListener;
import unnamed.RecordSubmitTask;
import unnamed.ThemeTextView;
import unnamed.PopupOnDismissListener;
import unnamed.FullscreenOffClickListener;
import unnamed.FullscreenOnClickListener;
import unnamed.GeoPermissionAllowListener;
import unnamed.GeoPermissionDenyListener;
import unnamed.GeoPermissionDismissKeyListener;
import unnamed.CheckBoxToggleListener;
import unnamed.JsPromptCancelClickListener;
import unnamed.JsPromptCancelListener;
import unnamed.JsPromptConfirmListener;
import unnamed.SummaryDismissListener;
import unnamed.ViewModeFirstSelectListener;
import unnamed.ViewModeSecondSelectListener;
import unnamed.ExchangeModeCancelListener;
import unnamed.ExchangeModeConfirmListener;
import unnamed.CreateWindowConfirmListener;
import unnamed.BooleanCallback;
import unnamed.PrivacyThemeListener;
import unnamed.ProxyManager;
import unnamed.RequestCollector;
import unnamed.ResolverConfig;
import unnamed.ResolverListAdapter;
import unnamed.ControlListSelectListener;
import unnamed.ControlCardSelectListener;
import unnamed.DisableModeListener;
import unnamed.EnableModeListener;
import unnamed.UaDesktopSelectListener;
import unnamed.UaMobileSelectListener;
import unnamed.DefaultSettingOkListener;
import unnamed.ShareInfo;
import unnamed.SpaceTipCancelClickListener;
import unnamed.SpaceTipConfirmClickListener;
import unnamed.SyncSettingClickListener;
import unnamed.SavePreferencesListener;
import unnamed.ThemeChoiceDialog;
import unnamed.ToggleThreeCheckBoxesListener;
import unnamed.ThemeManager;
import unnamed.SystemInfo;
import unnamed.ThreadPoolManager;
import unnamed.ToastManager;
import unnamed.UpdateLaterListener;
import unnamed.UpdateDownloadListener;
import unnamed.OpenAssistantListener;
import unnamed.UpdateInfo;
import unnamed.WebViewTab;

public class DialogUtil {

    /**
     * Holds the download prompt opened by showDownloadPrompt. While it is showing, later calls
     * return without building a second one. dismissPrompt dismisses it and sets the field back to
     * null, so the next call builds a fresh prompt.
     */
    private static BaseDialog promptDialog;
    // 记录已经弹出来的dialog, context类名 => dialog
    public static HashMap<String, ResolverConfig> dialogCache = new HashMap<String , ResolverConfig>();
    /**
     * The single loading dialog managed by showLoading and dismissLoading. It is created on the
     * application context rather than on any caller's context.
     */
    private static BaseDialog loadingDialog;

    /**
     * Public entry to the exit cleanup. The context must be a BrowserActivity, because the private
     * method casts it both to Activity and to BrowserActivity.
     */
    public static void confirmExit(Context context, CheckBox historyBox, CheckBox passwordBox, DialogInterface dialogInterface) {
        DialogUtil.exitAndSaveSettings(context, historyBox, passwordBox, dialogInterface);
    }

    /**
     * Public entry to bookmark and folder deletion. A null context, or a null or empty list,
     * returns without deleting anything and without a toast.
     */
    public static void deleteBookmarks(Context context, List list) {
        DialogUtil.deleteBookmarkFolders(context, list);
    }

    /**
     * Public entry to the night-mode brightness step. When night mode is off, the context must be
     * a WebBrowserSettingActivity, because that branch casts it to reach the window's decor view.
     */
    public static void showWebSettings(Context context) {
        DialogUtil.applyNightMode(context);
    }

    /**
     * Public entry that writes one line per installed package to the proxy log and to the request
     * collector.
     */
    public static void showApkInfo(Context context) {
        DialogUtil.printApkInfo(context);
    }

    /**
     * 隐私设置弹窗
     */
    public final static Dialog buildPrivacyDialog(Context context, DialogInterface.OnDismissListener dismiss) {
        // The title is one string resource used as a format, filled with a second string resource
        // as its argument.
        final String title = context.getString(R.string.dialog_util_build_privacy_dialog_title, context.getString(R.string.dialog_util_build_privacy_dialog_title_2));
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setContentLayout(R.layout.dialog_util_build_privacy_dialog_content_layout);

        // The same two check boxes go to the theme listener, to both row toggles and to the
        // confirm listener. All of them therefore read and change one shared pair of boxes.
        final CheckBox cbHistory = (CheckBox) dialog.findViewById(R.id.dialog_google_privacy_history_cb);
        final CheckBox cbPwd = (CheckBox) dialog.findViewById(R.id.dialog_google_privacy_pwd_cb);

        dialog.setOnDismissListener(dismiss);
        dialog.setThemeListener(new PrivacyThemeListener(dialog, cbHistory, cbPwd));
        View btn = dialog.findViewById(R.id.dialog_google_privacy_item_button);
        // Tapping anywhere on the row, not only on the box, flips the matching check box.
        btn.setOnClickListener(new CheckBoxToggleListener(cbHistory));
        btn = dialog.findViewById(R.id.dialog_google_privacy_item_autocomplete);
        btn.setOnClickListener(new CheckBoxToggleListener(cbPwd));
        // The confirm listener gets the dialog, both boxes and the context, so what it does
        // depends on the box states at the moment OK is pressed. The negative button only
        // dismisses.
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new ExitDownloadConfirmListener(dialog, cbHistory, context, cbPwd));
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new DismissClickListener());
        return dialog;
    }

    /**
     * 安全防护显示弹窗
     */
    public final static Dialog buildDisplayDialog(Context context, DialogInterface.OnDismissListener dismiss) {

        final String title = context.getString(R.string.dialog_util_build_display_dialog_title);
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setContentLayout(R.layout.dialog_util_build_display_dialog_content_layout);
        dialog.setOnDismissListener(dismiss);
        CheckBox cb_show = (CheckBox) dialog.findViewById(R.id.cb_show);
        // Both boxes start from the same stored flag, set as opposites. When the tip is enabled,
        // the first box is ticked and the second clear; otherwise the reverse.
        cb_show.setChecked(CustomPrefs.getInstance().isSafeCenterShowTip());
        CheckBox cb_donot_show = (CheckBox) dialog.findViewById(R.id.cb_donot_show);
        cb_donot_show.setChecked(!CustomPrefs.getInstance().isSafeCenterShowTip());
        dialog.setThemeListener(new PrivacyThemeListener(dialog, cb_show, cb_donot_show));

        View btn = dialog.findViewById(R.id.cb_show_panel);
        // Each row's listener gets both boxes and the dialog, so a tap on either row can set the
        // pair together. The dialog has only a neutral dismiss button besides these rows.
        btn.setOnClickListener(new EnableModeListener(cb_show, cb_donot_show, dialog));
        btn = dialog.findViewById(R.id.cb_donot_show_panel);
        btn.setOnClickListener(new DisableModeListener(cb_show, cb_donot_show, dialog));

        dialog.setNeutralButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new DismissClickListener());
        return dialog;
    }

    /**
     * Sends the task to the back and dismisses the dialog before any clearing call. The check-box
     * states then decide what is cleared and which exit-time flags are stored, and the browser is
     * exited last through BrowserHelper. The context must be a BrowserActivity, or the casts
     * throw.
     */
    private static final void exitAndSaveSettings(Context context, CheckBox historyBox, CheckBox passwordBox, DialogInterface dialogInterface) {
        ((Activity) context).moveTaskToBack(true);
        (dialogInterface).dismiss();
        // Every clear call and flag write below goes through this one shared BrowserSettings
        // instance.
        BrowserSettings settings = AppGlobals.getSharedManager();
        // Five stores (history, cache, form data, cookies, geolocation) are cleared together, and
        // only when the history box is ticked. Saved passwords are cleared only when the password
        // box is ticked.
        if (historyBox.isChecked()) {
            // Five stores are cleared in this order: history, cache, form data, cookies (the only
            // call that needs the context), then geolocation.
            settings.clearHistory();
            settings.clearCache();
            settings.clearFormData();
            settings.clearCookies(context);
            settings.clearGeolocation();
        }

        // The history flag is written whether or not the box is ticked, so an unticked box stores
        // false and turns the exit-time clear off.
        settings.setExitClearHistory(historyBox.isChecked());
        if (historyBox.isChecked()) {

        }

        // The password preference follows the box in the same way. The stored passwords themselves
        // are cleared only when the box is ticked.
        settings.setExitClearPasswords(passwordBox.isChecked());
        if (passwordBox.isChecked()) {
            settings.clearPasswords();
        }
        // Runs only after all clearing and preference writes, so those finish before the browser
        // exits.
        BrowserHelper.exitBrowser((BrowserActivity) context);
    }

    /**
     * 下载进行中退出确认弹窗
     */
    public final static void showExitConfirm(final BrowserActivity context) {
        // The positive button's listener gets the activity. The negative button runs
        // StopDownloadListener instead of a plain dismiss, so both choices act on the running
        // downloads.
        final BaseDialog builder = new BaseDialog(context);
        builder.setTitle(R.string.dialog_util_show_exit_confirm_builder_title);
        builder.setMessageRes(R.string.dialog_util_show_exit_confirm_message);
        builder.setPositiveButton(R.string.dialog_util_show_exit_confirm_builder_ok, new ExitConfirmListener(context));
        builder.setNegativeButton(R.string.dialog_util_builder_cancel, new StopDownloadListener(context));
        // Shown through showOnce with its own fixed key, rather than through show.
        builder.showOnce("exit_downloading");
    }

    /**
     * 默认浏览器弹窗
     */
    public final static void showDefaultBrowserDialog(final Context context) {
        // Both buttons get the context through their own listeners, DefaultSettingOkListener and
        // DefaultSettingCancelListener. The dialog goes through showOnce with a fixed key.
        final BaseDialog builder = new BaseDialog(context);
        builder.setTitle(R.string.dialog_util_show_default_browser_dialog_builder_title);
        builder.setMessage(context.getResources().getString(R.string.dialog_util_builder_message));
        builder.setPositiveButton(R.string.dialog_util_show_default_browser_dialog_builder_ok, new DefaultSettingOkListener(context));
        builder.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new DefaultSettingCancelListener(context));
        builder.setCanceledOnTouchOutside(false);
        builder.showOnce("default_browser_dialog");
    }

    /**
     * 升级提示弹窗
     */
    public final static Dialog buildUpdateDialog(Context context, UpdateInfo data, boolean forceUpdate) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setContentLayout(R.layout.dialog_util_build_update_dialog_content_layout);
        // Touching outside never closes the update dialog. When forceUpdate is set,
        // setCancelable(false) further down also stops the back key from cancelling it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle(context.getString(R.string.dialog_util_build_update_dialog_dialog_title));
        ((TextView) dialog.findViewById(R.id.browser_update_new)).setText(context.getResources().getString(R.string.dialog_util_browser_update_new, data.version));

        ((TextView) dialog.findViewById(R.id.browser_update_desc)).setText(data.description);
        // The download listener gets the dialog as well as the data, context and forceUpdate, so
        // this one listener serves both optional and forced updates.
        dialog.setPositiveButton(R.string.dialog_util_build_update_dialog_dialog_ok, new UpdateDownloadListener(data, context, forceUpdate, dialog));
        if (forceUpdate) {
            dialog.setCancelable(false);
        }
        // The later button is still added when forceUpdate is set. Its listener gets forceUpdate
        // together with the data and context.
        dialog.setNegativeButton(R.string.dialog_util_build_update_dialog_dialog_cancel, new UpdateLaterListener(forceUpdate, data, context));
        return dialog;
    }

    /**
     * 升级下载弹窗
     */
    public final static void showDownloadDialog(Context context, UpdateInfo data, boolean forceUpdate) {
        // Both the update data and its appInfo are needed for the title, the description and the
        // sizes. If either is missing, the method returns before building any dialog.
        if (data == null || data.appInfo == null) {
            return;
        }
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setContentLayout(R.layout.dialog_util_build_update_dialog_content_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(context.getString(R.string.dialog_util_build_update_dialog_dialog_title, data.appInfo.appName));

        ((TextView) dialog.findViewById(R.id.browser_update_new)).setText(context.getResources().getString(R.string.dialog_util_browser_update_new, data.version));
        ((TextView) dialog.findViewById(R.id.browser_update_desc)).setText(data.appInfo.description);
        // The positive button has text only when a partial download can continue. It then shows a
        // colored label followed by the remaining size, fileSize minus downloadedSize, formatted
        // by Formatter.formatFileSize. For example, 10,485,760 bytes total with 4,194,304 done
        // leaves 6,291,456, shown as about 6 MB. Otherwise the text is null and the color argument
        // is -1.
        dialog.setPositiveButtonHtml(data.appInfo.canContinue ?
            "<html><font color='#12b83a'>"
                + context.getResources().getString(R.string.dialog_util_color) + "("
                + Formatter.formatFileSize(context, data.appInfo.fileSize - data.appInfo.downloadedSize) + ")"
                + "</font></html>" : null,
            data.appInfo.canContinue ? R.color.color_on : -1, new OpenAssistantListener(context, data, dialog));
        // The negative button always shows the full fileSize. It starts UpdateDownloadListener
        // with forceUpdate fixed to false, whatever the caller passed in.
        dialog.setNegativeButtonHtml("<html>" + context.getResources().getString(R.string.dialog_util_build_update_dialog_dialog_ok) + "(" + Formatter.formatFileSize(context, data.appInfo.fileSize) + ")" + "</html>",
            new UpdateDownloadListener(data, context, false, dialog));
        dialog.show();
    }

    /**
     * 省流量更新需要先安装助手应用的提示弹窗
     */
    public static void showUpdateHint(Dialog dialog, Context context, UpdateInfo data) {
        // The title and message are literal strings here, not resources. Only the positive button
        // acts: it hands the context and update data to AssistantDownloadListener. The negative
        // button just dismisses.
        final BaseDialog builder = new BaseDialog(context);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u7701\u6d41\u91cf\u66f4\u65b0\u9700\u8981\u5b89\u88c5360\u624b\u673a\u52a9\u624b\uff0c\u662f\u5426\u4e0b\u8f7d\uff1f");
        builder.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        builder.setPositiveButton(R.string.dialog_util_show_update_hint_builder_ok, new AssistantDownloadListener(context, data));
        builder.show();
    }

    /**
     * 只有一个按钮且不可取消的提示弹窗
     */
    public final static Dialog buildOptionDialog(final Context mContext, final int titleRes,
                                                 final int msgRes, final int buttonRes) {
        // The only button dismisses, and setCancelable(false) keeps both the back key and outside
        // touches from closing the dialog, so that button is the single way out. The dialog is
        // returned unshown.
        final BaseDialog builder = new BaseDialog(mContext);
        builder.setTitle(titleRes);
        builder.setMessageRes(msgRes);
        builder.setPositiveButton(buttonRes, new DismissClickListener());
        builder.setCancelable(false);
        return builder;
    }

    /**
     * 选项确认弹窗
     */
    public final static void showOptionDialog(Context context, String longUrl,
                                              int titleAcIds, int okAcIds, int msgId,
                                              CharSequence errMsg, BooleanCallback cb) {
        final BaseDialog dialog = new BaseDialog(context);

        // The parameters do not play the roles their names suggest. okAcIds becomes the title,
        // msgId the positive button text and errMsg the message, while titleAcIds, longUrl and cb
        // only reach the listener. One listener instance serves both buttons, so it must tell them
        // apart by the button index it receives.
        final DeleteConfirmListener listener = new DeleteConfirmListener(titleAcIds, context, longUrl, cb);
        dialog.setTitle(okAcIds);
        dialog.setMessage(errMsg);
        dialog.setPositiveButton(msgId, listener);
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, listener);
        dialog.show();
    }

    /**
     * 删除书签确认弹窗
     */
    public final static void showListDialog(Context context, String longUrl,
                                            int titleAcids, int okAcIds, int msgId,
                                            CharSequence errMsg, List<Bookmark> listItems,
                                            BooleanCallback cb) {

        final BaseDialog dialog = new BaseDialog(context);
        // Same parameter mapping as showOptionDialog, with the bookmark list also handed to the
        // shared listener. Both buttons go to this one listener instance.
        final DeleteItemsConfirmListener listener = new DeleteItemsConfirmListener(titleAcids, context, listItems, longUrl, cb);
        dialog.setTitle(okAcIds);
        dialog.setMessage(errMsg);
        dialog.setPositiveButton(msgId, listener);
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, listener);
        dialog.show();
    }

    /**
     * 删除书签和文件夹
     */
    private static void deleteBookmarkFolders(Context context,
                                              List<Bookmark> list) {
        // Any missing input skips both the deletion and the closing toast.
        if (list == null || context == null || list.size() == 0) {
            return;
        }

        //分开删除书签和文件夹
        ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
        ArrayList<Bookmark> folders = new ArrayList<Bookmark>();
        // Items are split by type. Type 0 joins the batched bookmark delete, type 1 the folder
        // list, and items of any other type are skipped and stay in place.
        for (Bookmark bm : list) {
            if (bm.getType() == 0) {
                bookmarks.add(bm);
            } else if (bm.getType() == 1) {
                folders.add(bm);
            }
        }
        // Any login type other than 0 sends every delete in this pass to the current account's
        // store, which uses column "id". Type 0 uses the content provider, which uses "_id".
        boolean isLogin = SyncConfig.getInstance().getLoginType() != 0;
        // Plain bookmarks are removed in one batched statement; each folder is then removed
        // together with its subtree. The toast is shown once at the end, however many items were
        // deleted.
        deleteBookmarkItems(context, bookmarks, isLogin);
        for (Bookmark bm : folders) {
            deleteFolderAndChildren(context, bm, isLogin);
        }
        ToastManager.getInstance().showShort(context,
            R.string.dialog_util_short);
    }

    /**
     * Delete the list bookmarks. Be sure there is no folder in bookmarks List
     */
    private static void deleteBookmarkItems(Context context, List<Bookmark> bookmarks, boolean isLogin) {
        // Callers must pass only type-0 items. Folders listed here would lose their own row but
        // not their children, which only deleteFolderAndChildren walks.
        if (bookmarks == null || bookmarks.size() == 0 || context == null) {
            return;
        }

        StringBuilder where = new StringBuilder();
        String bookmarkId = isLogin ? "id" : "_id";
        // Builds a comma-separated id list. For example, ids 3 and 7 give "3,7,".
        for (Bookmark bookmark : bookmarks) {
            where.append(bookmark.getId() + ",");
        }

        // Drops the trailing comma and wraps the list. "3,7," becomes "_id in (3,7)" for the
        // provider, or "id in (3,7)" for the account store.
        if (where.length() != 0) {
            where.deleteCharAt(where.length() - 1).insert(0, bookmarkId + " in (").append(")");
        }
        String bookmarkIds = where.toString();
        CrashLogger.debug("AAA", "DialogUtil#deleteBookMark where=" + bookmarkIds);

        // The finished clause goes either to the account manager's deleteWhere or to the content
        // resolver's delete on bookmarksUri, with no selection arguments.
        if (!TextUtils.isEmpty(bookmarkIds)) {
            if (isLogin) {
                AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).
                    deleteWhere(context, bookmarkIds);
            } else {
                context.getContentResolver().delete(BookmarkContract.bookmarksUri, bookmarkIds, null);
            }
        }
    }

    /**
     * Removes one folder and everything below it, recursively. Input that is not a folder returns
     * at once. The direct children are read before the folder row is deleted; then each child is
     * handled in turn. Sub-folders recurse and plain bookmarks are deleted one row at a time, so
     * the recursion is as deep as the folders are nested.
     */
    private static void deleteFolderAndChildren(Context context, Bookmark folder, boolean isLogin) {
        if (folder.getType() != 1) {
            return;
        }
        int pid = folder.getId();
        List<Bookmark> bookmarks;
        if (isLogin) {
            // The children are listed from the same store that the deletes below will use, chosen
            // by isLogin.
            bookmarks = AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).
                getChildren(context, pid);
            String where = "id = " + pid;
            AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).deleteWhere(context, where);
        } else {
            bookmarks = BookmarkManager.listChildren(context, pid);
            String where = "_id = " + folder.getId();
            context.getContentResolver().delete(BookmarkContract.bookmarksUri, where, null);
        }

        // A null or empty child list ends here, after only the folder's own row has been removed.
        // Children of any type other than 0 or 1 are left untouched.
        if (bookmarks != null && bookmarks.size() > 0) {
            for (Bookmark bookmark : bookmarks) {
                if (bookmark.getType() == 1) {
                    deleteFolderAndChildren(context, bookmark, isLogin);
                } else if (bookmark.getType() == 0) {
                    if (isLogin) {
                        String where = "id = " + bookmark.getId();
                        AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).deleteWhere(context, where);
                    } else {
                        String where = "_id = " + bookmark.getId();
                        // Only the provider path looks at the result. A count of -1 is logged with
                        // the bookmark's id and title, and the loop goes on to the next child.
                        int count = context.getContentResolver().delete(BookmarkContract.bookmarksUri, where, null);
                        if (count == -1) {
                            CrashLogger.debug("AAA", "deleteFolderAndChlidren delete bookmark failture id=" +
                                bookmark.getId() + " title=" + bookmark.getTitle());
                        }
                    }
                }
            }
        }
    }

    /**
     * 主题选择弹窗
     */
    public final static void showThemeDialog(Context context) {
        // The three boxes start from the current theme flags. One ToggleThreeCheckBoxesListener
        // instance is shared by all three rows, and the OK button passes the boxes and the dialog
        // to SavePreferencesListener.
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_theme_dialog_dialog_title);
        dialog.setContentLayout(R.layout.dialog_util_show_theme_dialog_content_layout);
        CheckBox light = (CheckBox) dialog.findViewById(R.id.dialog_theme_light_checkbox);
        CheckBox night = (CheckBox) dialog.findViewById(R.id.dialog_theme_night_checkbox);
        CheckBox brightPastel = (CheckBox) dialog.findViewById(R.id.dialog_theme_bright_pastel_checkbox);
        light.setChecked(BrowserSettings.getInstance().isLightTheme());
        night.setChecked(BrowserSettings.getInstance().isNightTheme());
        brightPastel.setChecked(BrowserSettings.getInstance().isBrightPastelTheme());
        ToggleThreeCheckBoxesListener nightCheckListener = new ToggleThreeCheckBoxesListener(light, night, brightPastel);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new SavePreferencesListener(light, night, brightPastel, dialog));
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new DismissClickListener());
        View lightPanel = dialog.findViewById(R.id.dialog_theme_light_panel);
        View nightPanel = dialog.findViewById(R.id.dialog_theme_night_panel);
        View brightPastelPanel = dialog.findViewById(R.id.dialog_theme_bright_pastel_panel);
        lightPanel.setOnClickListener(nightCheckListener);
        nightPanel.setOnClickListener(nightCheckListener);
        brightPastelPanel.setOnClickListener(nightCheckListener);
        // This dialog takes its night state from BrowserSettings. Each row background, box
        // drawable, divider color and label color below is picked from that single flag.
        boolean isNight = BrowserSettings.getInstance().isNightMode();
        lightPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        nightPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        brightPastelPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night :
            R.drawable.dialog_util_bg);
        light.setButtonDrawable(isNight ? R.drawable.dialog_util_light_button_night
            : R.drawable.dialog_util_light_button);
        night.setButtonDrawable(isNight ? R.drawable.dialog_util_light_button_night
            : R.drawable.dialog_util_light_button);
        brightPastel.setButtonDrawable(isNight ? R.drawable.dialog_util_light_button_night
            : R.drawable.dialog_util_light_button);
        View div1 = dialog.findViewById(R.id.dialog_theme_divider2);
        View div2 = dialog.findViewById(R.id.dialog_theme_divider3);
        div1.setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        div2.setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        TextView labelLight = (TextView) dialog.findViewById(R.id.dialog_theme_light_label);
        TextView labelNight = (TextView) dialog.findViewById(R.id.dialog_theme_night_label);
        TextView labelBrightPastel = (TextView) dialog.findViewById(R.id.dialog_theme_bright_pastel_label);
        labelLight.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        labelNight.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        labelBrightPastel.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        dialog.show();
    }

    /**
     * 清理下载历史弹窗
     */
    public final static Dialog buildClearDownloadDialog(Context context, long[] ids, long[] delItems,
                                                        CompletionListener listener,
                                                        boolean clearAll) {
        // clearAll picks which title and text resources are used. The text resource is then
        // formatted with the item count.
        String title = null;
        int txtResId = -1;
        if (clearAll) {
            title = context.getString(R.string.dialog_util_build_clear_download_dialog_title);
            txtResId = R.string.dialog_util_build_clear_download_dialog_txt;

        } else {
            title = context.getString(R.string.dialog_util_build_clear_download_dialog_title_2);
            txtResId = R.string.dialog_util_build_clear_download_dialog_txt_2;
        }
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);

        dialog.setContentLayout(R.layout.dialog_util_build_clear_download_dialog_content_layout);
        TextView txtTips = (TextView) dialog.findViewById(R.id.dialog_clear_download_txt);
        // The count combines both arrays, with a null array counted as zero. For example, 3 ids
        // and 2 delItems give 5, which is passed as the format argument.
        int size = 0;
        if (ids != null) {
            size += ids.length;
        }
        if (delItems != null) {
            size += delItems.length;
        }
        txtTips.setText(context.getResources().getString(txtResId, size));

        CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.dialog_clear_chbx);
        // Night state here comes from ThemeManager and decides only the check box's drawable.
        boolean isNight = ThemeManager.getInstance().isNightMode();
        checkbox.setButtonDrawable(isNight ? R.drawable.dialog_util_light_button_night
            : R.drawable.dialog_util_light_button);

        TextView txtProDel = (TextView) dialog.findViewById(R.id.dialog_clear_chbx_content);
        txtProDel.setText(R.string.dialog_util_txt_pro_del);

        // The delete listener gets both id arrays, the check box, clearAll, the completion
        // listener and the dialog, so it reads the box state when OK is clicked.
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new DeleteDownloadsListener(
            delItems, checkbox, ids, context,
            clearAll, listener, dialog));
        dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);

        // Shown through showOnce with a fixed key, and also returned so the caller keeps a
        // reference.
        dialog.showOnce("download_clear_all");
        return dialog;
    }

    /**
     * 清除历史确认弹窗
     */
    public final static Dialog buildAlertDialog(Context context,
                                                DialogInterface.OnClickListener listener) {
        BaseDialog dialog = new BaseDialog(context);
        // Only login type 1 picks the first title and message pair; every other value, 0 included,
        // picks the second. Both buttons share the caller's listener, which gets the button index.
        if (SyncConfig.getInstance().getLoginType() == 1) {
            dialog.setTitle(R.string.dialog_util_build_alert_dialog_dialog_title);
            dialog.setMessageRes(R.string.dialog_util_build_alert_dialog_message_2);
        } else {
            dialog.setTitle(R.string.dialog_util_build_alert_dialog_dialog_title_2);
            dialog.setMessageRes(R.string.dialog_util_build_alert_dialog_message);
        }
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, listener);
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, listener);
        return dialog;
    }

    /**
     * 下载检测
     */
    public final static void startDownloadCheck(final Context context, String url, String contentType, String userAgent, String refer, long length) {
        // hasNewUpdate is true only when stored update info exists and its version is above the
        // running versionCode. For example, 120 against 118 gives true, and equal versions give
        // false. The check task is built with the url, referrer, context, user agent, this flag
        // and the length, then started.
        UpdateInfo data = BrowserSettings.getInstance().getUpdateInfo();
        final boolean hasNewUpdate = (data != null) && data.version > SystemInfo.versionCode;
        new DownloadCheckTask(url, refer, context, userAgent, hasNewUpdate, length).start();
    }

    /**
     * Returns a dialog with only a title and a message: no buttons, not shown. The caller must add
     * any buttons and call show itself.
     */
    public final static BaseDialog showRetryDialogPlaceholder(Context context) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_retry_dialog_placeholder_dialog_title);
        dialog.setMessageRes(R.string.dialog_util_show_retry_dialog_placeholder_message);
        return dialog;
    }

    /**
     * The caller's listener is attached to the positive button only. The negative button just
     * dismisses.
     */
    public final static void showNoticeDialog(Context context, DialogInterface.OnClickListener listener) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_notice_dialog_dialog_title);
        dialog.setMessageRes(R.string.dialog_util_show_notice_dialog_message);
        dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, listener);
        dialog.show();
    }

    /**
     * Built like showNoticeDialog, but show is wrapped so that a failure at display time is
     * swallowed instead of thrown.
     */
    public final static void showRetryDialog(Context context, DialogInterface.OnClickListener listener) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_retry_dialog_dialog_title);
        dialog.setMessageRes(R.string.dialog_util_show_retry_dialog_message);
        dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, listener);
        try {
            dialog.show();
        } catch (Exception e) {
            // 窗口已失效时忽略
        }
    }

    /**
     * 继续访问确认弹窗
     */
    public final static void showWarningDialog(Context context, String url, String source, int acIds) {
        // The URL itself is the message, and the title is a literal string. The positive listener
        // gets acid, the context and source; the negative button only dismisses.
        final BaseDialog dialog = new BaseDialog(context);
        final int acid = acIds;
        dialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        dialog.setMessage(url);
        dialog.setPositiveButton(R.string.dialog_util_show_warning_dialog_dialog_ok, new ContinueVisitClickListener(acid, context, source));
        dialog.setNegativeButton(R.string.dialog_util_show_warning_dialog_dialog_cancel, new DismissClickListener());
        dialog.show();
    }

    /**
     * 显示选择应用对话框
     */
    public final static BaseDialog showBrowserDialog(final Context context, final Intent intent, final ShareInfo shareInfo) {
        // One cached resolver dialog per activity class. On a hit, reset runs before update, so
        // the new intent and share info are applied to a cleared dialog.
        String key = context.getClass().getName();
        ResolverConfig dialog = dialogCache.get(key);
        if (dialogCache.get(key) == null) {
            dialog = new ResolverConfig(context, intent, shareInfo);
            dialogCache.put(key, dialog);
        } else {
            dialog.reset();
            dialog.update(intent, shareInfo);
        }

        return dialog;
    }

    /**
     * connected picks the message and is also handed to both button listeners. reorderButtons runs
     * after both buttons are set and before show.
     */
    public final static void showNetworkDialog(final Context context, final boolean connected) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_network_dialog_dialog_title);
        dialog.setMessage(connected ? context.getResources().getString(R.string.dialog_util_show_network_dialog_dialog_message_2) : context.getResources().getString(R.string.dialog_util_show_network_dialog_dialog_message));
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new ExchangeModeConfirmListener(connected, context));
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new ExchangeModeCancelListener(connected, context));
        dialog.reorderButtons();
        dialog.show();
    }

    /****
     * 显示选择应用对话框 有缓存的话，直接从缓存取
     *
     * @param context
     * @param chooseDefault
     * @param type
     * @param path
     * @return
     */
    public final static BaseDialog showCachedBrowserDialog(Context context, boolean chooseDefault, String type, String path) {
        // On a cache hit only reset runs, so new chooseDefault, type and path values are not
        // applied to the stored dialog. The returned dialog may also be one that showBrowserDialog
        // created for the same activity class.
        String key = context.getClass().getName();
        ResolverConfig dialog = dialogCache.get(key);
        if (dialogCache.get(key) == null) {
            dialog = new ResolverConfig(context, chooseDefault, type, path);
            dialogCache.put(key, dialog);
        } else {
            dialog.reset();
        }

        return dialog;
    }

    /**
     * 应用选择弹窗
     */

    public final static BaseDialog showAppGridDialog(Context context, Intent intent,
                                                     DialogInterface.OnClickListener listener) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_app_grid_dialog_dialog_title);
        dialog.setContentLayout(R.layout.dialog_util_show_app_grid_dialog_content_layout);

        // The layout must put the grid inside a LinearLayout whose own layout params are
        // FrameLayout.LayoutParams, and the context must be an Activity for dipToPx. Otherwise the
        // casts throw.
        GridView gridView = (GridView) dialog.findViewById(R.id.app_chooser);
        View hintView = dialog.findViewById(R.id.blank_text);
        // The hint is visible only in night mode on Honeycomb or later. Otherwise it is INVISIBLE,
        // which still keeps its space in the layout.
        hintView.setVisibility((ThemeManager.getInstance().isNightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ?
            View.VISIBLE : View.INVISIBLE);
        LinearLayout container = (LinearLayout) gridView.getParent();
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The container gets 10dp margins above and below; requestLayout then applies the changed
        // params.
        lps.bottomMargin = DisplayUtils.dipToPx((Activity) context, 10f);
        lps.topMargin = DisplayUtils.dipToPx((Activity) context, 10f);
        gridView.requestLayout();

        // The adapter is built from the caller's intent with two null arguments. Taps on grid
        // items go to AppGridItemClickListener with the dialog and context; the caller's listener
        // is attached only to the positive button.
        ListAdapter adapter = new ResolverListAdapter(context, intent, null, null);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AppGridItemClickListener(dialog, context));
        dialog.setPositiveButton(R.string.dialog_util_show_app_grid_dialog_dialog_ok, listener);
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new DismissClickListener());
        return dialog;
    }

    /**
     * 启动页提示弹窗
     */
    public static void showAdDialog(Context context) {
        // Nothing is built when the ad dialog setting is off. When it is on, the dialog has a
        // single neutral dismiss button.
        if (BrowserSettings.getInstance().isAdDialogEnabled()) {
            BaseDialog dialog = new BaseDialog(context);
            dialog.setTitle(R.string.dialog_util_show_ad_dialog_dialog_title);
            dialog.setContentLayout(R.layout.dialog_util_show_ad_dialog_content_layout);
            dialog.setNeutralButton(R.string.dialog_util_neutral_button, new DismissClickListener());
            dialog.show();
        }
    }

    /**
     * 地理位置权限确认对话框
     */
    public final static BaseDialog showGeolocationDialog(final Context context,
                                                         final String origin,
                                                         final GeolocationPermissions.Callback callback) {
        String urlOrigin = origin;
        if ("http".equals(Uri.parse(origin).getScheme())) {
            urlOrigin = origin.substring(7);
        }

        BaseDialog dialog = new BaseDialog(context);
        boolean isNight = ThemeManager.getInstance().isNightMode();
        dialog.setTitle(context.getResources().getString(R.string.dialog_util_show_geolocation_dialog_dialog_title));
        dialog.setContentLayout(R.layout.dialog_util_show_geolocation_dialog_content_layout);
        ((TextView) dialog.findViewById(R.id.webpage_geolocation_dialog_message))
            .setText(context.getResources().getString(R.string.dialog_util_webpage_geolocation_dialog_message, urlOrigin));
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.webpage_geolocation_save_permission_checkbox);
        checkBox.setButtonDrawable(isNight ? R.drawable.dialog_util_light_button_night
            : R.drawable.dialog_util_light_button);
        // The remember box starts ticked, and tapping its whole row flips it.
        checkBox.setChecked(true);
        View v = dialog.findViewById(R.id.webpage_geolocation_save_permission_panel);
        v.setOnClickListener(new CheckBoxToggleListener(checkBox));
        // All three exits get the callback, the original unstripped origin and the box: allow,
        // deny and key events. The answer and whether to remember it are therefore settled in
        // those listeners, and the dialog is returned unshown.
        dialog.setPositiveButton(R.string.dialog_util_show_geolocation_dialog_dialog_ok, new GeoPermissionAllowListener(callback, origin, checkBox));
        dialog.setNegativeButton(R.string.dialog_util_show_geolocation_dialog_dialog_cancel, new GeoPermissionDenyListener(callback, origin, checkBox));
        dialog.setOnKeyListener(new GeoPermissionDismissKeyListener(callback, origin, checkBox));
        return dialog;
    }

    public static void showLoading(String title, String msg) {
        // A new dialog is built only when none exists or the last one is no longer showing. While
        // one is showing, a later call's title and msg are ignored.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            Context context = AppGlobals.appContext;
            // Created on the application context, not on an activity. The local copy of that
            // context is used only to guard the text-color lookup.
            loadingDialog = new BaseDialog(AppGlobals.appContext);
            loadingDialog.setHeaderVisible(false);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentLayout(R.layout.dialog_util_show_loading_content_layout);
            loadingDialog.setTitle(title);

            TextView mHint = (TextView) loadingDialog.findViewById(R.id.loading_dialog_content);
            mHint.setText(msg);

            boolean isNight = ThemeManager.getInstance().isNightMode();
            if (context != null) {
                mHint.setTextColor(isNight ? context.getResources()
                    .getColor(R.color.show_loading_hint_text_color_2)
                    : context.getResources().getColor(R.color.show_loading_hint_text_color));
            }
            loadingDialog.show();
        }
    }

    public static void dismissLoading() {
        // Dismissing and then clearing the field lets the next showLoading build a new dialog.
        // With no dialog held, this does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 全屏设置弹窗
     */
    public static void showFullscreenDialog(Context context) {
        // Both rows get listeners with the context and the dialog, and PopupOnDismissListener gets
        // the dialog itself. The night flag from BrowserSettings sets only the row backgrounds and
        // the divider color.
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_fullscreen_dialog_dialog_title);
        dialog.setContentLayout(R.layout.dialog_util_show_fullscreen_dialog_content_layout);
        View vOff = dialog.findViewById(R.id.dialog_off);
        View vOn = dialog.findViewById(R.id.dialog_on);
        boolean isNight = BrowserSettings.getInstance().isNightMode();
        vOff.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        vOn.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        TextView labelOff = (TextView) dialog.findViewById(R.id.dialog_off_label);
        TextView labelOn = (TextView) dialog.findViewById(R.id.dialog_on_label);
        labelOff.setText(R.string.dialog_util_label_off);
        labelOn.setText(R.string.dialog_util_label_on);
        labelOff.setTextColor(context.getResources().getColor(R.color.label_off_text_color));
        labelOn.setTextColor(context.getResources().getColor(R.color.label_off_text_color));
        // The integer size is in scaled pixels, the default unit of TextView.setTextSize.
        labelOff.setTextSize(17);
        labelOn.setTextSize(17);

        View div = dialog.findViewById(R.id.dialog_theme_divider1);
        div.setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        dialog.setOnDismissListener(new PopupOnDismissListener(dialog));
        vOff.setOnClickListener(new FullscreenOffClickListener(context, dialog));
        vOn.setOnClickListener(new FullscreenOnClickListener(context, dialog));
        dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        dialog.show();
    }

    /** Clears the web cache: the current page's cache and the site icons. */
    public static void clearCache(Context context) {
        AppGlobals.getSharedManager().clearCache();
    }

    /**
     * 搜索引擎弹窗
     */
    public static void showSearchEngineDialog(Context context, ListPreference preferenceSelected) {
        // Reuses the two-row layout also used by the left and right search dialogs. Each check
        // view is tagged with the same string that its row's label shows: the off row carries the
        // on string, and the on row the off string.
        BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setTitle(R.string.dialog_util_show_search_engine_dialog_base_dialog_title);
        baseDialog.setContentLayout(R.layout.dialog_util_show_search_engine_dialog_content_layout);

        View offPanel = baseDialog.findViewById(R.id.dialog_off);
        View onPanel = baseDialog.findViewById(R.id.dialog_on);
        String on = context.getResources().getString(R.string.dialog_util_show_search_engine_dialog_on);
        String off = context.getResources().getString(R.string.dialog_util_show_search_engine_dialog_off);
        CheckedTextView checkedTextView1 = (CheckedTextView) baseDialog.findViewById(R.id.search_engine_off_checkbox);
        CheckedTextView checkedTextView2 = (CheckedTextView) baseDialog.findViewById(R.id.search_engine_on_checkbox);
        checkedTextView1.setTag(on);
        checkedTextView2.setTag(off);
        boolean isNight = BrowserSettings.getInstance().isNightMode();
        offPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        onPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        // The first row is checked only when the trimmed engine name equals this string resource.
        // For example, a name with surrounding spaces still matches. Any other name checks the
        // second row.
        if (BrowserSettings.getInstance().getSearchEngineName().trim().equals(context.getString(R.string.dialog_util))) {
            checkedTextView1.setChecked(true);
            checkedTextView2.setChecked(false);
        } else {
            checkedTextView1.setChecked(false);
            checkedTextView2.setChecked(true);
        }
        checkedTextView1.setCheckMarkDrawable(isNight ? R.drawable.dialog_util_check_mark_drawable_night
            : R.drawable.dialog_util_check_mark_drawable);
        checkedTextView2.setCheckMarkDrawable(isNight ? R.drawable.dialog_util_check_mark_drawable_night
            : R.drawable.dialog_util_check_mark_drawable);

        // Both rows' listeners get both check views, the context, the preference and the dialog,
        // so a tap on either row can update the pair. On dismiss, SummaryDismissListener gets the
        // preference and both views.
        offPanel.setOnClickListener(new UaDesktopSelectListener(checkedTextView1, checkedTextView2, context, preferenceSelected, baseDialog));
        onPanel.setOnClickListener(new UaMobileSelectListener(checkedTextView1, checkedTextView2, context, preferenceSelected, baseDialog));

        View div = baseDialog.findViewById(R.id.dialog_theme_divider1);
        div.setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);

        baseDialog.setOnDismissListener(new SummaryDismissListener(preferenceSelected, checkedTextView1, checkedTextView2));
        baseDialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        TextView labelOff = (TextView) baseDialog.findViewById(R.id.dialog_off_label);
        TextView labelOn = (TextView) baseDialog.findViewById(R.id.dialog_on_label);
        labelOff.setText(on);
        labelOn.setText(off);
        labelOff.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        labelOn.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        baseDialog.show();
    }

    /**
     * 关闭下载提示弹窗
     */
    public static void dismissPrompt() {
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    /**
     * 下载提示弹窗
     */
    public static void showDownloadPrompt(Context context, final BrowserWebView web,
                                          WebViewTab tab) {
        // Only one prompt may be open at a time: a showing prompt makes this call return at once.
        // A null web view also returns before anything is built.
        if (promptDialog != null && promptDialog.isShowing()) {
            return;
        }

        if (web == null) {
            return;
        }

        // Assigned to the static field before show, so dismissPrompt can close this prompt from
        // elsewhere. The content is inflated with no parent and set as the custom view.
        promptDialog = new BaseDialog(context);
        View content = promptDialog.getLayoutInflater().
            inflate(R.layout.dialog_util_show_download_prompt_content, null);
        promptDialog.setCustomView(content);

        boolean isNight = ThemeManager.getInstance().isNightMode();
        int color = context.getResources().
            getColor(isNight ? R.color.label_light_text_color_night
                : R.color.label_light_text_color);

        CheckBox chkBox = (CheckBox) content.findViewById(R.id.not_remind_check);
        TextView content1 = (TextView) content.findViewById(R.id.down_txt_content);
        TextView content2 = (TextView) content.findViewById(R.id.again_txt_content);
        content1.setTextColor(color);
        content2.setTextColor(color);

        promptDialog.setTitle(context.getResources().getString(R.string.dialog_util_prompt_dialog_title));
        chkBox.setButtonDrawable(isNight ? R.drawable.dialog_util_light_button_night
            : R.drawable.dialog_util_light_button);
        // Changing the box goes to FlashCheckChangeListener with the tab. OK reloads through
        // ReloadConfirmListener on the web view, and cancel goes to FlashDisableNoticeListener
        // with the tab and context.
        chkBox.setOnCheckedChangeListener(new FlashCheckChangeListener(chkBox, tab));

        promptDialog.setPositiveButton(R.string.dialog_util_prompt_dialog_ok, new ReloadConfirmListener(web));
        promptDialog.setNegativeButton(R.string.dialog_util_prompt_dialog_cancel, new FlashDisableNoticeListener(tab, context));
        promptDialog.show();
    }

    public static void showCheckBoxConfirm(Context context, CheckBoxPreference cb) {
        // The preference is passed to FlashEnableListener, which runs only on the positive button.
        // The negative button just dismisses.
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(context.getResources()
            .getString(R.string.dialog_util_prompt_dialog_title));
        dialog.setMessageRes(R.string.dialog_util_show_check_box_confirm_message);

        dialog.setPositiveButton(R.string.dialog_util_show_check_box_confirm_dialog_ok, new FlashEnableListener(context, cb));
        dialog.setNegativeButton(R.string.dialog_util_show_check_box_confirm_dialog_cancel, new DismissClickListener());
        dialog.show();
    }

    public static void showJsPrompt(Context context, final BrowserWebView web,
                                    String url, String message,
                                    String defaultValue,
                                    JsPromptResult result) {
        // The page's JavaScript waits until its JsPromptResult is confirmed or cancelled. Every
        // way out of this dialog therefore hands the result to a listener: the cancel button, the
        // OK button with the edit text, and cancelling through the back key.
        BaseDialog dialog = new BaseDialog(context);
        View content = dialog.getLayoutInflater().
            inflate(R.layout.dialog_util_show_js_prompt_content, null);
        dialog.setCustomView(content);

        boolean isNight = ThemeManager.getInstance().isNightMode();
        dialog.setTitle(context.getResources().getString(R.string.dialog_util_show_js_prompt_dialog_title));
        EditText mEditText = (EditText) content.findViewById(R.id.editText1);
        TextView mText = (TextView) content.findViewById(R.id.textView1);
        int color = context.getResources().
            getColor(isNight ? R.color.label_light_text_color_night
                : R.color.label_light_text_color);
        mEditText.setTextColor(color);
        mText.setTextColor(color);
        mEditText.setBackgroundResource(isNight ? R.drawable.dialog_util_edit_text_bg_night
            : R.drawable.dialog_util_edit_text_bg);

        // The default value and message are set only when non-empty. Otherwise the edit text and
        // label keep whatever the layout defines.
        if (!TextUtils.isEmpty(defaultValue)) {
            mEditText.setText(defaultValue);
        }
        if (!TextUtils.isEmpty(message)) {
            mText.setText(message);
        }

        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new JsPromptCancelClickListener(null, result));
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new JsPromptConfirmListener(mEditText, result));
        dialog.setOnCancelListener(new JsPromptCancelListener(result));
        dialog.show();
    }

    public static void showMessageDialog(final ActionListener listener,
                                         Context context, WebViewTab tab, Message msg, boolean cancelable) {
        // Only the positive button acts: CreateWindowConfirmListener gets the action listener, the
        // tab, the cancelable flag and the original Message. The negative button just dismisses.
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(context.getResources()
            .getString(R.string.dialog_util_prompt_dialog_title));
        dialog.setMessageRes(R.string.dialog_util_show_message_dialog_message);

        dialog.setNegativeButton(R.string.dialog_util_show_message_dialog_dialog_cancel, new DismissClickListener());
        dialog.setPositiveButton(R.string.dialog_util_show_message_dialog_dialog_ok,
            new CreateWindowConfirmListener(listener, tab, cancelable, msg));
        dialog.show();
    }

    /**
     * Two items are added, and the stored screen orientation is used directly as the selected
     * index: 0 selects the first item and 1 the second.
     */
    public static ThemeChoiceDialog createProgressDialog(Context context) {
        final ThemeChoiceDialog dialog = new ThemeChoiceDialog(
            context,
            R.style.dialog_util_dialog);
        dialog.addItem(Menu.NONE, R.string.dialog_util_create_progress_dialog_add_item);
        dialog.addItem(Menu.NONE, R.string.dialog_util_create_progress_dialog_add_item_2);
        dialog.setSelectedIndex(BrowserSettings.getInstance().getScreenOrientation());
        return dialog;
    }

    /**
     * Any search type other than 2 counts as the default. For example, 0 or 1 gives true and 2
     * gives false.
     */
    private static boolean isSearchTypeDefault() {
        return BrowserSettings.getInstance().getSearchType() != 2;
    }

    public static void showSearchDialogLeft(Context context, ListPreference preferenceSelected) {
        BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setTitle(R.string.dialog_util_show_search_dialog_left_base_dialog_title);
        baseDialog.setContentLayout(R.layout.dialog_util_show_search_engine_dialog_content_layout);

        View offPanel = baseDialog.findViewById(R.id.dialog_off);
        View onPanel = baseDialog.findViewById(R.id.dialog_on);

        String on = context.getResources().getString(R.string.dialog_util_show_search_dialog_left_on);
        String off = context.getResources().getString(R.string.dialog_util_show_search_dialog_left_off);

        CheckedTextView checkedTextView1 = (CheckedTextView) baseDialog.findViewById(R.id.search_engine_off_checkbox);
        CheckedTextView checkedTextView2 = (CheckedTextView) baseDialog.findViewById(R.id.search_engine_on_checkbox);
        checkedTextView1.setTag(on);
        checkedTextView2.setTag(off);

        boolean isNight = BrowserSettings.getInstance().isNightMode();
        offPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        onPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);

        // The first row is checked for the default search type and the second for type 2, so
        // exactly one row starts checked.
        if (isSearchTypeDefault()) {
            checkedTextView1.setChecked(true);
            checkedTextView2.setChecked(false);
        } else {
            checkedTextView1.setChecked(false);
            checkedTextView2.setChecked(true);
        }
        checkedTextView1.setCheckMarkDrawable(isNight ? R.drawable.dialog_util_check_mark_drawable_night
            : R.drawable.dialog_util_check_mark_drawable);
        checkedTextView2.setCheckMarkDrawable(isNight ? R.drawable.dialog_util_check_mark_drawable_night
            : R.drawable.dialog_util_check_mark_drawable);

        // Unlike the engine and right-side dialogs, these two listeners get no context, only both
        // views, the preference and the dialog.
        offPanel.setOnClickListener(new ViewModeFirstSelectListener(checkedTextView1, checkedTextView2, preferenceSelected, baseDialog));
        onPanel.setOnClickListener(new ViewModeSecondSelectListener(checkedTextView1, checkedTextView2, preferenceSelected, baseDialog));

        View div = baseDialog.findViewById(R.id.dialog_theme_divider1);
        div.setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);

        baseDialog.setOnDismissListener(new SummaryDismissListener(preferenceSelected, checkedTextView1, checkedTextView2));
        baseDialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);

        TextView labelOff = (TextView) baseDialog.findViewById(R.id.dialog_off_label);
        TextView labelOn = (TextView) baseDialog.findViewById(R.id.dialog_on_label);
        labelOff.setText(on);
        labelOn.setText(off);
        labelOff.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        labelOn.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        baseDialog.show();
    }

    public static void showSearchDialogRight(Context context, ListPreference preferenceSelected) {
        BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.setTitle(R.string.dialog_util_show_search_dialog_right_base_dialog_title);
        baseDialog.setContentLayout(R.layout.dialog_util_show_search_engine_dialog_content_layout);

        View offPanel = baseDialog.findViewById(R.id.dialog_off);
        View onPanel = baseDialog.findViewById(R.id.dialog_on);
        String on = context.getResources().getString(R.string.ux_ua_control_list_single_select);
        String off = context.getResources().getString(R.string.ux_ua_control_card_mult_select);
        CheckedTextView checkedTextView1 = (CheckedTextView) baseDialog.findViewById(R.id.search_engine_off_checkbox);
        CheckedTextView checkedTextView2 = (CheckedTextView) baseDialog.findViewById(R.id.search_engine_on_checkbox);
        checkedTextView1.setTag(on);
        checkedTextView2.setTag(off);

        boolean isNight = BrowserSettings.getInstance().isNightMode();
        offPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        onPanel.setBackgroundResource(isNight ? R.drawable.dialog_util_bg_night
            : R.drawable.dialog_util_bg);
        // The first row is checked only when the stored right engine equals the single-select
        // string, and the second row always takes the opposite. A null stored value makes equals
        // false, so the second row is checked.
        String currentEngine = BrowserSettings.getInstance().getRightSearchEngine();
        checkedTextView1.setChecked(context.getResources().getString(R.string.ux_ua_control_list_single_select)
            .equals(currentEngine));
        checkedTextView2.setChecked(!checkedTextView1.isChecked());
        checkedTextView1.setCheckMarkDrawable(isNight ? R.drawable.dialog_util_check_mark_drawable_night
            : R.drawable.dialog_util_check_mark_drawable);
        checkedTextView2.setCheckMarkDrawable(isNight ? R.drawable.dialog_util_check_mark_drawable_night
            : R.drawable.dialog_util_check_mark_drawable);

        // Both listeners get both views, the context, the preference and the dialog, like the
        // engine dialog's rows.
        offPanel.setOnClickListener(new ControlListSelectListener(checkedTextView1, checkedTextView2, context, preferenceSelected, baseDialog));
        onPanel.setOnClickListener(new ControlCardSelectListener(checkedTextView1, checkedTextView2, context, preferenceSelected, baseDialog));
        View div = baseDialog.findViewById(R.id.dialog_theme_divider1);
        div.setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        baseDialog.setOnDismissListener(new SummaryDismissListener(preferenceSelected, checkedTextView1, checkedTextView2));
        baseDialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        TextView labelOff = (TextView) baseDialog.findViewById(R.id.dialog_off_label);
        TextView labelOn = (TextView) baseDialog.findViewById(R.id.dialog_on_label);
        labelOff.setText(on);
        labelOn.setText(off);
        labelOff.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        labelOn.setTextColor(context.getResources().getColor(isNight ? R.color.label_light_text_color_night : R.color.label_light_text_color));
        baseDialog.show();
    }

    public final static void showEncodingDialog(Context context, ListPreference listPreference) {
        BaseDialog baseDialog = new BaseDialog(context);

        // The popup view is built with the current night flag. Its content view becomes the dialog
        // body and is made focusable. The confirm listener gets the popup view so it can read the
        // chosen value; the cancel button and back-key cancel each get a listener with the
        // context.
        BrightnessPopupView popupView = new BrightnessPopupView(context,
            AppGlobals.getSharedManager().isNightMode());

        baseDialog.setDimmable(true);
        baseDialog.setTitle(R.string.dialog_util_show_encoding_dialog_base_dialog_title);
        baseDialog.setCustomView(popupView.getContentView());
        popupView.getContentView().setFocusable(true);

        baseDialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new EncodingConfirmClickListener(popupView, context));
        baseDialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new EncodingCancelClickListener(context));
        baseDialog.setOnCancelListener(new EncodingCancelListener(context));

        baseDialog.show();
    }

    /**
     * With night mode off, the night overlay is removed from the activity's decor view and
     * brightness is set with false and -1. The context must then be a WebBrowserSettingActivity.
     * With night mode on, the stored brightness is applied with true.
     */
    private static void applyNightMode(Context context) {
        if (!AppGlobals.getSharedManager().isNightMode()) {
            BrowserHelper.removeNightOverlay(context, ((WebBrowserSettingActivity) context).getWindow().getDecorView());
            BrowserHelper.setScreenBrightness(context, false, -1);
        } else {
            BrowserHelper.setScreenBrightness(context, true, BrowserSettings.getInstance().getBrightness());
        }
    }


    public static void showLoginDialog(Context context, boolean syncable, boolean isLogin, int bookType) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_js_prompt_dialog_title);

        String message = "";
        // bookType 0 or 1 with syncable set fills a format resource with a directory path. Type 0
        // also gets a literal login-state word and uses the login directory when isLogin is set,
        // the local one otherwise. Without syncable, both types show the same message. Any other
        // bookType leaves the message empty.
        if (bookType == 0) {
            if (syncable) {
                String localDir = BrowserPaths.localBookmarkDir;
                String login = BrowserPaths.loginBookmarkDir;
                message = String.format(context.getResources().getString(R.string.dialog_util_show_login_dialog_message), isLogin ? "\u767b\u9646" : "\u672a\u767b\u9646 ", isLogin ? login : localDir);
            } else {
                message = context.getString(R.string.dialog_util_show_login_dialog_message_2);
            }
        } else if (bookType == 1) {
            if (syncable) {
                String traces = BrowserPaths.tracesDir;
                message = String.format(context.getResources().getString(R.string.dialog_util_show_login_dialog_message_3), traces);
            } else {
                message = context.getString(R.string.dialog_util_show_login_dialog_message_2);
            }
        }

        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.dialog_util_show_login_dialog_dialog_ok, new DismissClickListener());
        // Touching outside does not close this dialog; its single button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /***
     * 应用信息弹窗
     *
     * @param context
     * @param app
     * @param finished
     */
    public static BaseDialog buildAppInfoDialog(Context context, TaskAppItem app, boolean finished) {
        final BaseDialog dialog = new BaseDialog(context);
        // finished picks the title here, and further down it picks the second description's text
        // and alignment.
        dialog.setTitle(finished ? R.string.dialog_util_dialog_title_on : R.string.dialog_util_build_app_info_dialog_dialog_title);
        dialog.setContentLayout(R.layout.dialog_util_build_app_info_dialog_content_layout);
        NetworkImageView mIcon = (NetworkImageView) dialog.findViewById(R.id.app_icon);
        TextView mTitle = (TextView) dialog.findViewById(R.id.app_name);
        TextView mPkgsize = (TextView) dialog.findViewById(R.id.app_size);
        TextView mShortdesc = (TextView) dialog.findViewById(R.id.app_description);
        TextView mDescription2 = (TextView) dialog.findViewById(R.id.app_description2);
        TextView mVersion = (TextView) dialog.findViewById(R.id.app_version);
        mIcon.setErrorImageResId(ThemeManager.getInstance().isNightMode() ? R.drawable.dialog_util_error_image_night
            : R.drawable.dialog_util_error_image);
        mTitle.setTextColor(context.getResources().getColor(
            ThemeManager.getInstance().isNightMode() ? R.color.title_text_color_night
                : R.color.build_app_info_dialog_title_text_color));

        // The icon source has three cases. A non-empty image URL with a host is loaded as given. A
        // non-empty value with no host, such as a bare path, falls back to one fixed address, and
        // an empty value to a different fixed address. All three load through Volley's shared
        // image loader.
        if (!TextUtils.isEmpty(app.getImgurls())) {
            if (!TextUtils.isEmpty(Uri.parse(app.getImgurls()).getHost())) {
                mIcon.setImageUrl(app.getImgurls(), VolleyController.getInstance().getImageLoader());
            } else {
                mIcon.setImageUrl("http://www.so.com/1.png", VolleyController.getInstance().getImageLoader());
            }


        } else {
            mIcon.setImageUrl("http://www.m.k.so.com/1.png", VolleyController.getInstance().getImageLoader());
        }

        mTitle.setText(app.getAdtitle());
        mShortdesc.setText(app.getAddesc());
        // The version line is the label string with the app version appended directly.
        mVersion.setText(context.getResources().getString(R.string.dialog_util_version) + app.getAppver());
        mDescription2.setText(app.getWillGetDescription());
        mPkgsize.setText(FileUtils.formatFileSize(app.getPkgsize()));
        // A finished item replaces the second description with the finish text, centered
        // horizontally. Otherwise the will-get text stays.
        if (finished) {
            CrashLogger.debug("dev", "finish");
            mDescription2.setText(app.getFinishDescription());
            mDescription2.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            mDescription2.setText(app.getWillGetDescription());

        }

        return dialog;
    }

    public final static void showSyncDialog(Context context) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.dialog_util_show_sync_dialog_dialog_title);
        dialog.setMessageRes(R.string.dialog_util_show_sync_dialog_message);
        dialog.setNegativeButton(R.string.dialog_util_show_sync_dialog_dialog_cancel, new DismissClickListener());
        // The positive button opens the sync settings through SyncSettingClickListener with the
        // context. reorderButtons runs before show, as in showNetworkDialog.
        dialog.setPositiveButton(R.string.dialog_util_show_sync_dialog_dialog_ok, new SyncSettingClickListener(context));
        dialog.reorderButtons();
        dialog.show();
    }

    /**
     * Asks whether to log out of the account; both buttons go to the listener (-1 confirms).
     */
    public final static BaseDialog createLogoutDialog(Context context, DialogInterface.OnClickListener listener) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.user_center_logout);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, listener);
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, listener);
        return dialog;
    }

    /**
     * One OK button that only dismisses; title and content are resource ids.
     */
    public final static void showOkDialog(Context context, int title, int content) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setMessageRes(content);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new DismissClickListener());
        dialog.show();
    }

    /**
     * Like showOkDialog, but the message is a plain string instead of a resource id.
     */
    public final static void showTextDialog(Context context, int title, String content) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveButton(R.string.dialog_util_show_text_dialog_dialog_ok, new DismissClickListener());
        dialog.show();
    }

    public final static void showFloatingTip(Context context, int title, int content) {

        // The flag is set by showToastWindow. Once that window has been shown, this tip dialog is
        // never shown again while the flag stays set.
        if (SystemInfo.floatingTipShown) {
            return;
        }

        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setMessageRes(content);
        dialog.setPositiveButton(R.string.dialog_util_show_floating_tip_dialog_ok, new FloatingAllowClickListener(context));
        dialog.setNegativeButton(R.string.dialog_util_show_floating_tip_dialog_cancel, new DismissClickListener());
        // Back and outside touches cannot close this dialog: only allowing or cancelling does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public final static void showSpaceDialog(Context context, int title) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        // The limit is divided by 1024 and labelled K, or by 1024 again and labelled M, with at
        // least "1K". For example, 512 gives 0, shown as "1K"; 500,000 gives 488K; 3,000,000 gives
        // 2929, which is 2 after the second division, so "2M".
        long limitSize = RequestCollector.getInstance().getMaxSize() / 1024;
        String replaceContent;
        if (limitSize < 1) {
            replaceContent = "1K";
        } else if (limitSize >= 1 && limitSize < 1024) {
            replaceContent = String.valueOf(limitSize) + "K";
        } else {
            replaceContent = String.valueOf(limitSize / 1024) + "M";
        }

        dialog.setMessageFormatted(R.string.dialog_util_message_formatted, replaceContent);
        dialog.setPositiveButton(R.string.dialog_util_show_space_dialog_dialog_ok, new SpaceTipConfirmClickListener(context));
        dialog.setNegativeButton(R.string.dialog_util_show_space_dialog_dialog_cancel, new SpaceTipCancelClickListener(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public final static void showToastWindow(Context context) {

        // A text view is added straight to the WindowManager as an application window instead of
        // being shown in a dialog. FLAG_NOT_FOCUSABLE leaves key input with the window below it.
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final ThemeTextView layoutTemp = new ThemeTextView(context);
        layoutTemp.setText(R.string.dialog_util_show_toast_window_layout_temp);
        layoutTemp.setBackgroundResources(R.color.show_toast_window_background_resources_color, R.color.show_toast_window_background_resources_color_2);
        layoutTemp.setTextColors(context.getResources().getColor(R.color.title_text_color_night), context.getResources().getColor(R.color.rest_balance_unit_text_color));
        layoutTemp.setGravity(Gravity.CENTER);
        layoutTemp.setTextSize(14);
        // The size is 250 by 35 density-independent units scaled by SystemInfo.density. For
        // example, a density of 2.0 gives 500 by 70 pixels.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams((int) (250 * SystemInfo.density),
            (int) (35 * SystemInfo.density), WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        // BOTTOM gravity with a vertical margin of 0.1 places the view one tenth of the screen
        // height above the bottom edge.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.verticalMargin = 0.1f;

        // The flag is set before the view is added, so showFloatingTip with a title and content
        // skips its dialog from then on. Tapping the view hands the manager, the view and the
        // context to RemoveViewClickListener.
        SystemInfo.floatingTipShown = true;
        manager.addView(layoutTemp, windowParams);

        layoutTemp.setOnClickListener(new RemoveViewClickListener(manager, layoutTemp, context));
    }


    /**
     * Lists every installed package, requested with no extra flags, one line each. A line reads
     * label, package name, version name and version code separated by " , ", for example "Notes ,
     * org.example.notes , 2.1 , 21". The whole text goes to the proxy log and to the request
     * collector under the tag "APK INFO".
     */
    private static void printApkInfo(Context context) {
        List<PackageInfo> infos = context.getPackageManager()
            .getInstalledPackages(0);
        StringBuilder apkInfo = new StringBuilder();
        for (int i = 0; i < infos.size(); i++) {
            PackageInfo info = infos.get(i);
            apkInfo.append(info.applicationInfo.loadLabel(context.getPackageManager())
                .toString())
                .append(" , ").append(info.packageName)
                .append(" , ").append(info.versionName)
                .append(" , ").append(info.versionCode)
                .append("\n");
        }

        ProxyManager.logInfo("apk info: " + apkInfo);
        RequestCollector.getInstance().logRequest(apkInfo.toString(), "APK INFO");
    }


    public final static void showFloatingTip(Context context) {
        // Turns the request collector off before the overlay appears. The overlay uses the same
        // size, gravity and margin as showToastWindow.
        RequestCollector.enabled = false;
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final ThemeTextView layoutTemp = new ThemeTextView(context);
        layoutTemp.setText(R.string.dialog_util_show_floating_tip_layout_temp);
        layoutTemp.setBackgroundResources(R.color.show_floating_tip_background_resources_color, R.color.show_floating_tip_background_resources_color);
        layoutTemp.setTextColors(context.getResources().getColor(R.color.dialog_util_show_floating_tip_color_2), context.getResources().getColor(R.color.dialog_util_show_floating_tip_color));
        layoutTemp.setGravity(Gravity.CENTER);
        layoutTemp.setTextSize(14);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams((int) (250 * SystemInfo.density),
            (int) (35 * SystemInfo.density), WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.verticalMargin = 0.1f;
        manager.addView(layoutTemp, windowParams);


        // Once the overlay is added, RecordSubmitTask runs on the background pool with the
        // context, the overlay view and the manager. Nothing in this method removes the view.
        ThreadPoolManager.getInstance().executeOnBkgPool(new RecordSubmitTask(context, layoutTemp, manager));
    }


    /**
     * Both buttons only dismiss, and the dialog cannot be cancelled by back or outside touches.
     */
    public final static void showOkDialogWithCancel(Context context, int title, int content) {
        final BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setMessageRes(content);
        dialog.setPositiveButton(R.string.dialog_util_show_ok_dialog_with_cancel_dialog_ok, new DismissClickListener());
        dialog.setNegativeButton(R.string.dialog_util_show_floating_tip_dialog_cancel, new DismissClickListener());
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 快速翻页设置弹窗
     */
    public static void showFastPageDialog(Context context) {
        // Shares the on/off dialog with the night-mode setting and passes false as its nightMode
        // flag.
        showOnOffDialog(context, R.string.application_fast_page, false);
    }

    /**
     * 夜间模式设置弹窗 (the preference shows no summary, so it is left as it is)
     */
    public static void showNightModeDialog(Context context, ListPreference preference) {
        showOnOffDialog(context, R.string.application_night_mode, true);
    }

    /**
     * Reuses the fullscreen layout but applies none of its night styling. The two row listeners
     * differ only in their last flag: false for the off row and true for the on row. Both get the
     * dialog and the unchanged nightMode flag.
     */
    private static void showOnOffDialog(Context context, int title, boolean nightMode) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(title);
        dialog.setContentLayout(R.layout.dialog_util_show_fullscreen_dialog_content_layout);
        ((TextView) dialog.findViewById(R.id.dialog_off_label)).setText(R.string.dialog_util_label_off);
        ((TextView) dialog.findViewById(R.id.dialog_on_label)).setText(R.string.dialog_util_label_on);
        dialog.findViewById(R.id.dialog_off).setOnClickListener(new OnOffChoiceListener(dialog, nightMode, false));
        dialog.findViewById(R.id.dialog_on).setOnClickListener(new OnOffChoiceListener(dialog, nightMode, true));
        dialog.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        dialog.show();
    }
}
