/*
 * Entry points for the drive pages: account login, drive URLs with cookies synced first, a
 * shortcut intent, an action held until a reward check ends, and a download confirm dialog.
 * buildUrl writes the account and drive token cookies before it returns a URL, and addShortcut
 * goes through it. checkRewardThen passes its action to RewardManager through RewardCallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadParam;

public class YunpanLauncher {
    /**
     * Opens account login with both bundle options set to 0.
     */
    public static void openLoginPage(Context context, DownloadParam downloadParam) {
        Bundle bundle = new Bundle();
        bundle.putInt("login_destination", 0);
        bundle.putInt("launch_mode", 0);
        QihooAccountManager.getInstance().login(context, bundle);
    }

    public static String buildUrl(Context context, String path) {
        // Cookies are written only when a drive token is stored; otherwise the URL is built with
        // no cookie changes.
        if (YunpanLogin.isLoggedIn()) {
            syncLoginInfo(context);
            syncToken(context, "drive.portal.example");
            syncToken(context, "drive.example");
        }
        StringBuilder url = new StringBuilder();
        url.append("https://drive.portal.example/");
        if (path == null) {
            path = "";
        }
        url.append(path);
        return url.toString();
    }

    private static void syncToken(Context context, String host) {
        // Writes the drive token on each host passed in, the same two hosts YunpanLogin.saveLogin
        // writes.
        HttpUtils.setCookie(context, host, "token", YunpanLogin.getToken());
    }

    private static void syncLoginInfo(Context context) {
        SyncConfig accountManager = SyncConfig.getInstance();
        // The account number and account token go on the parent domain as Q and T, the values also
        // sent as q and t headers.
        HttpUtils.setCookie(context, "portal.example", "Q", accountManager.getQNumber());
        HttpUtils.setCookie(context, "portal.example", "T", accountManager.getToken());
    }

    public static void addShortcut(Context context) {
        // The query is already percent-encoded and is passed on unchanged.
        String url = buildUrl(context, "my/?sid=&qtrad=1&folder=%2F%E7%A6%BB%E7%BA%BF%E4%B8%8B%E8%BD%BD%E7%9A%84%E6%96%87%E4%BB%B6%2F");
        Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
        intent.putExtra("page_type", 1);
        intent.putExtra("is_update_frequent", false);
        context.startActivity(intent);
    }

    /**
     * action runs at once when no reward is due. Otherwise it waits for RewardCallback. action may
     * be null.
     */
    public static void checkRewardThen(Context context, Runnable action) {
        if (!RewardManager.isRewardNeeded()) {
            if (action != null) {
                action.run();
            }
            return;
        }
        // If a reward task is already running, startReward drops this call, so action does not run
        // from here.
        RewardManager.startReward(context, new RewardCallback(action, context));
    }

    /**
     * The positive button adds the drive shortcut. The negative button hands the file to
     * downloadRequestCallback through YunpanDownloadClickListener.
     */
    public static void showDownloadConfirm(Context context, DownloadRequestListener downloadRequestCallback, String url, String referer, String fname, long fileSize) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setTitle(R.string.yunpan_launcher_dialog_title);
        dialog.setMessageRes(R.string.yunpan_launcher_message);
        dialog.setPositiveButton(R.string.yunpan_launcher_dialog_ok, new OpenYunpanListener(context));
        dialog.setNegativeButton(R.string.yunpan_launcher_dialog_cancel, new YunpanDownloadClickListener(context, downloadRequestCallback, url, referer, fname, fileSize));
        dialog.setCloseButtonVisibility(0);
        dialog.show();
    }
}
