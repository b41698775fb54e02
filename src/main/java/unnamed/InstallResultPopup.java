/*
 * Reports the outcome of an APK install to the user. The constructor reads the package name from
 * the APK file and builds a full-width overlay view. On success, onInstallResult loads the
 * installed app's label, shows a toast and adds the overlay for eight seconds; on failure, it
 * falls back to the system installer through an ACTION_VIEW intent. Tapping the overlay or its
 * button opens the installed app. DismissPopupRunnable and openApp both remove the view and null
 * popupWindow, which is how each one knows the other already ran.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.qihoo.browser.R;

/**
 * 安装包安装结果提示
 */
public class InstallResultPopup implements InstallResultListener {
    private Uri apkUri;
    private Context context;

    private ViewGroup rootView;
    private TextView titleView;
    private ImageView iconView;
    private TextView openButton;
    /**
     * Stays empty until a successful install sets it, so the title built in initViews has no app
     * name until showPopup formats it again.
     */
    private String appLabel = "";

    private String packageName;
    private String apkPath;
    private String hintSource;
    private boolean silent = false;
    private boolean installFailed = true;

    /**
     * Package-private so that DismissPopupRunnable can reach it; null means the view has already
     * been removed.
     */
    PopupWindow popupWindow;
    WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public InstallResultPopup(Context context, Uri apkUri, String apkPath, String hintSource, boolean silent) {
        this.apkUri = apkUri;
        this.context = context;
        this.apkPath = apkPath;
        this.hintSource = hintSource;
        this.silent = silent;

        packageName = ShareUtil2.getPackageNameFromApk(context, apkPath);

        initViews();
    }

    private void initViews() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.layout_install_result_notify, null);

        iconView = (ImageView) rootView.findViewById(R.id.icon_view);
        titleView = (TextView) rootView.findViewById(R.id.title_view);
        openButton = (TextView) rootView.findViewById(R.id.open_btn);

        rootView.setPadding(0, DisplayUtils.dipToPx(context, 4.0F), 0, DisplayUtils.dipToPx(context, 4.0F));

        titleView.setText(String.format(context.getResources().getString(
                R.string.download_dialog_install_result_tips), appLabel));

        // The button and the whole row trigger the same action, each through its own listener
        // instance.
        openButton.setOnClickListener(new OpenButtonClickListener(this));

        rootView.setOnClickListener(new OpenButtonClickListener(this));

        // showPopup adds this window's content view to the WindowManager with layoutParams,
        // instead of showing the PopupWindow itself.
        popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        layoutParams = new WindowManager.LayoutParams();
        // A system alert window, which Android allows only with the overlay permission. If addView
        // is refused, the exception is caught in showPopup.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGB_565;
        // The overlay takes no key focus and lets touches outside it pass to the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The constructor's silent flag is passed in as nightMode, so it decides the colours.
        applyTheme(silent, ThemeManager.getInstance().getThemeColor(), ThemeManager.getInstance().getThemeName());
    }

    public void showPopup() {
        try {
            Drawable mIcon;
            // The icon comes from the installed package, so it can be loaded only once the install
            // has finished.
            mIcon = ShareUtil2.getPackageInfo(context, packageName).applicationInfo.loadIcon(context.getPackageManager());
            iconView.setImageDrawable(mIcon);

            // Formatted again because onInstallResult sets appLabel after initViews has already
            // built the title.
            titleView.setText(String.format(context.getResources().getString(R.string.download_dialog_install_result_tips), appLabel));

            if (null != windowManager) {
                windowManager.addView(popupWindow.getContentView(), layoutParams);
                popupWindow.setFocusable(true);

                // 8 * 1000L = 8000 ms on the root view's handler. The runnable checks for null, so
                // if a tap has already removed the view it does nothing.
                rootView.postDelayed(new DismissPopupRunnable(this), 8 * 1000L);
            }

        } catch (Exception e) {
            CrashLogger.error("InstallForSilentResult", e.getMessage());
        }
    }

    @Override
    public void onInstallResult(boolean success) {
        if (success) {
            installFailed = false;
            CrashLogger.info("InstallForSilentResult", "Show install apk for silent success!");

            // The label is read from the now-installed package. An empty label makes the toast
            // fall back to the package name in quotes, e.g. 'com.example.app'.
            appLabel = ShareUtil2.getPackageInfo(context, packageName).applicationInfo.loadLabel(context.getPackageManager()).toString();

            if (!TextUtils.isEmpty(appLabel)) {
                ToastManager.getInstance().show(context, String.format(context.getResources().getString(R.string.download_dialog_install_result_toast), "'" + appLabel + "'"));
            } else {
                ToastManager.getInstance().show(context, String.format(context.getResources().getString(R.string.download_dialog_install_result_toast), "'" + packageName + "'"));
            }

            showPopup();

        } else {
            installFailed = true;
            CrashLogger.info("InstallForSilentResult", "Show install apk for silent failed!");
            // On failure, the system installer takes over; apkPath and hintSource become the
            // second and third arguments of startInstallIntent.
            startInstallIntent(context, apkUri, apkPath, hintSource);
        }
    }

    final void openApp() {
        final PackageManager pm = context.getPackageManager();
        try {
            // Null when the package has no launcher activity; the user then sees a toast instead.
            final Intent mIntent = pm.getLaunchIntentForPackage(packageName);

            if (mIntent != null) {
                context.startActivity(mIntent);
            } else {
                ToastManager.getInstance().show(context, R.string.download_dialog_install_result_toast2);
            }

            // The overlay is removed whether or not an activity started. Nulling popupWindow makes
            // the pending dismiss runnable skip its removal.
            if (null != windowManager && null != popupWindow) {
                windowManager.removeView(popupWindow.getContentView());
                popupWindow = null;
            }

        } catch (Exception e) {
            CrashLogger.error("InstallForSilentResult", e.getMessage());
        }
    }

    /**
     * nightMode true gives dark text on the night background drawable; false gives white text on
     * the day notification colour.
     */
    public void applyTheme(boolean nightMode, int themeColor, String themeId) {
        if (nightMode) {
            titleView.setTextColor(0xFF545766);
            rootView.setBackgroundResource(R.drawable.night_download_dialog_bg);
        } else {
            titleView.setTextColor(0xFFFFFFFF);
            rootView.setBackgroundColor(context.getResources().getColor(R.color.downloading_notification_background_day));
        }

        // Padding is set again because setBackgroundResource can replace the view's padding with
        // the drawable's own.
        rootView.setPadding(0, DisplayUtils.dipToPx(context, 4.0F), 0, DisplayUtils.dipToPx(context, 4.0F));
    }

    public void startInstallIntent(Context context, final Uri uri, final String mimeHint, final String cUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final String mimetype = MimeTypeHelper.getMimeType(context, mimeHint, cUrl);
        intent.setDataAndType(uri, mimetype);
        // NEW_TASK is needed because the context may not be an Activity, and the read grant lets
        // the installer open a content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        CrashLogger.info("InstallForSilentResult", "Start do common install apk action!");

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CrashLogger.debug("DownloadManager", "no activity for " + mimetype, e);
        } catch (Exception e) {
            CrashLogger.error("InstallForSilentResult", e.getMessage());
        }
    }
}
