/*
 * A full-screen player activity that reads a serialized PlayInfo from the launch extras and feeds
 * a PlayerVideoView one of three sources: a URL list for live content, a direct play URL, or a
 * page URL. onCreate finds the views, attaches player and button listeners, registers a receiver
 * for connectivity, screen and custom actions, and then handles the intent. On a mobile network a
 * dialog holds playback back, and the listener passed to it continues the pending action. The
 * static get, set and call helpers let the listener and handler classes built with this activity
 * reach its private fields and methods. exitState is shared by finish, sendExitBroadcast and
 * exitWithState to report how playback ended.
 */
package com.qihoo.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ThreadedDownloadTask;
import unnamed.SoDownloadManager;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.PlayerLauncher;
import unnamed.DebugLog;
import unnamed.NetworkStateUtils;
import unnamed.PlayerVideoView;
import unnamed.PlaybackListener;
import unnamed.FreeFlowManager;
import unnamed.NetworkState;
import unnamed.DownloadToastListener;
import unnamed.BufferingUpdateListener;
import unnamed.BufferingProgressListener;
import unnamed.PlayerSeekCompleteListener;
import unnamed.VideoInfoListener;
import unnamed.QualityMenuClickListener;
import unnamed.DownloadTaskClickListener;
import unnamed.ResumeDialogClickListener;
import unnamed.IndexedDialogClickListener;
import unnamed.ResetFlagRunnable;
import unnamed.PlayerActivityHandler;
import unnamed.PlayerCancelListener;
import unnamed.ChainedDialogClickListener;
import unnamed.PlayerExitDialogListener;
import unnamed.PlayerBroadcastReceiver;
import unnamed.PlaybackCompletionListener;
import unnamed.PlayerPreparedListener;
import unnamed.PlayerErrorListener;
import unnamed.VideoKeyEncoder;
import unnamed.PlayInfo;
import unnamed.QualityGroup;
import unnamed.QualityItem;
import unnamed.PlayStatus;

@TargetApi(14 /*Build.VERSION_CODES.ICE_CREAM_SANDWICH*/)
@SuppressLint("ResourceAsColor")
public class QihooPlayerActivity extends Activity implements PlaybackListener {
    private ViewGroup playerLayout = null;// 视频播放窗口
    private PlayerVideoView videoView;
    private PlayInfo playInfo = null;
    private PlayerView controllerView = null;
    private final String className = getClass().getName();
    /**
     * Written and read only through the static setMediaSource and getMediaSource helpers.
     */
    private NetworkState mediaSource;
    private boolean isPausedByNetwork = false;

	/**
	 * Created with this activity; this class posts messages 2, 3 and 4 to it, and 3 is the message
	 * used for delayed exit.
	 */
	private Handler mHandler = new PlayerActivityHandler(this);

    private int playState;
    /**  当前画质的url */
    private String currentUrl;
    /**
     * Updated from outside through setLastPosition; together with loadingCount it decides whether
     * state 4 is reported in onDestroy and onSourceChanged, and onSourceChanged copies it into
     * playInfo's duration.
     */
    private int lastPosition;

    /**
     * Keys are the values passed to switchQuality; the mapped values are shown on the sharpness
     * button and compared against currentQuality.
     */
    private final Map<String, String> qualityMap = new HashMap<String, String>();
    private String currentQuality;
    private Button sharpnessButton;
    public String videoId;
    public ThreadedDownloadTask listener = null;
    public Map header = new HashMap();
    private Button superButton;
    private Button highButton;
    private Button normalButton;
    private Button qualityButton;
    private AlertDialog networkDialog;
    /**
     * Changed only through incrementLoadingCount and decrementLoadingCount, and reset to 0 after
     * state 4 is reported.
     */
    private int loadingCount;
    private Button downloadButton;
	private IntentFilter intentFilter;
	/**
	 * Registered in initViews and unregistered in onDestroy only when intentFilter is non-null, so
	 * the two calls stay paired.
	 */
	private BroadcastReceiver screenReceiver = new PlayerBroadcastReceiver(this);
    /**
     * 用于进度条的显示
     */
    private ProgressBar progressBar;
    /**  是否为分集 */
    private boolean multiBuylActionId = false;
    /**
     * Defaults to 0 and exitWithState sets it to 2; finish uses it as the result code, and
     * sendExitBroadcast puts it in the play_state extra.
     */
    private int exitState = 0;
    /**
     * Holds the quality that was active before the last onSourceChanged, and handleLoadFailure
     * falls back to it.
     */
    private QualityItem backupQuality;
    private String videoUrl;

    /**
     * Each static setter in this group stores its argument in the activity's private field and
     * returns that same value, so a caller can assign and use the value in one expression.
     */
    public static Button setQualityButton(QihooPlayerActivity activity, Button button) {
        activity.qualityButton = button;
        return button;
    }

    public static NetworkState setMediaSource(QihooPlayerActivity activity, NetworkState state) {
        activity.mediaSource = state;
        return state;
    }

    public static QualityItem setBackupQuality(QihooPlayerActivity activity, QualityItem quality) {
        activity.backupQuality = quality;
        return quality;
    }

    public static String setCurrentUrl(QihooPlayerActivity activity, String url) {
        activity.currentUrl = url;
        return url;
    }

    public static void callExitWithState(QihooPlayerActivity activity) {
        activity.exitWithState();
    }

    public static void callOnPlayStateChangedEmpty(QihooPlayerActivity activity, int state) {
        activity.onPlayStateChangedEmpty(state);
    }

    public static void callScheduleExitDelayed(QihooPlayerActivity activity, long millis) {
        activity.scheduleExitDelayed(millis);
    }

    public static void callShowNetworkDialog(QihooPlayerActivity activity, DialogInterface.OnClickListener listener) {
        activity.showNetworkDialog(listener);
    }

    public static void callPlayFromInfo(QihooPlayerActivity activity, PlayInfo info) {
        activity.playFromInfo(info);
    }

    public static boolean setPausedByNetwork(QihooPlayerActivity activity, boolean paused) {
        activity.isPausedByNetwork = paused;
        return paused;
    }

    public static int callFindNextQualityIndex(QihooPlayerActivity activity, int current) {
        return activity.findNextQualityIndex(current);
    }

    public static Button setSuperButton(QihooPlayerActivity activity, Button button) {
        activity.superButton = button;
        return button;
    }

    public static NetworkState getMediaSource(QihooPlayerActivity activity) {
        return activity.mediaSource;
    }

    public static String setCurrentQuality(QihooPlayerActivity activity, String quality) {
        activity.currentQuality = quality;
        return quality;
    }

    public static boolean setMultiBuylActionId(QihooPlayerActivity activity, boolean value) {
        activity.multiBuylActionId = value;
        return value;
    }

    public static int setExitState(QihooPlayerActivity activity, int state) {
        activity.exitState = state;
        return state;
    }

    public static Button setHighButton(QihooPlayerActivity activity, Button button) {
        activity.highButton = button;
        return button;
    }

    public static PlayerVideoView getVideoView(QihooPlayerActivity activity) {
        return activity.videoView;
    }

    public static void callApplyTitleFromJsonText(QihooPlayerActivity activity, String text) {
        activity.applyTitleFromJsonText(text);
    }

    public static int setLastPosition(QihooPlayerActivity activity, int position) {
        activity.lastPosition = position;
        return position;
    }

    public static Button setNormalButton(QihooPlayerActivity activity, Button button) {
        activity.normalButton = button;
        return button;
    }

    public static PlayInfo getPlayInfo(QihooPlayerActivity activity) {
        return activity.playInfo;
    }

    public static String setVideoUrl(QihooPlayerActivity activity, String url) {
        activity.videoUrl = url;
        return url;
    }

    public static int setPlayState(QihooPlayerActivity activity, int state) {
        activity.playState = state;
        return state;
    }

    public static void callSwitchQuality(QihooPlayerActivity activity, String quality) {
        activity.switchQuality(quality);
    }

    public static boolean callIsTaskOnTop(QihooPlayerActivity activity) {
        return activity.isTaskOnTopNow();
    }

    public static PlayerView getControllerView(QihooPlayerActivity activity) {
        return activity.controllerView;
    }

    public static void callSendExitBroadcast(QihooPlayerActivity activity) {
        activity.sendExitBroadcast();
    }

    public static Handler getHandler(QihooPlayerActivity activity) {
        return activity.mHandler;
    }

    public static void callRestoreProgress(QihooPlayerActivity activity) {
        activity.restoreProgress();
    }

    public static void callHandleLoadFailure(QihooPlayerActivity activity) {
        activity.handleLoadFailure();
    }

    public static AlertDialog getNetworkDialog(QihooPlayerActivity activity) {
        return activity.networkDialog;
    }

    public static int getLastPosition(QihooPlayerActivity activity) {
        return activity.lastPosition;
    }

    /**
     * Returns the count from before the change; for example, with loadingCount 0 the call returns
     * 0 and leaves the field at 1. decrementLoadingCount works the same way in the other
     * direction.
     */
    public static int incrementLoadingCount(QihooPlayerActivity activity) {
        return activity.loadingCount++;
    }

    public static int decrementLoadingCount(QihooPlayerActivity activity) {
        return activity.loadingCount--;
    }

    public static String getCurrentUrl(QihooPlayerActivity activity) {
        return activity.currentUrl;
    }

    public static String getCurrentQuality(QihooPlayerActivity activity) {
        return activity.currentQuality;
    }

    public static Button getSharpnessButton(QihooPlayerActivity activity) {
        return activity.sharpnessButton;
    }

    public static int getPlayState(QihooPlayerActivity activity) {
        return activity.playState;
    }

    public static Map<String, String> getQualityMap(QihooPlayerActivity activity) {
        return activity.qualityMap;
    }

    public static Button getQualityButton(QihooPlayerActivity activity) {
        return activity.qualityButton;
    }

    public static Button getSuperButton(QihooPlayerActivity activity) {
        return activity.superButton;
    }

    public static Button getHighButton(QihooPlayerActivity activity) {
        return activity.highButton;
    }

    public static Button getNormalButton(QihooPlayerActivity activity) {
        return activity.normalButton;
    }

    public static ProgressBar getProgressBar(QihooPlayerActivity activity) {
        return activity.progressBar;
    }

    public static void callResetPlayback(QihooPlayerActivity activity) {
        activity.resetPlayback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT < 9) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(LayoutIds.activity_player);
        // handleIntent needs the videoView and controllerView that initViews creates, so this
        // order matters. When the player is not supported, nothing is set up and message 3 is
        // posted after 2000 ms, the same message scheduleExitDelayed uses. intentFilter then stays
        // null, so onDestroy skips unregistering the receiver.
        if (PlayerLauncher.isSupported()) {
            initViews();
            bindPlayerListeners();
            registerNetworkListener();
            handleIntent();
        } else {
            Toast.makeText(this, StringIds.cpu_not_support, Toast.LENGTH_LONG).show();
            mHandler.sendEmptyMessageDelayed(3, 2000);
        }
    }

    /**
     * Attaches a DownloadToastListener and starts the download only when the shared
     * SoDownloadManager instance reports that an update is needed for this context.
     */
    private void registerNetworkListener() {
        DownloadToastListener listener = new DownloadToastListener(this);

        if (SoDownloadManager.countDownloading().needsUpdate(this)) {
            SoDownloadManager.countDownloading().setListener(listener);// 监听so的下载情况
            SoDownloadManager.countDownloading().startDownload(this);
        }
    }

    /**
     * Every view that setupPlayer and bindPlayerListeners touch is looked up before setupPlayer is
     * called, because bindPlayerListeners dereferences controllerView, sharpnessButton and
     * downloadButton.
     */
    private void initViews() {
        playerLayout = (ViewGroup) findViewById(ViewIds.player_layout);
        controllerView = (PlayerView) findViewById(ViewIds.player_controller_view);
        controllerView.setPlayViewListener(this);
        sharpnessButton = (Button) findViewById(ViewIds.sharpness);
        progressBar = (ProgressBar) findViewById(ViewIds.progressbar);
        superButton = (Button) findViewById(ViewIds.Super);
        highButton = (Button) findViewById(ViewIds.High);
        normalButton = (Button) findViewById(ViewIds.Normal);

        downloadButton = (Button) findViewById(ViewIds.downloadVideo);
        setupPlayer();
        // Listens for connectivity changes, screen on and off, user present, and two app-specific
        // actions; screenReceiver gets all of them.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("com.qihoo.video.exitplayer");
        intentFilter.addAction("com.qihoo.video.save_history");
        registerReceiver(screenReceiver, intentFilter);
        mHandler.sendEmptyMessageDelayed(2, 200);
    }

    /**
     * Releases any existing player first, then adds the new view at child index 0 so it is drawn
     * beneath the other children of playerLayout, such as the controller.
     */
    private void setupPlayer() {//设置播放器位置
        if (videoView != null) {
            releasePlayer();
        }
        videoView = new PlayerVideoView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        playerLayout.addView(videoView, 0, params);
        bindPlayerListeners();
    }

    private void releasePlayer() {
    	// 如果videoview存在，先从window分离再释放player
    	playerLayout.removeView(videoView);
        videoView.releasePlayer();
        // The field is cleared so that a later setupPlayer creates a fresh view and does not
        // release this one a second time.
        videoView = null;
    }

    /**
     * Acts only when no network dialog is currently showing, and playInfo must be non-null. If
     * playInfo is marked as loading, the flag is cleared and no dialog appears. Otherwise playback
     * is paused, stopped and flagged with set3G before the dialog is shown.
     */
    private void showNetworkDialog(DialogInterface.OnClickListener neverListener) {
        if (networkDialog == null || !networkDialog.isShowing()) {
            if (playInfo.isLoading()) {
            	playInfo.setLoading(false);
            } else {
                if (videoView != null) {
                    videoView.pausePlayer();
                    DebugLog.logInfo("jy", "3G Receiver and stop");
                    videoView.stopPlayback();
                    videoView.set3G(true);
                }                
                showNetworkDialogFor(neverListener);
            }

        }
    }

    /**
     * The message depends on FreeFlowManager. The pause button exits through
     * PlayerExitDialogListener, the continue button wraps continueListener in
     * ChainedDialogClickListener, and cancelling goes to PlayerCancelListener.
     */
    private void showNetworkDialogFor(DialogInterface.OnClickListener continueListener) {
        int resId = StringIds.wifi_invaild;
        if (FreeFlowManager.isFreeFlow(getApplicationContext())) {
            resId = StringIds.wifi_invaild_free;
        }
        networkDialog = new AlertDialog.Builder(this).setTitle(StringIds.net_tips)
                .setMessage(resId)
                .setPositiveButton(StringIds.pause, new PlayerExitDialogListener(this))
                .setNegativeButton(StringIds.continueplay, new ChainedDialogClickListener(this, continueListener))
                .setOnCancelListener(new PlayerCancelListener(this)).show();
        // A touch outside the dialog does not dismiss it, so only its buttons or a cancel can
        // close it.
        networkDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * playInfo's duration holds the saved position, as set by onSourceChanged and switchToEpisode.
     * If that position has reached the video's duration, it resets to 0 for states 1 and 3; for
     * other states it resets only when index + 1 equals the selected quality's size. For example,
     * with duration 60000, saved 60000, state 2, index 4 and size 5, no seek happens; with index 2
     * it seeks to 60000.
     */
    private void restoreProgress() {//恢复播放进度
        int duration = this.videoView.getDuration();//播放时长
        int lastPosition = (int) playInfo.getDuration();//lastposition
        if (duration > 0 && lastPosition >= duration) {
            byte state = playInfo.getState();
            boolean realEpisodeAction = false;
            if (state != 1 && state != 3) {
                QualityGroup group = playInfo.getQualityGroup();
                if (group != null && group.getSelected() != null && playInfo.getIndex() + 1 == group.getSelected().getSize()) {
                    realEpisodeAction = true;
                }
                if (realEpisodeAction) {
                    lastPosition = 0;
                }
            } else {
                lastPosition = 0;
            }
        }
        if (lastPosition > 0) {
            videoView.seekTo(lastPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause happens only when hasPlayingSource finds a source, so an activity that never
        // got a source does not touch the player.
        if (hasPlayingSource() && videoView != null) {
            videoView.pausePlayer();
        }
        if (controllerView != null) {
            controllerView.restoreBrightness();
        }
    }

    /**
     * 判断是否能够播放一个视屏
     * 
     * @return true能够播放；false不能能播放
     */
    public boolean hasPlayableSource() {
        return playInfo != null && !playInfo.isLive();
    }

    /**
     * Requires videoView, controllerView, sharpnessButton and downloadButton to be set. Every
     * listener is a new instance holding this activity, and the controller is switched back to its
     * preparing display each time.
     */
    private void bindPlayerListeners() {//播放器位置设置监听器
        videoView.setMediaController(controllerView);//设置上下 暂停、快进、快退按钮界面等。
        controllerView.showPreparing();
        videoView.setOnCompletetionListener(new PlaybackCompletionListener(this));//播放结束监听器
        videoView.setOnPreparedListener(new PlayerPreparedListener(this));//播放前准备监听器
        videoView.setOnErrorListener(new PlayerErrorListener(this));//播放加载失败
        videoView.setOnPositionChangeListener(new BufferingUpdateListener(this));//播放进度监听器
        videoView.setOnBufferListener(new BufferingProgressListener(this));//播放开始缓冲监听器
        videoView.setOnSeekCompleteListener(new PlayerSeekCompleteListener(this));//拖动完成监听器
        videoView.setOnInfoListener(new VideoInfoListener(this));//播放信息监听器

        sharpnessButton.setOnClickListener(new QualityMenuClickListener(this));//清晰度切换监听器
        downloadButton.setOnClickListener(new DownloadTaskClickListener(this));//缓存监听器

    }

    /**
     * 跟据状态退出Activity
     * 延时后在退出
     *
     * @param millis 毫秒定时器
     */
    private void scheduleExitDelayed(long millis) {
        mHandler.sendEmptyMessageDelayed(3, millis);
    }

    /**
     * Sets exitState to 2 before broadcasting so the broadcast carries 2. Because exitState is
     * then non-zero, finish, reached through onExit, does not broadcast a second time.
     */
    private void exitWithState() {
        exitState = 2;
        sendExitBroadcast();
        onExit();
    }
    private void sendExitBroadcast() {
        Log.e("wcb", "sendBroadcast: " + exitState);
        Intent intent = new Intent();
        intent.setAction("com.qihoo.video.playexit");
        intent.putExtra("play_state", exitState);
        // The play_url extra is an empty string when there is no playInfo, and null when the page
        // URL has no url query parameter.
        intent.putExtra("play_url", playInfo != null ? extractUrlParam(playInfo.getPageUrl()) : "");
        sendBroadcast(intent);
    }

    /**
     * 取出地址中 url 参数的值
     */
    static String extractUrlParam(String vur) {
        String parsedUrl = null;
        if (vur != null) {
            Uri uri = Uri.parse(vur);
            if (uri != null) {
                parsedUrl = uri.getQueryParameter("url");
            }
        }
        return parsedUrl;
    }


    private void resetPlayback() {
    }

    @Override
    protected void onDestroy() {
        // The release is wrapped in a try block so that a failure while releasing the player still
        // lets the receiver, controller and dialog be cleaned up below.
        try {
            if (videoView != null) {
                videoView.releasePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // intentFilter is non-null only after initViews registered screenReceiver. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (intentFilter != null) {
            unregisterReceiver(screenReceiver);
        }

        if (controllerView != null) {
            controllerView.release();
        }
        if (networkDialog != null) {
            networkDialog.dismiss();
        }
        // The same condition and reset as in onSourceChanged; state 4 is passed only when loading
        // was counted and a position had been reached.
        if (this.loadingCount > 0 && this.lastPosition > 0) {
        	onPlayStateChangedEmpty(4);
        	loadingCount = 0;
        }
        super.onDestroy();
    }
    /**
     * A source counts as playing when playInfo exists and at least one of videoUrl, the live flag,
     * the play URL or the key is present.
     */
    private boolean hasPlayingSource() {
        return playInfo != null && (!TextUtils.isEmpty(videoUrl) || playInfo.isLive() ||
                !TextUtils.isEmpty(playInfo.getPlayUrl()) || !TextUtils.isEmpty(playInfo.getKey()));
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasPlayingSource()) {
            // Playback does not start while the keyguard restricts input, so turning the screen on
            // under the lock screen does not resume the video.
            if (!isScreenLocked()) {
                if (videoView != null) {
                    videoView.viewStart();
                }
            }
        }
        if (controllerView != null) {
            controllerView.applyBrightness();
        }
    }

    private boolean isScreenLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * An intent that carries a data URI is rejected as a parameter error. Otherwise a PlayInfo
     * must be stored under the "playInfo" extra, and if it is not, control reaches onExit at the
     * end. Live content needs a non-empty URL list and sets multiBuylActionId, which later
     * controls the mobile-data prompt in switchToEpisode.
     */
    private void handleIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            Toast.makeText(this, StringIds.param_error, Toast.LENGTH_SHORT).show();
            onExit();
        } else {
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                	Serializable info = bundle.getSerializable("playInfo");
                    if (info != null && info instanceof PlayInfo) {
                    	playInfo = (PlayInfo) info;                    
                        ArrayList<String> urlList = playInfo.getUrls();
                        if (playInfo.isLive()) {
                            if (urlList != null && urlList.size() > 0) {
                                multiBuylActionId = true;
                                videoView.setDataSource(urlList);
                            } else {
                                Toast.makeText(this, StringIds.invalid_play_file, Toast.LENGTH_SHORT).show();
                                onExit();
                            }
                        } else if (!TextUtils.isEmpty(playInfo.getPlayUrl())) {
                            videoView.setDataSource(playInfo.getPlayUrl());
                            Log.e("sapphire1", playInfo.getPlayUrl());
                        } else {
                            // With no direct play URL, a mobile network and no loading flag lead
                            // to a prompt whose ResumeDialogClickListener continues the start.
                            // Otherwise the page URL is played, or resetPlayback runs when there
                            // is no page URL.
                            if (NetworkStateUtils.isMobileNetwork(this) && !playInfo.isLoading()) {
                                DialogInterface.OnClickListener listener = new ResumeDialogClickListener(this);
                                showNetworkDialogFor(listener);
                            } else {
                            	if(!TextUtils.isEmpty(playInfo.getPageUrl())){
                            		playFromInfo(playInfo);
                            	}else{
                            		resetPlayback();
                            	}
                            }
                        }
                        // This runs on every branch that found a PlayInfo, including the live case
                        // that has already called onExit.
                        controllerView.setPlayerData(playInfo);
                        return;
                    }
                }
            }
            onExit();
        }
    }

    /**
     * Removing any pending message 4 before posting a new one 10000 ms ahead means repeated calls
     * leave only one pending message.
     */
    private void playFromInfo(PlayInfo playInfo) {
    	mHandler.removeMessages(4);
    	mHandler.sendEmptyMessageDelayed(4, 10000);
		videoView.setDataSource(playInfo.getPageUrl());
	}

	/**
	 * With a quality group, the selected quality is marked failed, the toast depends on whether
	 * any network is available, and the backup quality is selected if it has not failed itself.
	 * For example, if A fails with backup B, B is tried; if B then fails, backupQuality is still
	 * B, but its status is now failed, so no further switch happens. Without a quality group, the
	 * activity exits after 2000 ms.
	 */
	private void handleLoadFailure() {
        String toast = null;
        if (playInfo != null && playInfo.getQualityGroup() != null) {
            QualityGroup group = playInfo.getQualityGroup();
            QualityItem quality = group.getSelected();
            if (quality != null) {
                quality.setStatus(PlayStatus.STATUS_FAILED);
            }
            controllerView.onPlayError();
            if (NetworkStateUtils.isNetworkAvailable(this)) {
                toast = getString(StringIds.video_select_erro, quality != null ? quality.getDisplayName() : "");
            } else {
                toast = getString(StringIds.network_unKnow);
            }
            Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
            if (backupQuality != null && backupQuality.getStatus() != PlayStatus.STATUS_FAILED) {
                group.select(backupQuality);
                resetPlayback();
            }
        } else {
            Toast.makeText(this, StringIds.local_source_not_play, Toast.LENGTH_LONG).show();
            scheduleExitDelayed(2000);
        }
    }

    private void applyTitleFromJsonText(String jsonText) {
        if (jsonText != null) {
            String title;
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                // optString returns an empty string when the key is missing, so a missing title
                // passes this null check and is then stopped by the length test.
                title = jsonObject.optString("title");
                if (title == null) {
                    return;
                }
                // Html.fromHtml strips markup and decodes entities, so only plain text is stored.
                // The title goes into setVideoId and the videoId field goes into setSiteName, and
                // then the controller is refreshed. Any JSON error is printed and ignored.
                String normalizedTitle = Html.fromHtml(title).toString();
                if(normalizedTitle.length() > 0) {
                	playInfo.setVideoId(normalizedTitle);
                	playInfo.setSiteName(videoId);
                	controllerView.setPlayerData(playInfo);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * If finish throws IllegalStateException, Activity.finish is called directly, which skips the
     * result and broadcast that this class's finish adds.
     */
    @Override
    public void onExit() {
        try {
            finish();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            super.finish();
        }
    }

    /**
     * The result code is exitState itself, and the data intent carries the same extras as the exit
     * broadcast.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.setAction("com.qihoo.video.playexit");
        
        data.putExtra("play_url", playInfo != null ? extractUrlParam(playInfo.getPageUrl()) : "");
        
        data.putExtra("play_state", exitState);
        setResult(exitState, data);
        //返回播放状态
        if (exitState == 0) {
            sendExitBroadcast();
        }
        super.finish();
    }

    /**
     * 切换到指定新集播放
     *
     * @param index 集的id，从1开始
     */
    @Override
    public void onSeek(int index) {
    	switchToEpisode(index, false);
    }
    
    /**
     * lastPosition and the saved duration are set to 0 so that restoreProgress starts the new
     * episode from the beginning and does not seek to the old position.
     */
    public void switchToEpisode(int index,boolean fromStart){
    	playInfo.setIndex(index - 1);
    	lastPosition = 0;
    	playInfo.setDuration(0L);// 切换分集后请设置为从头开始播放
    	playInfo.setIndex(index);
    	// Only multi-URL sources ask before playing on mobile data. The dialog listener carries
    	// index and fromStart to continue the switch.
    	if (multiBuylActionId && NetworkStateUtils.isMobileNetwork(this)) {
    		DialogInterface.OnClickListener neverListener = new IndexedDialogClickListener(this, index, fromStart);
    		showNetworkDialog(neverListener);
    	} else {
    		// The live flag is cleared before resetPlayback, so hasPlayableSource reports true for
    		// the switched episode.
    		playInfo.setLive(false);
    		resetPlayback();
    	}
    }
    
    /**
     * 切换视频质量
     *
     * @param previousQuality previous quality
     * @param newQuality current quality
     */
    @Override
    public void onSourceChanged(QualityItem previousQuality, QualityItem newQuality) {
    	DebugLog.logInfo("jy","mpa changeQualityVideo: " + videoView.getCurrentPosition());
    	playInfo.setDuration((long) lastPosition);
    	backupQuality = previousQuality;
        if (this.loadingCount > 0 && this.lastPosition > 0) {
        	onPlayStateChangedEmpty(4);
        	loadingCount = 0;
        }
        if (newQuality != null) {
            QualityGroup group = playInfo.getQualityGroup();
            group.select(newQuality);
            playInfo.setPageUrl(newQuality.getReferer());
            resetPlayback();
        }
    }
    
    private void onPlayStateChangedEmpty(int state) {
    }

    /**
     * 返回从 current 起在当前画质的 dimensions 中连续出现的最后一个序号
     *
     * @param current 当前序号
     */
    private int findNextQualityIndex(int current) {
        QualityGroup group = playInfo.getQualityGroup();
        QualityItem quality = null;
        if (group != null) {
            quality = group.getSelected();
        }

        if (quality != null && quality.getDimensions() != null) {
            int[] dims = quality.getDimensions();
            for (int dim : dims) {
                if (dim == current + 1) {
                    return findNextQualityIndex(current + 1);
                }
            }
        }

        return current;
    }

    /**
     * 判断返回键是否响应以退出播放
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	  if (event.getRepeatCount() == 0) {
				  if (!exitPending) {
					  exitPending = true;
					  Toast.makeText(this, StringIds.press_again_will_exit_player, Toast.LENGTH_SHORT).show();
					  mHandler.postDelayed(new ResetFlagRunnable(this), 3000);
					  return true;
				  } else {
					  onExit();
					  return true;
				  }
			  }
        }
        return super.onKeyDown(keyCode, event);
    }

    
    /**
     * Fills Pattern's three placeholders in order with dm, which becomes "other" when empty, then
     * key, then quality. The two-argument overload always passes "other".
     */
    String buildPlayUrl(String key, String dm, String quality) {
        return String.format(Pattern,
                (TextUtils.isEmpty(dm)) ? "other" : dm,
                key,
                quality);
    }
    String buildPlayUrl(String key, String quality) {
        return buildPlayUrl(key, "other", quality);
    }

    /**
     * quality is a key of qualityMap, and currentQuality is compared with the mapped display
     * value, so currentQuality must be non-null. A new source is loaded only when that display
     * value differs, using a key encoded from videoId.
     */
    private void switchQuality(String quality) {
        if (quality != null && !this.currentQuality.equals(this.qualityMap.get(quality))) {
            String key = VideoKeyEncoder.encode(this.videoId);
            String url = buildPlayUrl(key, quality);
            this.sharpnessButton.setText((CharSequence) this.qualityMap.get(quality));
            Log.e("sapphire", "vedio_qualities =" + this.qualityMap);
            Log.e("sapphire", "quality in changeVideoQuality " + this.currentQuality + " " + quality);
            videoView.setDataSource(url);
        }
    }

    /**
     * Three %s placeholders, filled by buildPlayUrl in the order dm, key, quality.
     */
    private static String Pattern = "http://video-api.example/movie/%s?url=%s&quality=%s";

    /**
     * Set on the first back press; onKeyDown exits when it is already true.
     */
    public boolean exitPending = false;

	/**
	 * Compares this app's package with the package of the top activity in the most recent running
	 * task. Returns false for an empty task list or when any exception is thrown.
	 */
	private boolean isTaskOnTopNow() {
		try {
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
					.getRunningTasks(1);
			if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
				String packageName = getPackageName();
				String topPackage = runningTaskInfos.get(0).topActivity
						.getPackageName();
				return packageName.equals(topPackage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
