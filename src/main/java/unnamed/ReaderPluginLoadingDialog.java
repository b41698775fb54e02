package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.plugin.update.PluginUpdateConfig;
import com.qihoo.browser.plugin.update.PluginUpdateInfo;
import com.qihoo.browser.view.RotateProgress;
import com.qihoo.browser.R;

/**
 * Full-screen dialog that downloads the reader plugin and calls back when it is ready. It is the
 * download listener while shown, and dismiss clears that listener.
 */
public class ReaderPluginLoadingDialog extends Dialog implements View.OnClickListener, DownloadStatusListener, UpdateListener {
    private View mLoadingView;
    private View mFailedView;
    private TextView mHintView;
    TextView mProgressText;
    DialogCallback mCallback;
    private Handler mHandler = new DismissHandler(this);

    private static ReaderPluginLoadingDialog sInstance = null;

    private Context mContext;

    public ReaderPluginLoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initViews();
        // A download already running is not restarted. Setting the listener lets it report to this
        // dialog.
        boolean downloading = PluginDownloadManager.getInstance().isPendingDownload("cn.qihoo.browser.reader");
        PluginDownloadManager.getInstance().setListener(this);
        if (!downloading) {
            startDownload(mContext, "cn.qihoo.browser.reader", this, this);
        }
        if (ThemeManager.getInstance().isNightMode()) {
            BaseDialog.insertNightMask(context, getWindow().getDecorView());
        } else {
            BaseDialog.removeNightMask(context, getWindow().getDecorView());
        }
    }

    /**
     * Cancels any existing task first, so each call starts one fresh download. With cached update
     * info the download starts at once. Otherwise the info is pulled, and updateListener starts
     * the download when it arrives.
     */
    public static void startDownload(Context context, String pkgName, DownloadStatusListener downloadListener, UpdateListener updateListener) {
        cancelDownloading(context, pkgName);
        PluginUpdateInfo updateInfo = PluginUpdateConfig.getInstance().getPluginUpdateInfo(pkgName);
        if (updateInfo != null) {
            PluginDownloadManager.getInstance().setListener(downloadListener);
            PluginDownloadManager.getInstance().manualDownload(pkgName);
            CrashLogger.error("kcc", "prepareDownloadPlugin " + "手动下载apk ..............................");
            FileLog.appendLog("prepareDownloadPlugin 手动下载apk", null);
        } else {
            CrashLogger.error("kcc", "pull plugin update info......"+" after do download.....");
            FileLog.appendLog("pull plugin update info......"+" after do download.....", null);
            PluginUpdateConfig.getInstance().pullUpdateInfo(pkgName, updateListener);
        }
    }

    /**
     * 删除正在下载的插件任务并重置其下载状态
     */
    private static void cancelDownloading(Context context, String pkgName) {
        long id = PluginDownloadManager.getInstance().getDownloadTaskId(pkgName);
        // -1 means no task is recorded, so nothing is removed.
        if (id != -1) {
            CrashLogger.error("kcc", "deleteDownloading  status=" + PluginDownloadManager.getInstance().getDownloadStatus(pkgName));
            int removeDownloadsCount = DownloadManager.getInstance().removeDownloads(new long[]{id});
            // Status 0 is written after removal, so later isDownloading checks see no task.
            PluginDownloadManager.getInstance().setDownloadStatus(pkgName, 0);
            CrashLogger.error("kcc", "通过id删除正在下载的文件.........id=" + removeDownloadsCount);
        }
    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    //CHECKSTYLE:OFF
    private void initViews() {
        setContentView(R.layout.view_loading_dialog);

        //CHECKSTYLE:ON
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mLoadingView = findViewById(R.id.loading);
        mFailedView = findViewById(R.id.failed);

        View loadingFrame = findViewById(R.id.loading_content);

        RotateProgress rotateProgress = (RotateProgress) findViewById(R.id.rotate_progress);
        rotateProgress.startRotationWithDelay(20);

        ImageView rotateIcon = (ImageView) findViewById(R.id.rotateIcon);
        rotateIcon.setBackgroundResource(0);
        mProgressText = (TextView) findViewById(R.id.progress);
        mHintView = (TextView) findViewById(R.id.cancel_hint);

        mHintView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mHintView.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.retry).setOnClickListener(this);

        boolean isNight = ThemeManager.getInstance().isNightMode();

        // The ternaries inside always pick the night variant, since this branch runs only at
        // night. Day styling comes from the layout.
        if (isNight) {
            loadingFrame.setBackgroundResource(isNight ? R.drawable.dialog_background_night
                    : R.drawable.dialog_background);
            rotateProgress.setImageResource(isNight ? R.drawable.rotate_icon_night
                    : R.drawable.rotate_icon);

            int hintTextColorId = isNight ? R.color.loading_dialog_text_color_night
                    : R.color.loading_dialog_text_color;
            int hintTextColor = mContext.getResources().getColor(hintTextColorId);

            mProgressText.setTextColor(hintTextColor);
            mHintView.setTextColor(hintTextColor);

            TextView loadingHint1 = (TextView) findViewById(R.id.loading_hint1);
            TextView loadingHint2 = (TextView) findViewById(R.id.loading_hint2);
            loadingHint1.setTextColor(hintTextColor);
            loadingHint2.setTextColor(hintTextColor);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm: {
                showProgressView();
                startDownload(mContext, "cn.qihoo.browser.reader", this, this);
                break;
            }
            case R.id.retry: {
                dismiss();
                break;
            }
            case R.id.cancel_hint: {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
                break;
            }
        }
    }

    @Override
    public void dismiss() {
        // Clears the listener and the pending message after closing, so no late callback or 50 ms
        // message reaches a closed dialog.
        super.dismiss();
        cleanup();
    }

    private void cleanup() {
        setCallback(null);
        PluginDownloadManager.getInstance().setListener((DownloadStatusListener)null);
        mHandler.removeMessages(0);
    }

    /**
     * With no APK path after a finished or failed download, the failure view is shown. Otherwise
     * the callback launches the reader.
     */
    private void refreshStatus() {
        if(BrowserPluginManager.getPluginApkPath(mContext, "cn.qihoo.browser.reader") == null) {
            mLoadingView.setVisibility(View.GONE);
            mFailedView.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.VISIBLE);
        } else{
            if(mCallback != null){
                mCallback.onConfirm();
            }
        }
    }

    private void showProgressView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mFailedView.setVisibility(View.GONE);
        mHintView.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadProgress(String id, long total, long current, int status) {
        // Status 8 is logged with a stack trace, and only the reader id affects the view.
        if( status == 8){
            CrashLogger.error("kcc", "onDownloadUpdate:" + current + "  name-->" + id, new Exception());
        }else{
            CrashLogger.info("kcc", "onDownloadUpdate:" + current + "  name-->" + id);
        }
        if ("cn.qihoo.browser.reader".equals(id)) {
            if (status == 5) {
                refreshStatus();
            } else if (status == 3) {
                // Status 3 is rewritten to 4 before the view refreshes.
                PluginDownloadManager.getInstance().setDownloadStatus(id, 4);
                refreshStatus();
            } else if (status == 1) {
                CrashLogger.error("kcc", "StartPluginHelper ## onDownloadUpdate download progress" + " total=" + total + "; current=" + current);
                if (total > 0) {
                    showProgressView();
                    // Multiplies before dividing: current 512 and total 2048 give 25%. The total >
                    // 0 check avoids division by zero.
                    int percent = (int) (current * 100 / total);
                    mProgressText.setText(percent + "%");
                }
            }
        }
    }

    @Override
    public void onDownloadStatus(String id, int status) {
        CrashLogger.info("kcc", "onDownloadSuccess: statue" + status + "  name-->" + id);
        if ("cn.qihoo.browser.reader".equals(id)) {
            if (status == 2) {
                // Delays the launch by 50 ms. Dismiss removes message 0, so a closed dialog never
                // launches.
                mHandler.sendEmptyMessageDelayed(0, 50);
            } else if (status == 3) {
                refreshStatus();
            }
        }
    }

    @Override
    public void onPullUpdateStatus(String pluginId, boolean success) {
        if (success && !TextUtils.isEmpty(pluginId)) {
            PluginDownloadManager.getInstance().setListener(this);
            PluginDownloadManager.getInstance().manualDownload(pluginId);
        } else {
            PluginDownloadManager.getInstance().setDownloadStatus(pluginId, 3);
            refreshStatus();
        }
    }
}
