/*
 * Installs a free WiFi companion APK from a finished download, or else fetches the app's address
 * and queues the APK download. onOpenFallback is the entry point. It turns the user away while the
 * static isDownloading flag is set, then tries openUrl to install a finished download titled
 * freeWifi.apk. Failing that, it calls updateViewVisibility, which sets the flag and sends a
 * FreeWifiRequestCallback through ShareSender. The callback side comes back in through the static
 * setDownloading and startFreeWifiDownload; the latter reaches enqueueDownload via
 * showVersionDialog. Both download lookups query Assertions.CONTENT_URI, and applyTheme restyles
 * the header, popup menu, list and banner for day or night.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.browser.R;
import com.qihoo.volley.utils.FileHelper;

import java.io.File;

import unnamed.ApkInstaller;
import unnamed.BaseWifiListActivity;
import unnamed.BrowserConfig;
import unnamed.Assertions;
import unnamed.FreeWifiRequestCallback;
import unnamed.NetworkStateUtils;
import unnamed.ShareSender;
import unnamed.ThemeManager;
import unnamed.WifiStatusView;

public class BrowserFreeWiFiActivity extends BaseWifiListActivity {
    /**
     * Serves as the title written into queued downloads and as the title openUrl searches for, so
     * a finished download is found again by this exact string; it also selects the free WiFi name
     * in the downloading toast.
     */
    private final static String KEY_APK_NAME = "freeWifi.apk";
    /**
     * Static, so the flag is shared by every instance of this activity and outlives a recreated
     * activity within the same process; it is set true just before the address request is sent.
     */
    private static boolean isDownloading = false;

    // Accessors for FreeWifiRequestCallback, which answers the request for the app's address.
    public static void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    /**
     * showVersionDialog shows no dialog here; it only resolves the download directory and queues
     * the APK under KEY_APK_NAME.
     */
    public static void startFreeWifiDownload(BrowserFreeWiFiActivity activity, String url) {
        activity.showVersionDialog(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChannel("100011");
        setSourceId("m_browser");
        getHeader().getTitle().setText(R.string.free_wifi_title);
        // 夜间模式
        applyTheme(ThemeManager.getInstance().isNightMode());
    }

    @Override
    public void onOpenFallback(boolean isOpenURL) {
        // A request for the app's address is already in flight, so a second one is not started and
        // the user only gets a toast.
        if (isDownloading) {
            Toast.makeText(BrowserFreeWiFiActivity.this, R.string.wifi_check_versioning, Toast.LENGTH_SHORT).show();
        } else if (!openUrl(KEY_APK_NAME)) {
            updateViewVisibility();
        }
    }

    @Override
    public void onLinkOpened(String downLoadUrl) {
        try {
            // The download directory is resolved first; a null result aborts with an error toast
            // before anything is queued.
            File newFile = FileHelper.createExternalPath(BrowserConfig.downloadPath);
            if (newFile == null) {
                Toast.makeText(BrowserFreeWiFiActivity.this, R.string.download_latest_version_error,
                        Toast.LENGTH_SHORT).show();
                return;

            }
            // Queued under the title recommend.apk rather than KEY_APK_NAME, so the openUrl lookup
            // in onOpenFallback does not match this download.
            enqueueDownload(this.getApplicationContext(), "recommend.apk", downLoadUrl, newFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int themeID, String nightThemeSID) {
        applyTheme(nightMode);
    }

    private void showVersionDialog(String url) {
        try {
            File newFile = FileHelper.createExternalPath(BrowserConfig.downloadPath);
            if (newFile == null) {
                Toast.makeText(BrowserFreeWiFiActivity.this, R.string.download_latest_version_error,
                        Toast.LENGTH_SHORT).show();
                return;

            }
            // Same steps as onLinkOpened except the title is KEY_APK_NAME, which lets openUrl find
            // and install the file later.
            enqueueDownload(this.getApplicationContext(), KEY_APK_NAME, url, newFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enqueueDownload(Context context, String title, String url, String downloadPath) {
        // The conditions are checked left to right and openUrl runs last, so it is only consulted
        // once every argument is non-empty. If it finds and installs a finished download with this
        // title, nothing new is queued and no toast appears.
        if (context != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(downloadPath) && !openUrl(title)) {
            // setNoticeText is given the URL, not the title: it reports whether a row with this
            // uri and status 192 exists, and if so a second copy is not queued.
            if (setNoticeText(url)) {
                Toast.makeText(BrowserFreeWiFiActivity.this, R.string.apk_already_downloading, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // The caller already resolved downloadPath; it goes through createExternalPath again
            // so that an absolute path is enqueued.
            File newFile = FileHelper.createExternalPath(downloadPath);
            if (newFile == null) {
                Toast.makeText(BrowserFreeWiFiActivity.this, R.string.download_latest_version_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The title fills two argument positions, and the resolved absolute directory path is
            // passed to the installer queue.
            ApkInstaller.getInstance().enqueue(context, title, title, null, url, null, null, true, null,
                    1, -1L, newFile.getAbsolutePath(),
                    null, false, 0,
                    -1);
            // For freeWifi.apk the toast names the free WiFi title; for any other title, such as
            // recommend.apk, the name argument stays an empty string.
            String name = "";
            if (KEY_APK_NAME.equals(title)) {
                name = getString(R.string.free_wifi_title);
            }
            Toast.makeText(BrowserFreeWiFiActivity.this, getString(R.string.apk_downloading, name), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void updateViewVisibility() {
        // Without a network the flag is left unchanged and only a toast is shown, so a later tap
        // can try again.
        if (!NetworkStateUtils.isNetworkAvailable(this)) {
            Toast.makeText(BrowserFreeWiFiActivity.this, R.string.wifi_check_versioning_no_network, Toast.LENGTH_SHORT).show();
        } else {
            // Set before sending so that taps arriving while the request is pending are turned
            // away by onOpenFallback.
            isDownloading = true;
            ShareSender.send(new FreeWifiRequestCallback(this));
        }
    }

    // Whether a download of this URL is still running
    private boolean setNoticeText(String title) {
        // Counts rows instead of reading columns, so any match, e.g. a getCount() of 1, gives
        // true. An empty argument, a null cursor or a query exception all give false.
        boolean isRunning = false;
        Cursor query = null;
        try {
            if (!TextUtils.isEmpty(title)) {
                query = getContentResolver().query(Assertions.CONTENT_URI,
                        new String[]{"_id"},
                        "uri = ? AND status = ? ",
                        new String[]{title,
                                String.valueOf(192)},
                        null);
                if (query != null) {
                    int i = query.getCount();
                    if (i > 0) {
                        isRunning = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when the query or the count throws.
            if (query != null) {
                query.close();
            }
        }
        return isRunning;
    }

    // Installs the finished download with this title if its file still exists
    private boolean openUrl(String title) {
        // True only when a row with this title and status 200 yields a non-empty _data path whose
        // file still exists. With several matching rows, only the first row's path is used.
        boolean result = false;
        Cursor query = null;
        if (!TextUtils.isEmpty(title)) {
            String path = null;
            try {
                query = getContentResolver().query(Assertions.CONTENT_URI,
                        new String[]{"_data"},
                        "title = ? AND status = ? ",
                        new String[]{
                                title,
                                String.valueOf(200)},
                        null);
                if (query != null && query.getCount() > 0) {
                    query.moveToFirst();
                    int columnIndex = query.getColumnIndex("_data");
                    path = query.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            // The existence check covers files deleted after the download finished; in that case
            // false is returned and callers go on to download again.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                ApkInstaller.getInstance().install(this, path, "application/vnd.android.package-archive");
                result = true;
            }
        }
        return result;
    }

    private void applyTheme(boolean nightMode) {
        getHeader().getContainer().setBackgroundResource(nightMode ? R.color.bg_animation_night : R.color.menu_bg_day);
        TextView custom = getHeader().getTitle();
        if (custom != null) {
            custom.setTextColor(nightMode ? getResources().getColor(R.color.common_white)
                    : getResources().getColor(R.color.item_text_color));
            // Only the left padding is cleared, and the other three are kept, so the close
            // drawable sits flush at the start of the title.
            custom.setPadding(0, custom.getPaddingTop(), custom.getPaddingRight(), custom.getPaddingBottom());
            Drawable back;
            if (nightMode) {
                back = getResources().getDrawable(R.drawable.btn_close_selector);
            } else {
                back = getResources().getDrawable(R.drawable.btn_close_selector_day);
            }
            // setCompoundDrawables uses the drawable's current bounds, so they are set to the
            // intrinsic size first; otherwise the close icon would draw with empty bounds.
            back.setBounds(0, 0, back.getIntrinsicWidth(), back.getIntrinsicHeight());
            custom.setCompoundDrawables(back, null, null, null);
        }
        getHeader().getRightIcon().setImageResource(
                nightMode ? R.drawable.wifi_logo_night : R.drawable.wifi_logo
        );
        getPopupMenu().getFirstButton().setTextColor(
                nightMode ? getResources().getColor(R.color.white)
                        : getResources().getColor(R.color.black));
        getPopupMenu().getFirstButton().setBackgroundResource(
                nightMode ? R.drawable.bg_popmenu_bt_night : R.drawable.bg_popmenu_bt_day
        );
        getPopupMenu().getSecondButton().setBackgroundResource(
                nightMode ? R.drawable.bg_popmenu_bt_night : R.drawable.bg_popmenu_bt_day
        );
        getPopupMenu().getSecondButton().setTextColor(
                nightMode ? getResources().getColor(R.color.white)
                        : getResources().getColor(R.color.black));
        getPopupMenu().setSeparatorColor(
                nightMode ? getResources().getColor(R.color.menu_separator_night)
                        : getResources().getColor(R.color.category_header_line_day_color));
        WifiStatusView apHeader = getApHeader();
        if (apHeader != null) {
            apHeader.setBgColor(nightMode ? getResources().getColor(R.color.animation_bg_night_color)
                    : getResources().getColor(R.color.animation_bg_color));
            apHeader.setApNameTextColor(nightMode ? getResources().getColor(R.color.common_white) : getResources().getColor(R.color.ap_name_day_color));
            apHeader.setHeaderLineColor(nightMode ? getResources().getColor(R.color.menu_separator_night) : getResources().getColor(R.color.category_header_line_day_color));
        }
        // The header background and the list divider are built as new ColorDrawables on each call,
        // from the night or day colour.
        ColorDrawable headerBg = new ColorDrawable(
                nightMode ? getResources().getColor(R.color.notice_bg_night_color)
                        : getResources().getColor(R.color.slippery_bg_day_color));
        getAdapter().setHeaderBackground(headerBg);
        ColorDrawable divider = new ColorDrawable(
                nightMode ? getResources().getColor(R.color.menu_separator_night)
                        : getResources().getColor(R.color.category_header_line_day_color));

        getListView().setBackgroundResource(nightMode ? R.color.animation_bg_night_color : R.color.animation_bg_color);
        getListView().setSelector(nightMode ? R.drawable.card_bg_selector_night : R.drawable.card_bg_selector);
        getListView().setRefreshBg(
                nightMode ? getResources().getColor(R.color.notice_bg_night_color)
                        : getResources().getColor(R.color.indicator_bg_day));
        // setDivider takes the divider height from the drawable, and a ColorDrawable has no
        // intrinsic height, so the 1-pixel height is set after it.
        getListView().setDivider(divider);
        getListView().setDividerHeight(1);
        getAdapter().setDarkMode(nightMode);
        getAdapter().setHeaderColor(nightMode ? getResources().getColor(R.color.notice_panel_text_color_bg_night)
                : getResources().getColor(R.color.indicator_bg_day));
        setBannerBackground(
                nightMode ? R.color.notice_bg_night_color
                        : R.color.indicator_bg_day);
        // In day mode the ad area gets a drawable instead of a colour resource; setAdBackground
        // receives either one as a resource id.
        setAdBackground(nightMode ? R.color.bg_animation_ad_night
                : R.drawable.wifi_ad_birthday);
        setNoticeTextColor(
                nightMode ? getResources().getColor(R.color.common_white)
                        : getResources().getColor(R.color.ap_name_day_color));
    }
}
