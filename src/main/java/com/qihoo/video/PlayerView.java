/*
 * Full-screen video playback overlay: it inflates a control layout, sends play, pause and seek
 * requests to a PlayerControl, and shows buffering, errors and progress. Touches go through
 * onTouch into a GestureHandler, whose callbacks change brightness, volume or a pending seek; seek
 * bar, checkbox and list callbacks lead to the same player calls and PlaybackListener
 * notifications. A Handler holds delayed messages 1 and 3, and each interaction restarts message 1
 * through cancelAutoHide and scheduleAutoHide. setMediaPlayer must run before any control is used,
 * setPlayerData supplies sources and episodes, and release must run once to unregister the headset
 * receiver and give up audio focus.
 */
package com.qihoo.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.qplayer.QMediaPlayer;

import java.util.ArrayList;

import com.qihoo.browser.R;
import unnamed.ColorIds;
import unnamed.DimenIds;
import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.SeekCompleteListener;
import unnamed.DebugLog;
import unnamed.PlayerControl;
import unnamed.BaseFocusLayout;
import unnamed.TimeFormat;
import unnamed.GestureHandler;
import unnamed.GestureCallback;
import unnamed.GestureDirection;
import unnamed.PlaybackListener;
import unnamed.PlayerSettings;
import unnamed.AnthologyAdapter;
import unnamed.PlayerHandler;
import unnamed.HeadsetReceiver;
import unnamed.PlayerPreDrawListener;
import unnamed.AnimationEndListener;
import unnamed.CommonUtils;
import unnamed.TouchClickListView;
import unnamed.SourceListAdapter;
import unnamed.PlayInfo;
import unnamed.QualityGroup;
import unnamed.QualityItem;
import unnamed.PlayStatus;

public class PlayerView extends BaseFocusLayout implements View.OnClickListener, View.OnTouchListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, SeekCompleteListener,
        GestureCallback {
    /**
     * Delay for handler message 3, posted while buffering; the delay for message 1 is written as a
     * literal in scheduleAutoHide, so changing this value does not change it.
     */
    protected static int hideDelayMs = 5000;

    protected View titleControl;
    protected SeekBar progressSeekBar;
    protected View bottomControl;
    private CheckBox volumeSwitch;
    private VerticalSeekBar lightSeekBar;
    protected CheckBox qualityCheck;
    protected CheckBox lightSwitch;
    protected CheckBox anthologyCheck;
    protected CheckBox playCheck;
    private ImageView pauseImage;
    protected View loadingPage;
    protected TextView dragProgressText;
    private TextView dragHintText;
    private TextView bufferText;
    private TextView titleText;

    protected AnimationDrawable loadingAnimation;
    protected ImageView loadingImage;
    protected TextView liveSourceText;
    private ImageView backImage;

    private AudioManager audioManager = null;
    private VerticalSeekBar volumeSeekBar;
    private Button sharpnessButton;
    private PopupWindow sourcePopup;
    private ListView sourceListView;
    private ListView anthologyList;
    /**
     * Ten minutes in milliseconds; onHorizontalScroll uses half of it, so a drag across the full
     * view width moves the seek target by 300000 ms.
     */
    private int dragRangeMs = 10 * 60 * 1000;
    private PlayerControl player;
    private PlayInfo playerData = null;

    protected TextView currentTimeText = null;

    private TextView sourceText;

    /**
     * Set when a user seek is sent to the player and cleared in onSeekComplete; while set,
     * setProgress ignores position updates so the bar does not jump back to the old position.
     */
    private boolean seekPending;
    private int duration;

    /**
     * Last user-dragged position of the progress bar, sent by onStopTrackingTouch and reset to 0
     * by commitSeek.
     */
    private int seekTarget = 0;
    /**
     * Seek target built up by a horizontal swipe; -1 means none, and onTouch sends it on
     * ACTION_UP.
     */
    private int pendingSeek = -1;
    /**
     * Set by showErrorAndHide and cleared by resetPlaybackState; while set, hasNextEpisode returns
     * false, so showProgress posts no message 3.
     */
    protected boolean switchingSource;
    protected boolean isLoading = false;
    private boolean userSeeking;
    /**
     * Makes the play-next toast appear at most once per source; resetPlaybackState clears it.
     */
    private boolean nextTipShown;

    private boolean brightnessAuto = false;
    /**
     * System brightness saved before this view changes it; -1 means nothing saved, and
     * restoreBrightness then leaves the level alone.
     */
    private int savedBrightness = -1;

    private GestureHandler gestureHandler;
    protected PlaybackListener playViewListener;

    private Handler handler = new PlayerHandler(this);
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    /**
     * True while buffering is below 100 percent or after a network error; setLoadingVisible only
     * acts while it is set.
     */
    protected boolean error;
    protected int bufferPercent;
    private boolean showLoadingOnPrepare;
    /**
     * Checkboxes whose panels have been opened at least once; selectCheckBox and setListChecked
     * use it to keep only one panel open at a time.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private boolean dragging;

    /**
     * Static accessors giving other classes this view's private state and actions; each only reads
     * or writes the named field or calls the named method.
     */
    public static void reportPlaySourceError(PlayerView view) {
        view.showPlaySourceError();
    }

    /**
     * Returns the value it stores, so a caller can set the flag and use the result in one
     * expression.
     */
    public static boolean setShowLoadingOnPrepare(PlayerView playerView, boolean showLoadingOnPrepare) {
        playerView.showLoadingOnPrepare = showLoadingOnPrepare;
        return showLoadingOnPrepare;
    }

    public static AudioManager getAudioManager(PlayerView playerView) {
        return playerView.audioManager;
    }

    public static VerticalSeekBar getVolumeSeekBar(PlayerView playerView) {
        return playerView.volumeSeekBar;
    }

    public static Handler getHandler(PlayerView view) {
        return view.handler;
    }

    public PlayerView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor ends here: the layout is inflated into this view before bindViews looks up
     * its children, and the gesture handler reports back through this view's GestureCallback
     * methods.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.player_layout, this);
        bindViews();
        if (this.context instanceof Activity) {
            ((Activity) this.context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setOnTouchListener(this);

        gestureHandler = new GestureHandler(this.context);
        gestureHandler.setListener(this);
    }

    /**
     * The layout must contain every id looked up here; loadingImage's drawable must be an
     * AnimationDrawable, or the cast below throws.
     */
    private void bindViews() {
        titleControl = findViewById(ViewIds.player_title_control);
        bottomControl = findViewById(ViewIds.player_bottom_control);

        loadingPage = findViewById(ViewIds.loadingPage);

        sharpnessButton = (Button) findViewById(ViewIds.sharpness);

        titleText = (TextView) findViewById(ViewIds.playervideotitle);
        titleText.setOnClickListener(this);
        titleText.setOnTouchListener(this);

        backImage = (ImageView) findViewById(ViewIds.playerBackImage);
        backImage.setOnTouchListener(this);
        backImage.setOnClickListener(this);

        liveSourceText = (TextView) findViewById(ViewIds.live_source_view);
        liveSourceText.setOnClickListener(this);
        liveSourceText.setOnTouchListener(this);

        anthologyList = (ListView) findViewById(ViewIds.anthology_list);

        lightSeekBar = (VerticalSeekBar) findViewById(ViewIds.playerLightSeekBar);
        volumeSeekBar = (VerticalSeekBar) findViewById(ViewIds.player_Volume_seekBar);

        anthologyCheck = (CheckBox) findViewById(ViewIds.playerbuttonAnthology);

        qualityCheck = (CheckBox) findViewById(ViewIds.selectedQuality);

        lightSwitch = (CheckBox) findViewById(ViewIds.playerlightbutton);
        lightSwitch.setOnCheckedChangeListener(this);

        playCheck = (CheckBox) findViewById(ViewIds.playerplaybutton);
        volumeSwitch = (CheckBox) findViewById(ViewIds.playervolumebutton);
        volumeSwitch.setOnCheckedChangeListener(this);

        progressSeekBar = (SeekBar) findViewById(ViewIds.playerplayprogressseekbar);

        dragProgressText = (TextView) findViewById(ViewIds.dragProgressTextView);
        dragHintText = (TextView) findViewById(ViewIds.dragVolumeText);

        pauseImage = (ImageView) findViewById(ViewIds.pauseImage);

        loadingImage = (ImageView) findViewById(ViewIds.playLoadingImage);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        bufferText = (TextView) findViewById(ViewIds.bufferTextView);

        sourceText = (TextView) findViewById(ViewIds.sourceTextView);

        // The brightness bar gets its first value before its listener is attached at the next
        // block, so restoring the stored level does not call onProgressChanged or write brightness
        // again.
        lightSeekBar.setProgress(PlayerSettings.getBrightnessProgress(context));

        playCheck.setOnCheckedChangeListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        lightSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        pauseImage.setOnClickListener(this);
        qualityCheck.setOnCheckedChangeListener(this);

        // 获取系统音量控制器
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This is paired with abandonAudioFocus in release().
        CommonUtils.requestAudioFocus(audioManager, context);
        // The volume bar works in tenths of a volume step: stream volume 7 of 15 becomes progress
        // 70 of max 150. Its listener is already attached, so a change here goes through
        // onProgressChanged, which sets the stream back to 7.
        int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10;
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
        volumeSeekBar.setProgress(value);

        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Registered on every construction; release unregisters it, and the platform throws if the
        // same receiver is unregistered twice.
        context.registerReceiver(headsetReceiver, receiverFilter);
        currentTimeText = (TextView) findViewById(ViewIds.playercurrentplaytime);

        getViewTreeObserver().addOnPreDrawListener(new PlayerPreDrawListener(this));
    }

    /**
     * Empty or null titles leave the current text; otherwise HTML markup is turned into plain text
     * before CommonUtils.stripExtension runs on it.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(CommonUtils.stripExtension(Html.fromHtml(title).toString()));
        }
    }

    public void refreshLoading() {
        updateLoadingVisibility();
    }

    /**
     * Volume 0 or below switches both the volume button and the drag hint to the mute icons; any
     * positive value switches both back.
     */
    private void updateVolumeIcon(int volume) {
        if (volume <= 0) {
            volumeSwitch.setButtonDrawable(DrawableIds.player_mute_sound_selector);
            CommonUtils.setDrawableTop(dragHintText, DrawableIds.mute, context);
        } else {
            volumeSwitch.setButtonDrawable(DrawableIds.player_sound_selector);
            CommonUtils.setDrawableTop(dragHintText, DrawableIds.nonmute, context);
        }
    }

    /**
     * Registers this view for seek completion, which clears seekPending; this must run before any
     * seek or playback control, because those call player directly.
     */
    @Override
    public void setMediaPlayer(PlayerControl player) {
        this.player = player;
        this.player.setOnSeekCompleteListener(this);
    }

    /**
     * True only when both bars are VISIBLE; onTouch, onClick and rejectIfNotReady all depend on
     * it.
     */
    protected boolean isControlsVisible() {
        return titleControl.getVisibility() == VISIBLE && bottomControl.getVisibility() == VISIBLE;
    }

    /**
     * Clearing FLAG_FULLSCREEN shows the system bars together with the controls, and hideControls
     * adds it back; message 1 is then scheduled.
     */
    public void showControls() {
        setTouchPressed(false);
        setFullScreenFlag(true);
        titleControl.setVisibility(VISIBLE);
        bottomControl.setVisibility(VISIBLE);
        scheduleAutoHide();
    }

    /**
     * Besides hiding both bars, this stops the quality button flash and unchecks every registered
     * panel checkbox, which in turn hides that checkbox's bar, list or popup through
     * onCheckedChanged.
     */
    @Override
    public void hideControls() {
        setFullScreenFlag(false);
        titleControl.setVisibility(INVISIBLE);
        bottomControl.setVisibility(INVISIBLE);
        setQualityFlash(false, null);
        setListChecked(false);
        cancelAutoHide();
    }

    protected void setListChecked(boolean checked) {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * Posts without removing an earlier message 1, so callers that want to restart the delay call
     * cancelAutoHide first.
     */
    public void scheduleAutoHide() {
        handler.sendEmptyMessageDelayed(1, 5000L);
    }

    public void cancelAutoHide() {
        handler.removeMessages(1);
    }

    private void setFullScreenFlag(boolean isShow) {
        if (this.context instanceof Activity) {
            if (isShow) {
                ((Activity) this.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) this.context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void showPlaySourceError() {
        showErrorAndHide(StringIds.select_play_source_to_nomal);
    }

    /**
     * Marks a source switch, so hasNextEpisode turns false, then shows the controls and flashes
     * the quality button. The toast is skipped only when the context is an Activity that is
     * finishing.
     */
    protected void showErrorAndHide(int messageId) {
        switchingSource = true;

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.animation_alpha);
        anim.setAnimationListener(new AnimationEndListener(this));
        cancelAutoHide();
        showControls();
        setQualityFlash(true, anim);
        // Showing a toast from a finishing Activity would outlive its window, hence the check.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            Toast.makeText(context, context.getResources().getString(messageId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the button's current animation is already anim; with no animation running,
     * setQualityFlash(false, null) is therefore a no-op. Padding is read first and set again
     * because setBackgroundResource can replace it with the new drawable's padding.
     */
    public void setQualityFlash(boolean isFlashing, Animation anim) {
        if (qualityCheck.getAnimation() != anim) {
            int bottom = qualityCheck.getPaddingBottom();
            int top = qualityCheck.getPaddingTop();
            int right = qualityCheck.getPaddingRight();
            int left = qualityCheck.getPaddingLeft();
            if (isFlashing) {
                qualityCheck.setBackgroundResource(DrawableIds.player_panel_btton_flash);
                qualityCheck.setPadding(left, top, right, bottom);
                qualityCheck.startAnimation(anim);
            } else {
                qualityCheck.clearAnimation();
                qualityCheck.setBackgroundResource(DrawableIds.player_panel_btton_selector);
                qualityCheck.setPadding(left, top, right, bottom);
            }
        }
    }

    /**
     * Percent 100 or more ends buffering and resets bufferPercent to -3; 0 starts a fresh load;
     * values in between keep the highest percent seen. Example: 40 then 30 still shows 40, because
     * updateBufferText prints bufferPercent, not percent.
     */
    @Override
    public void showProgress(int percent) {
        sourceText.setText("");
        if (percent >= 100) {
            error = false;
            stopLoadingAnimation();
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            bufferPercent = -3;
        } else if (percent == 0) {
            bufferPercent = 0;
            error = true;

            bufferText.setText(StringIds.video_loading);

            updateBufferText(0);
            updateLoadingVisibility();
            // Message 3 is posted only once at a time, and only when hasNextEpisode holds.
            if (hasNextEpisode() && !handler.hasMessages(3)) {
                handler.sendEmptyMessageDelayed(3, hideDelayMs);
            }
        } else {
            error = true;
            updateLoadingVisibility();
            if (bufferPercent < percent) {
                bufferPercent = percent;
            }

            updateBufferText(percent);
            if (hasNextEpisode() && !handler.hasMessages(3)) {
                handler.sendEmptyMessageDelayed(3, hideDelayMs);
            }
        }
    }

    /**
     * Despite its name, it checks only that no source switch is in progress, playback has moved
     * past position 0 and the quality group has more than one entry; it reads player, so
     * setMediaPlayer must have run.
     */
    public boolean hasNextEpisode() {
        return !switchingSource && !(player.getCurrentPosition() <= 0) &&
                (playerData != null && playerData.getQualityGroup() != null) && (playerData.getQualityGroup().getCount() > 1);
    }

    /**
     * For non-live data only: a visible drag hint hides the loading page; otherwise the page and
     * animation start, unless the animation is already showing or the pause image is up. After
     * showNetworkError set the error icon, the drawable is no longer an AnimationDrawable, so this
     * puts the animation back.
     */
    private void updateLoadingVisibility() {
        if (playerData == null || !playerData.isLive()) {
            if (dragHintText.getVisibility() == VISIBLE) {
                loadingPage.setVisibility(GONE);
            } else {
                if ((!(loadingImage.getDrawable() instanceof AnimationDrawable)
                        || loadingPage.getVisibility() != VISIBLE) && pauseImage.getVisibility() != VISIBLE) {
                    loadingPage.setVisibility(VISIBLE);
                    loadingImage.setImageDrawable(loadingAnimation);
                    loadingAnimation.start();
                }
            }
        }
    }

    private void stopLoadingAnimation() {
        loadingPage.setVisibility(GONE);
        sharpnessButton.setVisibility(VISIBLE);
        loadingAnimation.stop();
    }

    /**
     * Starts a fresh load: controls that would act on the old player are disabled and playback
     * state is cleared; hide reverses this when isLoading is set. The spinner is shown only when
     * showLoadingOnPrepare was set.
     */
    public void showPreparing() {
        setViewEnabled(false);
        sharpnessButton.setVisibility(INVISIBLE);
        handler.removeMessages(3);
        progressSeekBar.setEnabled(false);
        resetPlaybackState();
        this.isLoading = true;

        if (showLoadingOnPrepare) {
            loadingPage.setVisibility(VISIBLE);
            loadingImage.setImageDrawable(loadingAnimation);
            loadingAnimation.start();
        }
        setBackgroundColor(context.getResources().getColor(ColorIds.player_background_color));
        updateBufferText(0);

        if (playerData != null) {
            setSourceTextView(playerData.getDisplayName());
        }
    }

    /**
     * 0 shows the loading message; any other value prints bufferPercent, such as "  40%" after the
     * download label.
     */
    private void updateBufferText(int percent) {
        if (percent == 0) {
            bufferText.setText(context.getString(StringIds.video_loading));
        } else {
            bufferText.setText(context.getString(StringIds.already_download) + "  " + bufferPercent + "%");
        }
    }

    /**
     * Replaces the spinner with the error icon; the loading page stays hidden while the pause
     * image is up, so the two never cover each other.
     */
    public void showNetworkError() {
        error = true;
        loadingAnimation.stop();
        loadingImage.setImageResource(DrawableIds.play_error_icon);
        bufferText.setText(context.getResources().getString(StringIds.network_unKnow));
        loadingPage.setVisibility(pauseImage.getVisibility() == VISIBLE ? GONE : View.VISIBLE);
        handler.removeMessages(3);
    }

    private void setViewEnabled(boolean isEnabled) {
        playCheck.setEnabled(isEnabled);

    }

    /**
     * The play checkbox is checked with its listener detached, so its checked look is restored
     * without onCheckedChanged calling player.start.
     */
    private void resetPlaybackState() {
        switchingSource = false;
        nextTipShown = false;
        seekPending = false;

        setPlayProgressView(0);

        playCheck.setOnCheckedChangeListener(null);
        playCheck.setChecked(true);
        playCheck.setOnCheckedChangeListener(this);

        pauseImage.setVisibility(GONE);
        duration = 0;

        error = false;
    }

    /**
     * Acts only after showPreparing set isLoading, so repeated calls after the first do nothing
     * until the next load.
     */
    @Override
    public void hide() {
        DebugLog.logError("PlayerView", "hidePrepareView() isLoading: " + isLoading);
        if (isLoading) {
            setViewEnabled(true);
            this.isLoading = false;
            setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            stopLoadingAnimation();
            sourceText.setText("");
            progressSeekBar.setEnabled(true);

            showControls();
        }
    }

    /**
     * Unregisters the receiver and abandons the audio focus requested in bindViews; the popup is
     * dismissed only while its Activity is not finishing.
     */
    public void release() {
        context.unregisterReceiver(headsetReceiver);
        CommonUtils.abandonAudioFocus(audioManager, context);

        if (sourcePopup != null && this.context instanceof Activity && !((Activity) context).isFinishing()) {
            sourcePopup.dismiss();
            sourcePopup = null;
        }
    }

    /**
     * Ignores null or non-PlayInfo data. For non-live data the quality list drops items with
     * getSize() at or below the current index: with index 3 and sizes [2, 5, 3], only the item of
     * size 5 stays.
     */
    public void setPlayerData(Object data) {
        if (data != null && data instanceof PlayInfo) {
            playerData = (PlayInfo) data;
            setSourceTextView(playerData.getDisplayName());

            QualityGroup qualityGroup = playerData.getQualityGroup();
            if (qualityGroup != null && !playerData.isLive()) {
                ArrayList<QualityItem> list = new ArrayList<QualityItem>();
                list.addAll(qualityGroup.getItems());

                if (playerData.getIndex() > 0 && qualityGroup.getItems() != null && qualityGroup.getItems().size() > 0) {
                    // Walking from the end lets an item be removed without skipping the next one.
                    for (int i = list.size(); i > 0; i--) {
                        QualityItem info = list.get(i - 1);
                        if (info.getSize() <= playerData.getIndex()) {
                            list.remove(info);
                        }
                    }
                }
                showSourceList(list.toArray());
                qualityCheck.setText(qualityGroup.getSelected().getDisplayName());
                qualityCheck.setOnCheckedChangeListener(this);
                qualityCheck.setVisibility(VISIBLE);
            } else {
                qualityCheck.setVisibility(GONE);
            }

            // The episode list is shown only for state 2 or 4 and when a quality group exists.
            if ((playerData.getState() == 2 || playerData.getState() == 4)
                    && qualityGroup != null) {
                bindAnthology(qualityGroup.getSelected());
                anthologyCheck.setOnCheckedChangeListener(this);
                anthologyCheck.setVisibility(VISIBLE);
            } else {
                anthologyCheck.setVisibility(GONE);
            }
            // The title is taken from getVideoId, not from a display name.
            setTitle(playerData.getVideoId());
        }
    }

    /**
     * The list is scrolled to the current index and its adapter told the same index before the
     * data is set, so the current episode is marked and in view.
     */
    private void bindAnthology(QualityItem item) {
        AnthologyAdapter adapter = new AnthologyAdapter(context);
        anthologyList.setAdapter(adapter);
        anthologyList.setOnItemClickListener(this);
        anthologyList.setOnScrollListener(this);
        anthologyList.setSelection(playerData.getIndex());
        adapter.setCurrentIndex(playerData.getIndex());
        adapter.setData(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the other-source string when the name is empty or null.
     */
    private void setSourceTextView(String name) {
        String sourceLabel = context.getString(StringIds.video_source);
        if (TextUtils.isEmpty(name)) {
            sourceLabel += context.getString(StringIds.other_source);
        } else {
            sourceLabel += name;
        }
        sourceText.setText(sourceLabel);
    }

    /**
     * After the popup exists, its adapter is refilled in place; before that, only the list view
     * and adapter are built, and ensureSourcePopup wraps them later.
     */
    protected void showSourceList(Object[] dataSource) {
        if (sourcePopup != null) {
            SourceListAdapter adapter = (SourceListAdapter) ((ListView) sourcePopup.getContentView()).getAdapter();
            adapter.clear();
            adapter.addAll(dataSource);
        } else {
            sourceListView = new TouchClickListView(context);
            sourceListView.setCacheColorHint(Color.TRANSPARENT);
            sourceListView.setDivider(new ColorDrawable(context.getResources().getColor(
                    ColorIds.translucent_black_color)));
            sourceListView
                    .setDividerHeight(context.getResources().getDimensionPixelSize(DimenIds.common_1dp));
            sourceListView.setFadingEdgeLength(0);
            sourceListView.setOnScrollListener(this);
            sourceListView.setOnItemClickListener(this);

            SourceListAdapter adapter = createSourceAdapter();
            adapter.addAll(dataSource);

            sourceListView.setAdapter(adapter);
        }
    }

    protected SourceListAdapter createSourceAdapter() {
        return new SourceListAdapter(this.context, true);
    }

    /**
     * Returns null until showSourceList has built the list. The height fills the space between the
     * two control bars and is measured once, when the popup is first created.
     */
    private PopupWindow ensureSourcePopup() {
        if (sourceListView == null) {
            return null;
        }

        if (sourcePopup == null) {
            int width = context.getResources().getDimensionPixelSize(DimenIds.player_select_source_popupwindow);
            int height = getHeight() - titleControl.getHeight() - bottomControl.getHeight();
            sourcePopup = new PopupWindow(sourceListView, width, height);
            sourcePopup.setOutsideTouchable(true);
        }
        return sourcePopup;
    }

    /**
     * Three cases: a visible episode list reloads only when a different episode is picked; a click
     * with no item view hides the controls; any other list is the source list, and unchecking the
     * quality box afterwards closes the popup through onQualityToggled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == ViewIds.anthology_list && parent.getVisibility() == VISIBLE) {
            if (position != playerData.getIndex()) {
                ((AnthologyAdapter) parent.getAdapter()).setCurrentIndex(position);
                ((AnthologyAdapter) parent.getAdapter()).notifyDataSetChanged();
                resetForNewSource();
                if (playViewListener != null) {
                    playViewListener.onSeek(position);
                }
            }
        } else if (view == null) {
            hideControls();
        } else {
            if (playViewListener != null && parent.getVisibility() == VISIBLE) {
                selectEpisode(parent, position);
            }
            qualityCheck.setChecked(false);
        }
    }

    /**
     * Runs when a different item is picked, or the same one after it failed; a failed item is
     * marked loading again. With episode index 4 and a source of size 3 the source has no such
     * episode, so only a toast names it.
     */
    protected void selectEpisode(AdapterView<?> parent, int position) {
        QualityItem oldItem = playerData.getQualityGroup().getSelected();
        QualityItem newItem = (QualityItem) parent.getAdapter().getItem(position);
        if (oldItem != newItem || newItem.getStatus() == PlayStatus.STATUS_FAILED) {
            if (playerData.getIndex() < newItem.getSize()) {
                qualityCheck.setText(newItem.getDisplayName());
                if (newItem.getStatus() == PlayStatus.STATUS_FAILED) {
                    newItem.setStatus(PlayStatus.STATUS_LOADING);
                }
                resetForNewSource();
                playViewListener.onSourceChanged(oldItem, newItem);
            } else {
                String message = "“" + newItem.getDisplayName() + "”" + context.getString(StringIds.the_source_no_episode);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Releases the current player before showPreparing resets the controls.
     */
    protected void resetForNewSource() {
        if (player != null) {
            player.release();
        }
        showPreparing();
    }

    /**
     * The seek bar's max becomes the duration, so progress and time labels share the same unit as
     * player positions.
     */
    @Override
    public void setDuration(int duration) {
        this.duration = duration;

        TextView totalTime = (TextView) findViewById(ViewIds.playertotalplaytime);
        progressSeekBar.setMax(duration);
        totalTime.setText(TimeFormat.formatTime(duration));
    }

    /**
     * Any scroll in the source or episode list restarts the message 1 delay, so a list being
     * browsed keeps the controls up.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scheduleAutoHide();
        } else {
            cancelAutoHide();
            scheduleAutoHide();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets or clears the pressed look of the three exit views together.
     */
    private void setTouchPressed(boolean pressed) {
        titleText.setPressed(pressed);
        backImage.setPressed(pressed);
        liveSourceText.setPressed(pressed);
    }

    /**
     * The exit views consume all their events and call onClick themselves on ACTION_UP, because
     * returning true stops their own click handling. For other touches, ACTION_UP either sends a
     * swipe seek or toggles the controls; gestures reach GestureHandler only while playing and not
     * loading.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int viewId = v.getId();
        if (viewId == ViewIds.playerBackImage || viewId == ViewIds.playervideotitle
                || viewId == ViewIds.live_source_view) {
            setTouchPressed(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClick(v);
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;

                    setDragImageVisibility(View.GONE);
                    dragProgressText.setVisibility(View.GONE);

                    // A horizontal swipe that moved nothing leaves pendingSeek at -1, so no seek
                    // is sent.
                    if (pendingSeek > -1) {
                        setPlayProgressView(pendingSeek);
                        commitSeek(pendingSeek, true);
                        pendingSeek = -1;
                    }
                } else {
                    if (isControlsVisible()) {
                        if (!isTouchOnControls(event.getX(), event.getY())) {
                            hideControls();
                        }
                    } else {
                        showControls();
                    }
                }
                break;
        }
        return playCheck.isChecked() && !isLoading ? gestureHandler.onTouch(event) : true;
    }

    /**
     * A tap counts as on the controls when it falls inside either bar or inside the episode list
     * or volume bar while shown.
     */
    private boolean isTouchOnControls(float x, float y) {
        return CommonUtils.isPointInView(x, y, titleControl)
                || CommonUtils.isPointInView(x, y, bottomControl)
                || (anthologyList.getVisibility() == VISIBLE && CommonUtils.isPointInView(x, y, anthologyList))
                || (volumeSeekBar.getVisibility() == VISIBLE && CommonUtils.isPointInView(x, y, volumeSeekBar));
    }

    /**
     * Position updates are dropped during a pending seek, at position 0 or before setDuration has
     * given a positive length.
     */
    @Override
    public void setProgress(int playedTime) {
        if (!seekPending && playedTime > 0 && progressSeekBar != null && duration > 0) {
            setPlayProgressView(playedTime);
        }
    }

    protected void setPlayProgressView(int playedTime) {
        progressSeekBar.setProgress(playedTime);
        currentTimeText.setText(TimeFormat.formatTime(playedTime));
    }

    /**
     * The exit views notify onExit only while the controls are visible, so the first tap on a
     * hidden overlay does not leave playback. Tapping the pause image checks the play box, which
     * resumes playback.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.playervideotitle || viewId == ViewIds.playerBackImage
                || viewId == ViewIds.live_source_view) {
            if (playViewListener != null) {
                if (isControlsVisible()) {
                    playViewListener.onExit();
                }
            }
        } else if (viewId == ViewIds.pauseImage) {
            playCheck.setChecked(true);
        }
    }

    /**
     * One listener serves three bars. Volume progress is divided by 10, and any nonzero progress
     * below 10 is raised to volume 1 so the stream is not muted by accident: progress 5 gives 1,
     * progress 150 gives 15.
     */
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
        int seekBarId = seekbar.getId();
        if (ViewIds.player_Volume_seekBar == seekBarId) {
            if (audioManager != null) {
                int newVolume = progress / 10;
                if (newVolume == 0 && progress > 0) {
                    newVolume = 1;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                updateVolumeIcon(progress);
            }
            cancelAutoHide();
            scheduleAutoHide();
        } else if (ViewIds.playerLightSeekBar == seekBarId) {
            // The system brightness is saved before the first change, when no saved setting
            // exists, so restoreBrightness can return to it.
            if (PlayerSettings.getSavedBrightness(this.context) == -1) {
                saveBrightness();
            }
            PlayerSettings.setBrightness(this.context, progress);
            cancelAutoHide();
            scheduleAutoHide();
        } else {
            // Only user drags set seekTarget; every change, including playback updates, is checked
            // against the next-episode tip.
            userSeeking = fromuser;
            if (userSeeking) {
                seekTarget = progress;
                currentTimeText.setText(TimeFormat.formatTime(progress));
            }
            checkNextTips(progress, seekbar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        cancelAutoHide();
    }

    /**
     * A seek is sent only when the released bar is the progress bar and its last change came from
     * the user, so releasing the volume or brightness bar never seeks.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        commitSeek(seekTarget, userSeeking && seekBar == progressSeekBar);
        scheduleAutoHide();
    }

    /**
     * seekPending is set before seekTo, so setProgress ignores positions until onSeekComplete
     * clears it.
     */
    protected void commitSeek(int targetTime, boolean userSeeking) {
        if (userSeeking) {
            seekPending = true;
            player.seekTo(targetTime);
        }
        cancelAutoHide();
        scheduleAutoHide();
        seekTarget = 0;
    }

    /**
     * Fires once per source when progress comes within 8000 ms of the end: with max 600000, past
     * 592000. The toast appears only for state 2 or 4 with another episode after the current one,
     * but the flag is set either way.
     */
    private void checkNextTips(int progress, int maxProgress) {
        if (playerData != null && playerData.getQualityGroup() != null && !playerData.isLive()) {
            if (!nextTipShown && progress > 0 && maxProgress > 0 && progress > maxProgress - (8 * 1000)) {
                byte state = playerData.getState();
                QualityItem qualityItem = playerData.getQualityGroup().getSelected();
                if (qualityItem != null && (state == 2 || state == 4)
                        && playerData.getIndex() + 1 < qualityItem.getSize()) {
                    Toast.makeText(context, context.getString(StringIds.play_next_tips), Toast.LENGTH_SHORT)
                            .show();
                }
                nextTipShown = true;
            }
        }
    }

    /**
     * visibility is that of the pause image or drag hint, and the loading page takes the opposite;
     * nothing changes unless error is set, or for live data.
     */
    private void setLoadingVisible(int visibility) {
        if (playerData == null || !playerData.isLive()) {
            if (error) {
                if (visibility == VISIBLE) {
                    loadingPage.setVisibility(GONE);
                } else {
                    loadingPage.setVisibility(VISIBLE);
                    loadingAnimation.start();
                }
            }
        }
    }

    /**
     * Each panel checkbox closes the others when checked and is refused while controls are hidden;
     * refusal returns early and so skips the message 1 restart at the end.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int buttonId = buttonView.getId();
        // Playback follows the play box; the pause image and loading page are then kept from
        // showing at once.
        if (buttonId == ViewIds.playerplaybutton) {
            if (isChecked) {
                player.start();
                pauseImage.setVisibility(GONE);
            } else {
                player.pause();
                pauseImage.setVisibility(VISIBLE);
            }
            setLoadingVisible(pauseImage.getVisibility());
        } else if (buttonId == ViewIds.playervolumebutton) {
            if (isChecked) {
                if (rejectIfNotReady(buttonView)) {
                    return;
                }
                selectCheckBox((CheckBox) buttonView);
                volumeSeekBar.setVisibility(VISIBLE);
            } else {
                volumeSeekBar.setVisibility(INVISIBLE);
            }
        } else if (buttonId == ViewIds.playerlightbutton) {
            if (isChecked) {
                if (rejectIfNotReady(buttonView)) {
                    return;
                }
                selectCheckBox((CheckBox) buttonView);

                lightSeekBar.setVisibility(VISIBLE);
            } else {
                lightSeekBar.setVisibility(INVISIBLE);
            }
        } else if (buttonId == ViewIds.selectedQuality) {
            onQualityToggled(buttonView, isChecked);
        } else if (buttonId == ViewIds.playerbuttonAnthology) {
            if (isChecked) {
                if (rejectIfNotReady(buttonView)) {
                    return;
                }
                selectCheckBox((CheckBox) buttonView);
                anthologyList.setVisibility(VISIBLE);
                anthologyList.setSelection(playerData.getIndex());
            } else {
                anthologyList.setVisibility(GONE);
            }
        }
        cancelAutoHide();
        scheduleAutoHide();
    }

    /**
     * Checking opens the source popup and stops the flash; unchecking closes the popup.
     */
    private void onQualityToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (rejectIfNotReady(buttonView)) {
                return;
            }
            selectCheckBox((CheckBox) buttonView);

            setQualityFlash(false, null);
            showSourcePopup(buttonView);
        } else {
            dismissSourcePopup();
        }
    }

    /**
     * Unchecking here calls onCheckedChanged again with false, which hides that checkbox's panel
     * before returning true.
     */
    private boolean rejectIfNotReady(CompoundButton buttonView) {
        if (isControlsVisible()) {
            return false;
        }
        buttonView.setChecked(false);
        return true;
    }

    /**
     * Nothing is shown from a finishing Activity. The popup is placed under the title bar, moved
     * right by the view width minus the popup width so it lines up with the right edge.
     */
    private void showSourcePopup(View v) {
        if (this.context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (sourcePopup == null) {
            sourcePopup = ensureSourcePopup();
        }
        // If showSourceList has not built the list yet, sourcePopup stays null, and the resulting
        // exception is caught and printed here.
        try {
            ListView contentView = (ListView) sourcePopup.getContentView();
            sourcePopup.showAsDropDown(titleControl, getWidth() - sourcePopup.getWidth(), 0);

            SourceListAdapter adapter = (SourceListAdapter) contentView.getAdapter();
            adapter.notifyDataSetChanged();
            contentView.setSelection(getSelectSourceIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 without data; otherwise the quality group must be non-null.
     */
    protected int getSelectSourceIndex() {
        return playerData == null ? 0 : playerData.getQualityGroup().getSelectedIndex();
    }

    private void dismissSourcePopup() {
        if (sourcePopup != null) {
            try {
                sourcePopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the stored setting only when one was saved (not -1), saving the system brightness
     * first so restoreBrightness can undo it.
     */
    public void applyBrightness() {
        int brightness = PlayerSettings.getSavedBrightness(this.context);
        if (brightness != -1) {
            saveBrightness();
            PlayerSettings.applyBrightness(this.context, brightness);
        }
    }

    /**
     * Automatic brightness is switched off while saving, because a manual level would otherwise be
     * replaced by the system.
     */
    private void saveBrightness() {
        savedBrightness = PlayerSettings.getSystemBrightness(this.context);
        brightnessAuto = PlayerSettings.isAutoBrightness(this.context);
        if (brightnessAuto) {
            PlayerSettings.stopAutoBrightness(this.context);
        }
    }

    /**
     * Undoes saveBrightness: automatic mode comes back only if it was on, and the level only if
     * one was saved.
     */
    public void restoreBrightness() {
        if (brightnessAuto) {
            PlayerSettings.startAutoBrightness(this.context);
        }
        if (savedBrightness > -1) {
            PlayerSettings.setSystemBrightness(this.context, savedBrightness);
        }
    }

    /**
     * Unchecking the others fires their onCheckedChanged, which hides their panels, so at most one
     * panel stays open.
     */
    protected void selectCheckBox(CheckBox checkBox) {
        boolean contains = false;
        // A box is added the first time it is opened. hideControls, through setListChecked, then closes
        // every registered box.
        for (CheckBox cb : checkBoxes) {
            if (cb == checkBox) {
                contains = true;
                continue;
            }
            cb.setChecked(false);
        }
        if (!contains) {
            checkBoxes.add(checkBox);
        }
    }

    public void setPlayViewListener(PlaybackListener playViewListener) {
        this.playViewListener = playViewListener;
    }

    /**
     * Shows target and total, both formatted by TimeFormat, separated by a slash.
     */
    private void updateDragTimeText(int progress) {
        String text = TimeFormat.formatTime(progress) + "/" + TimeFormat.formatTime(progressSeekBar.getMax());
        dragProgressText.setText(text);
    }

    /**
     * Marks a drag so onTouch's ACTION_UP ends it instead of toggling the controls. Vertical drags
     * show the brightness or volume hint with its current percent; a horizontal drag clears any
     * earlier pending seek.
     */
    @Override
    public void onDirectionChanged(GestureDirection direction) {
        dragging = true;
        if (isControlsVisible()) {
            hideControls();
        }

        if (direction == GestureDirection.VERTICAL_LEFT) {
            CommonUtils.setDrawableTop(dragHintText, DrawableIds.light, context);
            setDragImageVisibility(View.VISIBLE);
            updateDragValueText(lightSeekBar.getProgress(), lightSeekBar);
        } else if (direction == GestureDirection.VERTICAL_RIGHT) {
            updateVolumeIcon(volumeSeekBar.getProgress());
            setDragImageVisibility(View.VISIBLE);
            updateDragValueText(volumeSeekBar.getProgress(), volumeSeekBar);
        } else if (direction == GestureDirection.HORIZONTAL) {
            dragProgressText.setVisibility(View.VISIBLE);

            pendingSeek = -1;
        }
    }

    /**
     * The loading page takes the opposite visibility of the drag hint while error is set.
     */
    private void setDragImageVisibility(int visibility) {
        dragHintText.setVisibility(visibility);
        setLoadingVisible(visibility);
    }

    @Override
    public void onLeftVerticalScroll(float x, float y) {
        adjustSeekBarByDrag(lightSeekBar, x);
    }

    /**
     * Same as showControls but without scheduling message 1, so the controls stay until hidden
     * explicitly.
     */
    public void showControlsOnly() {
        setTouchPressed(false);
        setFullScreenFlag(true);
        titleControl.setVisibility(VISIBLE);
        bottomControl.setVisibility(VISIBLE);
    }

    public void hideControlsImmediately() {
        hideControls();
    }

    @Override
    public void onRightVerticalScroll(float x, float y) {
        adjustSeekBarByDrag(volumeSeekBar, x);
    }

    /**
     * The offset scales the second coordinate by the view width: with width 1080 and 108, it is
     * 0.1 × 300000 = 30000 ms, so progress 60000 gives 90000, clamped to 0..max. The bar itself is
     * not moved until ACTION_UP sends pendingSeek.
     */
    @Override
    public void onHorizontalScroll(float x, float y) {
        int offset = (int) (y / getWidth() * (dragRangeMs / 2));
        int newProgress = progressSeekBar.getProgress() + offset;
        newProgress = Math.max(0, Math.min(progressSeekBar.getMax(), newProgress));
        pendingSeek = newProgress;
        updateDragTimeText(newProgress);
    }

    /**
     * The ratio of progress to the bar's max is passed to CommonUtils.formatPercent for the hint
     * text.
     */
    private void updateDragValueText(int progress, AbsSeekBar seekBar) {
        String percent = CommonUtils.formatPercent((double) progress / seekBar.getMax());
        dragHintText.setText(percent);
    }

    /**
     * The delta scales the passed coordinate by the bar height: height 500, max 150 and 50 give
     * 15. Changes under one unit are ignored and -1 is returned; otherwise the clamped value is
     * set, which on the volume bar also sets the stream volume through onProgressChanged.
     */
    private int adjustSeekBarByDrag(AbsSeekBar seekBar, float y) {
        int deltaValue = (int) (y / seekBar.getHeight() * seekBar.getMax());
        if (Math.abs(deltaValue) >= 1) {
            int newProgress = Math.max(0, Math.min(seekBar.getMax(), seekBar.getProgress() + deltaValue));
            seekBar.setProgress(newProgress);
            updateDragValueText(newProgress, seekBar);
            return newProgress;
        }
        return -1;
    }

    /**
     * If the play box is already checked, setChecked(true) would not fire its listener, so the
     * player is started directly.
     */
    @Override
    public void reset() {
        if (playCheck != null) {
            hideControls();
            if (playCheck.isChecked()) {
                player.start();
            } else {
                playCheck.setChecked(true);
            }
        }
    }

    /**
     * The controls are shown before updateQualityLabel checks the quality box, so rejectIfNotReady
     * accepts it and the source popup opens. Message 1 is cancelled last so the controls stay up
     * after the error.
     */
    public void onPlayError() {
        showControls();
        if (this.anthologyCheck != null) {
            this.anthologyCheck.setEnabled(true);
        }
        qualityCheck.setEnabled(true);
        updateQualityLabel();

        bufferText.setText(StringIds.qvod_play_error);
        updateLoadingVisibility();
        if (this.sourcePopup != null && sourcePopup.isShowing()) {
            ((BaseAdapter) ((ListView) this.sourcePopup.getContentView()).getAdapter()).notifyDataSetChanged();
        }

        cancelAutoHide();
    }

    /**
     * Checking the box opens the source popup through onCheckedChanged; playerData and its quality
     * group must be non-null.
     */
    protected void updateQualityLabel() {
        qualityCheck.setChecked(true);
        qualityCheck.setText(playerData.getQualityGroup().getSelected().getDisplayName());
    }

    /**
     * Each volume key moves the bar by a tenth of its max, clamped to its range: max 150 moves 70
     * to 85, and onProgressChanged sets volume 8. The key still goes to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                int newProgress = volumeSeekBar.getProgress() + volumeSeekBar.getMax() / 10;
                if (newProgress > volumeSeekBar.getMax()) {
                    newProgress = volumeSeekBar.getMax();
                }
                volumeSeekBar.setProgress(newProgress);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                newProgress = volumeSeekBar.getProgress() - volumeSeekBar.getMax() / 10;
                if (newProgress < 0) {
                    newProgress = 0;
                }
                volumeSeekBar.setProgress(newProgress);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the seekPending window opened by commitSeek, so setProgress moves the bar again.
     */
    @Override
    public void onSeekComplete(QMediaPlayer player) {
        seekPending = false;
    }
}
