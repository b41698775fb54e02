/*
 * A SurfaceView that owns one DynamicMediaPlayer, created by openVideo during construction, and
 * routes the player's callbacks through small adapter objects. Those adapters update this view's
 * package-private fields (states, video size, duration, seek flags) and then call the listeners
 * set by the caller. Playback is driven by start, pausePlayer, seekTo, stopPlayback, release and
 * recover, which move currentState and targetState through the STATE_ constants. While playing,
 * ProgressHandler and updateProgress repost message 1 every 300 ms to feed the controller. Seeks
 * are serialized: a request made during a running seek waits in pendingSeek until
 * SeekCompleteAdapter replays it.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class PlayerVideoView extends SurfaceView implements PlayerControl {

    /**
     * Only a Context constructor is declared, so the view has to be created in code; Android's XML
     * inflation needs a (Context, AttributeSet) constructor.
     */
    public PlayerVideoView(Context context) {
        super(context);
        init(context);
    }

    // 播放状态 -1:播放错误; 0:未播放; 1:准备播放 2:OnPrepared
    int currentState = STATE_IDLE;
    /**
     * The state the caller last asked for. start and pausePlayer set it even when the player is
     * not ready, so it can differ from currentState.
     */
    int targetState = STATE_IDLE;

    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_PLAYBACK_COMPLETED = 5;

    MediaControllerView controller;// 如果没有控制栏就为空
    /**
     * Created in openVideo; every control method below acts on this instance.
     */
    DynamicMediaPlayer player;
    /**
     * isSurfaceReady compares the surface size with videoWidth/videoHeight, and playback counts as
     * ready only when both pairs match exactly.
     */
    int surfaceHeight;
    int surfaceWidth;
    int videoWidth;
    int videoHeight;
    /**
     * Drives the 300 ms position polling loop through updateProgress.
     */
    private ProgressHandler progressHandler;

    private String dataPath = null;
    // 如果播放路径是列表,就保存在这里
    private ArrayList<String> dataSources = null;

    /**
     * Stays -1 until DurationListenerAdapter reports a value; release sets it back to -1.
     */
    int duration = -1;
    /**
     * Holds a seek target requested while another seek is running or the player is not ready. 0
     * means nothing is pending, so a request for position 0 is never parked here.
     */
    int pendingSeek;
    /**
     * When positive, PreparedListenerAdapter seeks here after the next prepare. saveBackupPosition
     * fills it from lastPosition, and setDataSource and release clear it.
     */
    int backupPosition;
    /**
     * preparedListener fires after prepare (through CompletionListener.onCompletion).
     * completionListener fires at the end of playback (through PreparedListener.onPrepared).
     */
    CompletionListener preparedListener;
    MediaPlayerErrorListener errorListener;
    PreparedListener completionListener;
    /**
     * Created lazily by setOnSeekCompleteListener; every added listener is kept, including
     * duplicates.
     */
    ArrayList<SeekCompleteListener> seekCompleteListeners;
    InfoListener infoListener;
    BufferingListener bufferListener;
    private PositionChangeListener positionListener;
    /**
     * The last position sampled by updateProgress, and the value that saveBackupPosition copies.
     */
    private int lastPosition = 0;
    /**
     * True while a player seek is outstanding. SeekCompleteAdapter clears it only once no
     * pendingSeek remains.
     */
    boolean seeking = false;

    /**
     * Called by ProgressHandler for each message; it reposts message 1 after 300 ms, forming a
     * loop that runs until stopProgressUpdates removes the message. The position listener is
     * notified only when a controller is attached, and its buffer argument is always 0.
     */
    final void updateProgress() {
        int pos = getCurrentPosition();
        if (controller != null) {
            controller.setProgress(pos);

            if (positionListener != null) {
                positionListener.onPositionChanged(player, pos, 0);
            }
        }

        lastPosition = pos;
        progressHandler.sendEmptyMessageDelayed(1, 300);
    }

    final void stopProgressUpdates() {
        // The null check guards against calls made before init has created the handler.
        if (progressHandler != null && progressHandler.hasMessages(1)) {
            progressHandler.removeMessages(1);
        }
    }

    private void init(Context context) {

        this.currentState = STATE_IDLE;
        this.targetState = STATE_IDLE;
        this.videoHeight = 0;
        this.videoWidth = 0;

        getHolder().setFormat(PixelFormat.RGB_565);
        // Surface lifecycle events go to SurfaceCallbackAdapter.
        getHolder().addCallback(surfaceCallback);

        // This runs inside the constructor. The adapter fields declared further down are already
        // set, because instance initializers run before the constructor body.
        openVideo();

        setFocusable(true);
        setFocusableInTouchMode(true);

        // ProgressHandler's implicit Handler() constructor binds it to the Looper of the thread
        // that builds the view, so updateProgress runs on that thread.
        progressHandler = new ProgressHandler(this);
    }

    /**
     * Hides the previous controller before replacing it, then hands this view to the new one as
     * its PlayerControl; the argument must not be null.
     */
    public void setMediaController(MediaControllerView controller) {
        LevelLogger.logDebug("QihooVideoView", "setMediaController", "controller = " + controller);
        if (this.controller != null) {
            this.controller.hideControls();
        }

        this.controller = controller;
        this.controller.setMediaPlayer(this);
    }

    /** 设置视频的路径 */
    public void setDataSource(String path) {
        LevelLogger.logDebug("QihooVideoView", "setDataSource", "path = " + path);
        // Does nothing when no player exists. The seek and position bookkeeping is cleared so the
        // new source starts fresh and PreparedListenerAdapter does not seek to an old
        // backupPosition.
        if (player != null) {
            // reset前恢复默认值
            seeking = false;
            pendingSeek = 0;
            backupPosition = 0;
            lastPosition = 0;

            // 0.停止播放 1.释放掉渲染层
            player.reset();
            this.dataPath = path;
            // Failures from setDataSource or prepareAsync are only printed.
            try {
                // 2.重新设置播放路径
                player.setDataSource(dataPath);
                // 3.重新进入prepared阶段
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a list of sources, passing offset to the player unchanged, and prepares it
     * asynchronously. videoSource must not be null. Unlike the String variant, exceptions from the
     * player are not caught here.
     */
    public void setDataSourceWithOffset(ArrayList<String> videoSource, int offset) {
        LevelLogger.logError("QihooVideoView", "setDataSource", "videoSource = " + videoSource + ", offset = "
                + offset);
        if (player != null) {
            seeking = false;
            pendingSeek = 0;
            // release clears dataSources, so it has to run before the new list is stored on the
            // next line.
            release();
            dataSources = videoSource;
            // Copies the list into an array in iteration order for the player's array-based
            // setDataSource.
            String[] videoPaths = new String[videoSource.size()];
            int index = 0;
            for (String path : videoSource) {
                videoPaths[index] = path;
                index++;
            }

            player.setDataSource(videoPaths, offset);
            player.prepareAsync();
        }
    }

    public void setDataSource(ArrayList<String> videoSource) {
        LevelLogger.logError("QihooVideoView", "setDataSource", "videoSource = " + videoSource);

        // Equivalent to loading the list with offset 0.
        setDataSourceWithOffset(videoSource, 0);

    }

    public void set3G(boolean use3G) {
        this.use3G = use3G;
    }

    boolean use3G = false;

    // 打开视频,创建播放器并注册监听
    public void openVideo() {
        boolean canPause = PlayerLauncher.getInstance().canPause();
        LevelLogger.logDebug("QihooVideoView", "openVideo", "enableOpenGL = " + canPause);

        PlayerConfig config = new PlayerConfig();
        // 设置opengl
        config.render = canPause;
        // 设置硬解
        config.hardDecode = PlayerLauncher.getInstance().canSeek();
        player = new DynamicMediaPlayer(getContext(), config);
        player.setOnSeekCompleteListener(seekCompleteAdapter);
        player.setOnErrorListener(errorAdapter);
        player.setOnBufferingUpdateListener(bufferAdapter);
        player.setOnGetTimeListener(durationAdapter);
        // completionAdapter (typed PreparedListener) is the completion handler and preparedAdapter
        // (typed CompletionListener) the prepared handler; sizeAdapter, typed OnErrorListener,
        // handles video size changes.
        player.setOnCompletionListener(completionAdapter);
        player.setOnPreparedListener(preparedAdapter);
        player.setOnVideoSizeChangedListener(sizeAdapter);
        player.setOnInfoListener(infoAdapter);
    }

    /**
     * Called by CompletionListenerAdapter after playback ends, by which point the player has
     * already been stopped.
     */
    public void setOnCompletetionListener(PreparedListener listener) {
        completionListener = listener;
    }

    /**
     * Adds rather than replaces; there is no removal method here, and registering the same
     * listener twice makes it fire twice.
     */
    @Override
    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        if (seekCompleteListeners == null) {
            seekCompleteListeners = new ArrayList<SeekCompleteListener>();
        }

        seekCompleteListeners.add(listener);
    }

    /**
     * Called by PreparedListenerAdapter after it has handled the video size, the controller and
     * the backup seek.
     */
    public void setOnPreparedListener(CompletionListener l) {
        preparedListener = l;
    }

    /**
     * Receives every error except code 4.
     */
    public void setOnErrorListener(MediaPlayerErrorListener l) {
        errorListener = l;
    }

    public void setOnBufferListener(BufferingListener l) {
        bufferListener = l;
    }

    /**
     * Invoked only from updateProgress, and only while a controller is attached.
     */
    public void setOnPositionChangeListener(PositionChangeListener l) {
        positionListener = l;
    }

    public void setOnInfoListener(InfoListener l) {
        infoListener = l;
    }

    /**
     * Until both video dimensions are non-zero, SurfaceView's default measuring is used. After
     * that, the video's aspect ratio is fitted into the measure specs with integer arithmetic that
     * truncates.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LevelLogger.logDebug("QihooVideoView", "onMeasure ", "mVideoWidth=" + videoWidth + ", mVideoHeight=" + videoHeight);

        if (videoHeight != 0 && videoWidth != 0) {
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            width = 0;
            height = 0;
            // If a video dimension is negative, this block is skipped and the view measures 0x0.
            if (videoWidth > 0 && videoHeight > 0) {

                int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
                int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
                int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

                if (widthMeasureMode == MeasureSpec.EXACTLY && heightMeasureMode == MeasureSpec.EXACTLY) {
                    // the size is fixed
                    width = widthMeasureSize;
                    height = heightMeasureSize;

                    // adjust size based on aspect ratio
                    if (videoWidth * height < width * videoHeight) {
                        LevelLogger.logDebug("QihooVideoView", "onMeasure ", "image too wide, correcting");
                        width = height * videoWidth / videoHeight;
                    } else if (videoWidth * height > width * videoHeight) {
                        LevelLogger.logDebug("QihooVideoView", "onMeasure ", "image too tall, correcting");
                        height = width * videoHeight / videoWidth;
                    }
                } else if (widthMeasureMode == MeasureSpec.EXACTLY) {
                    // only the width is fixed, adjust the height to match
                    // aspect ratio if possible
                    width = widthMeasureSize;
                    // Example: width EXACTLY 720 with a 1280x720 video gives height 720*720/1280 =
                    // 405, which is then capped if it exceeds an AT_MOST height.
                    height = width * videoHeight / videoWidth;
                    if (heightMeasureMode == MeasureSpec.AT_MOST && height > heightMeasureSize) {
                        // couldn't match aspect ratio within the constraints
                        height = heightMeasureSize;
                    }
                } else if (heightMeasureMode == MeasureSpec.EXACTLY) {
                    // only the height is fixed, adjust the width to match
                    // aspect ratio if possible
                    height = heightMeasureSize;
                    width = height * videoWidth / videoHeight;
                    if (widthMeasureMode == MeasureSpec.AT_MOST && width > widthMeasureSize) {
                        // couldn't match aspect ratio within the constraints
                        width = widthMeasureSize;
                    }
                } else {
                    // neither the width nor the height are fixed, try to use
                    // actual video size
                    width = videoWidth;
                    height = videoHeight;
                    // The height cap runs first and the width cap second, so the result fits both
                    // limits. Example: AT_MOST 1080x1920 with a 1920x1080 video keeps height 1080,
                    // then the width is capped to 1080 and height becomes 1080*1080/1920 = 607.
                    if (heightMeasureMode == MeasureSpec.AT_MOST && height > heightMeasureSize) {
                        // too tall, decrease both width and height
                        height = heightMeasureSize;
                        width = height * videoWidth / videoHeight;
                    }
                    if (widthMeasureMode == MeasureSpec.AT_MOST && width > widthMeasureSize) {
                        // too wide, decrease both width and height
                        width = widthMeasureSize;
                        height = width * videoHeight / videoWidth;
                    }
                }
            }

            LevelLogger.logDebug("QihooVideoView", "onMeasure ", "setMeasuredDimension(JAVA), setMeasuredDimension(), width=" + width + ", height=" + height);
            setMeasuredDimension(width, height);
        } else {
            // We are not ready yet as we have not figured out video size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void start() {

        try {
            LevelLogger.logDebug("QihooVideoView", "start", "UMENG onEventBegin: playTime");
            if (isInPlaybackState()) {
                player.start();
                currentState = STATE_PLAYING;

                progressHandler.sendEmptyMessageDelayed(1, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        targetState = STATE_PLAYING;
    }

    /**
     * Resets the controller; PreparedListenerAdapter calls this after each prepare.
     */
    public void viewStart() {
        LevelLogger.logDebug("QihooVideoView", "viewStart", "......");
        if (controller != null) {
            controller.reset();
        }

    }

    /**
     * Pauses only when the player is ready and actually playing. Progress polling stops and
     * targetState becomes PAUSED in every case, and only IllegalStateException is caught.
     */
    public void pausePlayer() {
        try {
            LevelLogger.logDebug("QihooVideoView", "pause", "UMENG , onEventEnd: playTime");
            if (isInPlaybackState() && player.isPlaying()) {
                LevelLogger.logDebug("QihooVideoView", "pause", "mMediaPlayer.pause()");
                player.pause();
                currentState = STATE_PAUSED;
            }

            stopProgressUpdates();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        targetState = STATE_PAUSED;
    }

    /**
     * Ready means a player exists, the state is none of ERROR, IDLE or PREPARING, and the surface
     * size matches the video size.
     */
    private boolean isInPlaybackState() {
        boolean ret = player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING && isSurfaceReady();

        LevelLogger.logDebug("QihooVideoView", "isInPlaybackState", "ret = " + ret + ", mCurrentState:" + currentState + ", mTargetState"
                + targetState);
        return ret;
    }

    @Override
    public void pause() {
        pausePlayer();

    }

    final boolean isSurfaceReady() {

        LevelLogger.logDebug("QihooVideoView", "isSurfaceOK", "mSurfaceHeight:" + surfaceHeight + ", mSurfaceWidth"
                + surfaceWidth + ", mVideoHeight=" + videoHeight + ", mVideoWidth=" + videoWidth);
        // Before any video size is known and while the surface sizes are still 0, this comparison
        // is true.
        return surfaceHeight == videoHeight && surfaceWidth == videoWidth;
    }

    @Override
    public void seekTo(int progress) {
        LevelLogger.logDebug("QihooVideoView", "seekTo", "progress = " + progress);
        try {
            if (seeking || !isInPlaybackState()) {
                // 如果在快进的过程中
                pendingSeek = progress;
            } else {
                seeking = true;
                player.seekTo(progress);
                pendingSeek = 0;
            }
        } catch (Exception e) {
            pendingSeek = progress;
            e.printStackTrace();
        }

    }

    public void stopPlayback() {
        if (player != null) {
            PlayerState state = player.getState();
            // Stops only from states where stopping applies. In Idle, Initialized or Error, the
            // view's states and polling are left unchanged.
            if (state != PlayerState.Idle && state != PlayerState.Initialized && state != PlayerState.Error) {
                player.stop();
                stopProgressUpdates();
                currentState = STATE_IDLE;
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Releases the player, ends polling and forgets both sources. Positions and duration are kept.
     */
    public void releasePlayer() {
        player.release();
        stopProgressUpdates();
        dataSources = null;
        dataPath = null;

        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * These adapters bridge player and surface callbacks back into this view's fields.
     */
    private OnErrorListener sizeAdapter = new VideoSizeAdapter(this);
    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallbackAdapter(this);
    private CompletionListener preparedAdapter = new PreparedListenerAdapter(this);
    private PreparedListener completionAdapter = new CompletionListenerAdapter(this);
    private MediaPlayerErrorListener errorAdapter = new ErrorListenerAdapter(this);
    private InfoListener infoAdapter = new InfoListenerAdapter(this);
    private BufferingListener bufferAdapter = new BufferUpdateAdapter(this);
    private DurationCallback durationAdapter = new DurationListenerAdapter(this);
    private SeekCompleteListener seekCompleteAdapter = new SeekCompleteAdapter(this);

    public int getDuration() {
        // Asks the player directly instead of returning the cached duration field.
        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        LevelLogger.logDebug("QihooVideoView", "getCurrentPosition", " currentPosition = " + player.getCurrentPosition());
        return player.getCurrentPosition();
    }

    public PlayerState getStates() {
        return player.getState();
    }

    // 恢复播放.在没连接播放的情况下,尝试创建连接,并且播放
    public void recover() {

        LevelLogger.logDebug("QihooVideoView", "recover", ".....");
        // Acts only when the player is in Error or Stopped. It resets the player, reloads dataPath
        // if that is non-empty (otherwise the list, without an offset), reapplies the hardDecode
        // setting and prepares again. backupPosition is not cleared here, so a saved position is
        // restored after the prepare.
        if (player != null && (player.getState() == PlayerState.Error || player.getState() == PlayerState.Stopped)) {

            seeking = false;
            player.reset();
            try {
                if (TextUtils.isEmpty(dataPath) && dataSources == null) {
                    LevelLogger.logDebug("QihooVideoView", "recover", "无播放路径");
                    // This exception is caught by the handler below, so with no stored source
                    // recover just logs and returns.
                    throw new IllegalArgumentException();
                }

                if (!TextUtils.isEmpty(dataPath)) {
                    player.setDataSource(dataPath);
                } else if (dataSources != null) {
                    String[] videoPaths = new String[dataSources.size()];
                    int index = 0;
                    for (String path : dataSources) {
                        videoPaths[index] = path;
                        index++;
                    }
                    player.setDataSource(videoPaths);
                }
                // 在播放失败时,再重置是否可以硬解的设置
                try {
                    // Failures here are ignored so that a hard-decode problem does not stop the
                    // re-prepare.
                    player.enableHardDecode(PlayerLauncher.getInstance().canSeek());
                } catch (Exception e) {

                }
                prepareAsync();

                if (controller != null) {
                    // Resets the buffering display to 0 for the new prepare.
                    controller.showProgress(0);
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            LevelLogger.logDebug("QihooVideoView", "recover", "can't recover: " + player + (player != null ? player.getState() : ""));
            // In any other state, an Idle player makes recover throw IllegalArgumentException to
            // the caller.
            if (player.getState() == PlayerState.Idle) {
                throw new IllegalArgumentException();
            }
        }
    }

    public void saveBackupPosition() {
        // Example: if the last poll saw 45000, the next prepare, for instance after recover, makes
        // PreparedListenerAdapter call seekTo(45000).
        backupPosition = lastPosition;
    }

    /**
     * Swallows exceptions so that recover's controller update still runs afterwards.
     */
    private void prepareAsync() {
        if (player != null) {
            try {
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (player != null) {
            LevelLogger.logDebug("QihooVideoView", "reset", "reset(JAVA) start");
            player.reset();
            stopProgressUpdates();
            duration = -1;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
            backupPosition = 0;
            lastPosition = 0;
            dataSources = null;
            dataPath = null;
            LevelLogger.logDebug("QihooVideoView", "reset", "reset(JAVA) end");
        }
    }
}
