/*
 * Runs a camera barcode scanner screen and routes each decoded result to the screen or action it
 * calls for. The constructor builds listener objects around this activity, onCreate registers them
 * with the scan view, the decoder singleton and the toolbar, and the static accessors at the end
 * give code outside the class access to private state. startScanning sets the flash and the decode
 * mode, starts preview frames and queues a MSG_CLOSE message on the shared handler 60 seconds
 * later; pause, destroy and the Wi-Fi dialog clear or requeue that message. Results from camera
 * frames and from an album image chosen in onActivityResult both reach handleScanResult, which
 * sends them to a vCard screen, a text screen, the browser, a Wi-Fi dialog or a device-bind
 * request. Back starts a fold animation, and touch and key events are swallowed while it runs.
 */
package com.qihoo.browser.activity;

import android.content.pm.ActivityInfo;
import com.google.zxing.client.result.WifiParsedResult;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qihoo.browser.R;
import com.qihoo.browser.view.BarcodeScanView;
import com.qihoo.browser.view.DefaultScanCursorView;
import com.qihoo.browser.view.UnfoldableView;
import com.qihoo.volley.net.NetClient;
import com.qihoo360.barcode.libs.BarcodeInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.DecodeCallback;
import unnamed.BarcodeDecoder;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.ProgressDialog;
import unnamed.WifiQrParser;
import unnamed.Md5Util2;
import unnamed.UrlPatterns;
import unnamed.SystemInfo;
import unnamed.ScanErrorListener;
import unnamed.ScanSuccessListener;
import unnamed.ScanCameraManager;
import unnamed.FoldFinishCallback;
import unnamed.ScanUnfoldCallback;
import unnamed.FoldState;
import unnamed.CrashLogger;
import unnamed.StatusBarUtil;
import unnamed.AppGlobals;
import unnamed.BarcodeResultHandler;
import unnamed.ScanPreviewCallback;
import unnamed.ScanToolbarClickListener;
import unnamed.BarcodeSaveListener;
import unnamed.WifiConnectConfirmListener;
import unnamed.BarcodeResultCallback;
import unnamed.BarcodeScanErrorListener;
import unnamed.FoldFinishListener;
import unnamed.ScanPreparedListener;
import unnamed.ScanUnfoldListener;
import unnamed.ScanModeCheckListener;
import unnamed.FlashToggleListener;

public class BarcodeScanActivity extends BaseActivity
{
    private static final String LOG_TAG = "BarcodeScanActivity";
    /**
     * What the handler receives 60 seconds after scanning starts or the Wi-Fi dialog opens; every
     * sender removes pending copies first, so at most one is queued at a time.
     */
    private static final int MSG_CLOSE = 4;
    /**
     * Static, so it is shared by every instance of this screen: onResume sets it true and onPause
     * sets it false, so it reflects whichever instance changed state last.
     */
    public static boolean scanActive = true;
    private TextView titleView;
    private TextView actionView;
    private BarcodeScanView scanView;
    private DefaultScanCursorView scanCursorView;
    private ScanCameraManager scanConfig;
    private RadioGroup modeGroup;
    private ToggleButton flashToggle;
    private View modeBar;
    /**
     * True when the starting intent, or the latest one passed to onNewIntent, carries the launcher
     * category. It sets the new-tab flag for opened URLs and decides whether closing goes to the
     * home screen first.
     */
    private boolean launchedFromLauncher;
    private UnfoldableView unfoldView;
    /**
     * Held only for the static getDialog and setDialog accessors; nothing else in this class reads
     * or writes it.
     */
    private Dialog dialog;
    /**
     * Decoder singleton. onCreate gives it scanListener as its callback, and onDestroy releases
     * it.
     */
    private BarcodeDecoder scanManager;

    public BarcodeScanActivity()
    {
        // Each listener takes this activity so it can reach private members through the static
        // accessors. All of them are built here, before onCreate registers them.
        this.scanManager = null;
        this.handler = new BarcodeResultHandler(this);
        this.scanListener = new BarcodeResultCallback(this);
        this.previewCallback = new ScanPreviewCallback(this);
        this.errorListener = new BarcodeScanErrorListener(this);
        this.foldProgressListener = new FoldFinishListener(this);
        this.preparedListener = new ScanPreparedListener(this);
        this.unfoldProgressListener = new ScanUnfoldListener(this);
        this.modeChangeListener = new ScanModeCheckListener(this);
        this.flashChangeListener = new FlashToggleListener(this);
        this.clickListener = new ScanToolbarClickListener(this);
        this.resultDialog = null;
    }

    private Handler handler;
    private DecodeCallback scanListener;
    private final Camera.PreviewCallback previewCallback;
    private ScanErrorListener errorListener;
    private FoldFinishCallback foldProgressListener;
    private ScanSuccessListener preparedListener;
    private ScanUnfoldCallback unfoldProgressListener;
    private RadioGroup.OnCheckedChangeListener modeChangeListener;
    private CompoundButton.OnCheckedChangeListener flashChangeListener;
    private View.OnClickListener clickListener;
    /**
     * Created on the first album decode and reused after that. It is shown while a picked image is
     * being decoded.
     */
    private ProgressDialog loadingDialog;
    /**
     * Wi-Fi confirmation dialog. showWifiDialog builds a new one only when none is showing, and
     * onDestroy dismisses it and clears the field.
     */
    private BaseDialog resultDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CrashLogger.debug(LOG_TAG, this.getTaskId() + "");
        // The view is inflated before setContentView so that, on KitKat and later where the status
        // bar is made translucent, fitsSystemWindows can pad the layout below the bar.
        View view = this.getLayoutInflater().inflate(R.layout.activity_barcode_scan,  null);
        if(StatusBarUtil.isKitKatOrLater()){
            StatusBarUtil.setStatusBarTranslucent(this, true);
            if(view != null){
                view.setFitsSystemWindows(true);
            }
        }
        this.setContentView(view);
        setLaunchedFromLauncher(getIntent());
        this.scanConfig = ScanCameraManager.getInstance();
        this.scanManager = BarcodeDecoder.getInstance(AppGlobals.appContext);
        // Decoded results from camera frames and from album images both come back through
        // scanListener.
        this.scanManager.setCallback(scanListener);
        scanCursorView = (DefaultScanCursorView) findViewById(R.id.default_cursor_view);
        this.scanView = (BarcodeScanView) this.findViewById(R.id.barcodescanview);
        this.scanView.setScanCursorView(scanCursorView);
        this.scanView.setOnErrorListener(errorListener);
        this.scanView.setOnPreparedListener(preparedListener);
        this.titleView = (TextView) this.findViewById(R.id.titlebar_title);
        this.titleView.setText(R.string.barcode_scan_title_qrcode);
        this.titleView.setTextColor(getResources().getColor(R.color.page_three_color));
        View backView = this.findViewById(R.id.titlebar_back_ll);
        backView.setBackgroundResource(R.drawable.barcode_scan_back_view_bg);
        backView.setOnClickListener(this.clickListener);
        // The title-bar mask is hidden on this screen.
        findViewById(R.id.title_bar_mask).setVisibility(View.GONE);
        this.actionView = (TextView) this.findViewById(R.id.titlebar_action_tv);
        this.actionView.setText(R.string.barcode_scan_album_selection);
        this.actionView.setVisibility(View.VISIBLE);
        this.actionView.setOnClickListener(this.clickListener);
        this.actionView.setTextColor(this.getResources().getColorStateList(R.color.item_title_color_selector));
        this.modeBar = this.findViewById(R.id.barcode_mode_bar);
        this.modeBar.setBackgroundResource(R.drawable.barcode_scan_mode_bar_bg);
        this.modeGroup = (RadioGroup) this.findViewById(R.id.barcode_mode_radiogroup);
        this.modeGroup.setBackgroundResource(R.drawable.barcode_scan_mode_bar_bg);
        this.modeGroup.setOnCheckedChangeListener(this.modeChangeListener);
        // The check listener is attached one line earlier, so this call runs modeChangeListener
        // with the auto-mode id.
        this.modeGroup.check(R.id.auto_mode);
        this.flashToggle = (ToggleButton) this.findViewById(R.id.barcode_mode_flash_toggle);
        // Stays hidden until startScanning finds that the camera supports flash; onBackPressed
        // hides it again.
        this.flashToggle.setVisibility(View.GONE);
        this.unfoldView = (UnfoldableView) this.findViewById(R.id.barcode_unfold_view);
        this.unfoldView.setFoldImages(R.drawable.barcode_scan_fold_images_2, R.drawable.barcode_scan_fold_images);
        this.unfoldView.setUnfoldImages(R.drawable.barcode_scan_unfold_images_2, R.drawable.barcode_scan_unfold_images);
        // These views also get the shared click listener, in addition to the check-change
        // listeners set above.
        this.findViewById(R.id.barcode_mode_flash_toggle).setOnClickListener(this.clickListener);
        this.findViewById(R.id.auto_mode).setOnClickListener(this.clickListener);
        this.findViewById(R.id.sencod_generation_mode).setOnClickListener(this.clickListener);
    }

    @Override
    protected boolean isStatusBarTintDisabled() {
        return true;
    }

    @Override
    public void onOrientationChange(){
        // Every orientation change reported by the base class is answered by forcing portrait
        // again.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Sets the flash and decode type before starting preview frames, so the first frames are
     * decoded with the chosen mode. The flash follows the toggle's current check state, so a
     * toggle left on from an earlier run turns the light on again. Other code reaches this through
     * invokeStartScanning.
     */
    private void startScanning() {
        if (this.scanConfig.isFlashSupported()) {
            CrashLogger.debug(LOG_TAG, "configFlashLight");
            flashToggle.setVisibility(View.VISIBLE);
            flashToggle.setOnCheckedChangeListener(this.flashChangeListener);
            scanConfig.setFlashOn(this.flashToggle.isChecked());
        }

        applyDecoderType(this.modeGroup.getCheckedRadioButtonId());

        scanView.startScan(previewCallback);
        // Removing the pending message before sending one restarts the 60-second countdown instead
        // of queueing a second message.
        handler.removeMessages(MSG_CLOSE);
        handler.sendEmptyMessageDelayed(MSG_CLOSE, 60*1000);

        CrashLogger.debug(LOG_TAG, "startScanning");
    }

    /**
     * Maps the checked radio button to a decode type and gives the same value to both the decoder
     * and the view: auto mode gives 2 and second-generation mode gives 1. Any other id leaves both
     * unchanged.
     */
    private void applyDecoderType(int checkedId){
        switch (checkedId){
            case R.id.auto_mode:
                scanManager.setDecodeType(2);
                scanView.setDecoderType(2);
                break;
            case R.id.sencod_generation_mode:
                scanManager.setDecodeType(1);
                scanView.setDecoderType(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int reuqestCode, int resultCode, Intent data) {
        super.onActivityResult(reuqestCode, resultCode, data);
        if (reuqestCode == 0) {
            if(resultCode == Activity.RESULT_OK && data != null){
                // Turns off the view's automatic prepare before the picked image is decoded.
                scanView.setAutoPrepareMode(false);
                Uri uri = data.getData();
                scanManager.decodeUri(uri);
                if(loadingDialog == null){
                    loadingDialog = new ProgressDialog(this);
                    // The dialog's OK button is hidden, leaving only the loading message.
                    loadingDialog.findViewById(R.id.my_dialog_ok).setVisibility(View.GONE);
                    loadingDialog.setMessageText(R.string.barcode_scan_loading);
                }
                loadingDialog.show();
            }

        } else if(reuqestCode == 3){
            if(resultCode == Activity.RESULT_OK){
                finish();
            }
        } else if (reuqestCode == 2) {
            if(resultCode == Activity.RESULT_OK){
                finish();
            }
        }else if(reuqestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        if(resultDialog != null){
            resultDialog.dismiss();
            resultDialog = null;
        }
        handler.removeMessages(MSG_CLOSE);
        scanManager.release();
        unfoldView.release();
        scanView.setOnErrorListener(null);
        scanView.setOnPreparedListener(null);
        scanCursorView.release();

    }

    /**
     * The checks run in a fixed order, and the first match wins: vCard, then one-dimensional
     * barcode, then the bind-URL prefix, then any URL, then text starting with WIFI:, and
     * otherwise the plain text screen. A WIFI: string is shown as a Wi-Fi dialog only if the URL
     * pattern does not match it first.
     */
    private void handleScanResult(int decoderType, BarcodeInfo bf) {
        CrashLogger.debug(LOG_TAG, bf.getText());
        Intent intent;
        if (bf.isVcard()) {
            intent = new Intent(this, VcardScanResultActivity.class);
            intent.putExtra("com.qihoo.browser.activity.VcardScanResultActivity.barcodeinfo", bf);
            this.startActivityForResult(intent, 1);
        } else if (bf.isBarcode()) {
            if (UrlPatterns.URL_PATTERN.matcher(bf.getText().trim()).matches()) {
                openBrowserShortcut(bf, launchedFromLauncher);
            } else {
                intent = new Intent(this, BarCodeScanResultActivity.class);
                intent.putExtra("com.qihoo.browser.activity.BarCodeScanResultActivity.text", bf.getText());
                this.startActivity(intent);
                finish();
            }
        } else if (!TextUtils.isEmpty(bf.getText()) && bf.getText().trim().startsWith("http://api.browser.example/bind/create")) {
            String bindUrl = bf.getText().trim();
            // The test path is used only when both the test-server setting and debug mode are on.
            boolean oldTest = AppGlobals.getSharedManager().isTestServerEnabled() && SystemInfo.debugMode;
            Map req_header_new = new HashMap();
            // This Host header is sent only on the test path, where the URL's host has been
            // replaced.
            req_header_new.put("Host", "api.browser.example");
            String mid = "";
            String pc_name = "";

            // Send the bind request to the test server instead
            if(oldTest){
                bindUrl = bindUrl.replace("http://api.browser.example/bind/create", "http://203.0.113.47/bind/create");
            }

            // Reads mid and pc_name from the query after the first '?'. A later duplicate
            // overwrites an earlier one. For example, ?mid=42&pc_name=My%20PC gives mid 42 and
            // pc_name My PC.
            int paramsStart = bindUrl.indexOf("?");
            if(paramsStart >= 0 && bindUrl.length() > paramsStart + 1){
                String paramsStr = bindUrl.substring(paramsStart + 1);
                String[] params = paramsStr.split("&");
                if(params != null){
                    for(String param : params){
                        if(TextUtils.isEmpty(param)){
                            continue;
                        }
                        if(param.startsWith("mid=")){
                            int start = param.indexOf("=");
                            // A bare "mid=" has length 4, which is not greater than 4, so mid
                            // stays empty.
                            if(param.length() > start + 1){
                                mid = param.substring(start + 1);
                            }
                        }else if(param.startsWith("pc_name=")){
                            int start = param.indexOf("=");
                            if(param.length() > start + 1){
                                String encodeName = param.substring(start + 1);

                                try {
                                    // If decoding fails, pc_name keeps its earlier value, which is
                                    // empty unless an earlier pc_name parameter set it.
                                    pc_name = URLDecoder.decode(encodeName, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            // Starts the query with '?' when the scanned URL had none; otherwise the new
            // parameters follow the existing ones with '&'.
            bindUrl += ((paramsStart < 0 ? "?" : "&") + "wid=" + SystemInfo.verifyId);
            bindUrl += ("&phone_name=" + URLEncoder.encode(Build.MODEL));
            bindUrl += ("&phone_os=Android");
            // Seconds since the epoch. This single reading is used for both the t parameter and
            // the checksum, so the two always agree.
            long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
            bindUrl += ("&t=" + timestamp);

            // The checksum is the lowercase MD5 of mid, the verify id, the timestamp and a fixed
            // suffix, joined in that order.
            String checksum = mid + SystemInfo.verifyId + timestamp;

            checksum += "YOUR_CHECKSUM_SALT";
            checksum = Md5Util2.md5Lowercase(checksum);
            bindUrl += ("&checksum=" + checksum);

            if(oldTest){
                // The response goes to BarcodeSaveListener with the parsed mid and pc_name. On the
                // non-test path no extra headers are sent.
                NetClient.getInstance().executeGetRequest(bindUrl, req_header_new, new BarcodeSaveListener(this, mid, pc_name));
            }else{
                NetClient.getInstance().executeGetRequest(bindUrl, null, new BarcodeSaveListener(this, mid, pc_name));
            }

            // Closes the scanner right after sending, without waiting for the response.
            finish();
        } else if (UrlPatterns.URL_PATTERN.matcher(bf.getText().trim()).matches()) {
            openBrowserShortcut(bf, launchedFromLauncher);
        }else if ( bf.getText().startsWith("WIFI:") ){//Wifi连接
            showWifiResult(bf.getText());
        }else{
            intent = new Intent(this, TextScanResultActivity.class);
            intent.putExtra("com.qihoo.browser.activity.TextScanResultActivity.text", bf.getText());
            startActivityForResult(intent, 2);
        }
    }

    /**
     * If the parser returns null, no dialog is shown and the scanner stays as it is.
     */
    private void showWifiResult(String result)
    {
        WifiParsedResult config = parseWifiInfo(result);
        if(config != null) showWifiDialog(config);
    }

    private void showWifiDialog(WifiParsedResult config)
    {
        // A second Wi-Fi result that arrives while the dialog is showing is ignored. Each new
        // dialog restarts the 60-second close countdown.
        if( resultDialog == null || !resultDialog.isShowing() ){
            resultDialog = new BaseDialog(this);
            resultDialog.setTitle(R.string.str_wifi_dialog_title);
            StringBuffer sb = new StringBuffer();
            sb.append(this.getString(R.string.str_wifi_dialog_msg)).append(config.getSsid());
            resultDialog.setMessage(sb.toString());
            resultDialog.setPositiveButton(R.string.str_wifi_dialog_confirm, new WifiConnectConfirmListener(this,config));
            resultDialog.setNegativeButtonDismiss(R.string.str_wifi_dialog_cancel);
            resultDialog.show();
            handler.removeMessages(MSG_CLOSE);
            handler.sendEmptyMessageDelayed(MSG_CLOSE, 60*1000);
        }
    }

    private WifiParsedResult parseWifiInfo(String result)
    {
        return WifiQrParser.parseWifiUri(result);
    }

    private void openBrowserShortcut(BarcodeInfo bf, boolean createNewTab) {
        String url = bf.getText().trim();
        if(TextUtils.isEmpty(android.net.Uri.parse(url).getScheme()))
            url = "http://" + url;
        Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
        intent.putExtra("create_new_tab", createNewTab);
        intent.putExtra("link_from", 4);
        startActivity(intent);
        finish();
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int toastId, String skinPkg) {
        super.onThemeModeChanged(nightMode, toastId, skinPkg);
        View mask = ((FrameLayout)getWindow().getDecorView()).findViewById(R.id.common_activity_mask);
        if(nightMode && mask == null){
           FrameLayout mask_root = new FrameLayout(this);
           mask_root.setBackgroundResource(R.drawable.common_mask_bg);
           mask_root.setId(R.id.common_activity_mask);
           ((FrameLayout)getWindow().getDecorView()).addView(mask_root);
        }
    }

    /**
     * true starts the fold animation with foldProgressListener attached. false closes the screen,
     * first going to the home screen if it was opened from the launcher.
     */
    public void handleFoldState(boolean isFolding){
        if(isFolding){
            unfoldView.setOnFoldProgressListener(foldProgressListener);
            unfoldView.startFold();
        }else{
            if(launchedFromLauncher){
                goHome();
            }
            finish();
        }

    }

    /**
     * Starts the system home screen with a MAIN action and the HOME category.
     */
    private void goHome(){
        Intent mHomeIntent = new Intent();
        mHomeIntent.setAction(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(mHomeIntent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch input is consumed and dropped while the view is folding or unfolding.
        if (this.unfoldView.getState() == FoldState.ISFOLDING
                || this.unfoldView.getState() == FoldState.ISUNFOLDING) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The camera key is always consumed. Every other key is dropped only while a fold or
        // unfold is running.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_CAMERA || (this.unfoldView.getState() == FoldState.ISFOLDING
                || this.unfoldView.getState() == FoldState.ISUNFOLDING)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        CrashLogger.debug(LOG_TAG, "onResume");
        super.onResume();
        // Resets the shared static flag to true for this instance before the view is prepared.
        scanActive = true;
        if(scanView.canPrepare()){
            scanView.prepare();
        }
        actionView.setEnabled(true);
    }

    @Override
    public void onPause() {
        CrashLogger.debug(LOG_TAG, "onPause");
        super.onPause();
        // Clearing the unfold listener and the pending close message means neither one fires while
        // this screen is paused; startScanning queues the message again.
        scanActive = false;
        scanView.pause();
        unfoldView.setOnUnfoldProgressListener(null);
        handler.removeMessages(MSG_CLOSE);
    }

    @Override
    public void onStop() {
        CrashLogger.debug(LOG_TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        flashToggle.setVisibility(View.GONE);
        handleFoldState(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CrashLogger.debug(LOG_TAG, "onNewIntent");
        setLaunchedFromLauncher(intent);
    }

    private void setLaunchedFromLauncher(Intent intent){
        // A null intent, or one with no categories, counts as not launched from the launcher.
        launchedFromLauncher = (intent != null && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Static bridges that give code outside this class access to a given activity's private fields
     * and methods.
     */
    public static Handler getHandler(BarcodeScanActivity activity) { return activity.handler; }
    public static ProgressDialog getLoadingDialog(BarcodeScanActivity activity) { return activity.loadingDialog; }
    public static BarcodeScanView getScanView(BarcodeScanActivity activity) { return activity.scanView; }
    public static ScanCameraManager getScanConfig(BarcodeScanActivity activity) { return activity.scanConfig; }
    public static UnfoldableView getUnfoldView(BarcodeScanActivity activity) { return activity.unfoldView; }
    public static ScanUnfoldCallback getUnfoldProgressListener(BarcodeScanActivity activity) { return activity.unfoldProgressListener; }
    public static Dialog getDialog(BarcodeScanActivity activity) { return activity.dialog; }
    public static void setDialog(BarcodeScanActivity activity, Dialog dialog) { activity.dialog = dialog; }
    public static boolean isLaunchedFromLauncher(BarcodeScanActivity activity) { return activity.launchedFromLauncher; }
    public static void invokeStartScanning(BarcodeScanActivity activity) { activity.startScanning(); }
    public static void invokeApplyDecoderType(BarcodeScanActivity activity, int checkedId) { activity.applyDecoderType(checkedId); }
    public static void invokeHandleScanResult(BarcodeScanActivity activity, int type, BarcodeInfo info) { activity.handleScanResult(type, info); }
    public static void invokeGoHome(BarcodeScanActivity activity) { activity.goHome(); }
}
