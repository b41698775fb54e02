/*
 * Wraps a native media engine in a state machine shaped like the platform MediaPlayer, tracked in
 * mStates. Callers set a path or a segment list while Idle, and prepareAsync turns it into a JSON
 * string for the native side. start, pause, stop and seekTo check mStates before calling their
 * native methods. Native events arrive through postEventFromNative and are posted to a
 * MediaEventHandler on a Looper. The callbacks seekComplete, bufferingUpdate, completion, error
 * and prepared then advance the state and notify listeners. Audio goes through a Java AudioTrack
 * built by newAudioTrack and kept in step with playback. A stream error can trigger a reload that
 * seeks back while start and pause calls are deferred.
 */
package com.qihoo.qplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MediaEventHandler;
import unnamed.BufferingListener;
import unnamed.PreparedListener;
import unnamed.MediaPlayerErrorListener;
import unnamed.DurationCallback;
import unnamed.InfoListener;
import unnamed.CompletionListener;
import unnamed.SeekCompleteListener;
import unnamed.OnErrorListener;
import unnamed.BooleanFlags;
import unnamed.PlayerState;
import unnamed.VideoFileInfo;
import unnamed.UrlJsonUtil;
import unnamed.LibraryLoader;
import unnamed.NetworkStateUtils;
import unnamed.PlayerLoader;
import unnamed.LevelLogger;

public class QMediaPlayer {
    /**
     * Error kinds handled by error(). ERROR_REQUEST (0) and ERROR_LOCK_SURFACE (3) are also the
     * codes passed on to mOnErrorListener, while ERROR_SURFACE and ERROR_LOCK_SURFACE are both
     * reported to it as 4.
     */
    private static final int ERROR_REQUEST = 0;
	private static final int ERROR_STREAM = 1;
	private static final int ERROR_SURFACE = 2;
    private static final int ERROR_LOCK_SURFACE = 3;
    private static final String CLASS_NAME = "QMediaPlayer";
	
    public int mNativeContext; // accessed by native methods

    private static final int MEDIA_NOP 		    = 0;
    private static final int MEDIA_PREPARED 	= 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR		= 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_AUDIO_PAUSE = 1000;
    private static final int MEDIA_AUDIO_STOP 	= 1001;
    private static final int MEDIA_AUDIO_PLAY 	= 1002;
    private static final int MEDIA_AUDIO_FLUSH 	= 1003;
    private static final int MEDIA_AUDIO_OPEN 	= 1004;
    private static final int MEDIA_BUFFING_BEGIN 	= 1005;
    private static final int MEDIA_BUFFING_END 	= 1006;
    private static final int MEDIA_STREAM_END 	= 1007;
    private static final int MEDIA_STREAM_ERROR         = 1009;
    private static final int MEDIA_SURFACE_ERROR = 1010;
    private static final int MEDIA_LOCK_SURFACE_ERROR = 1011;
    
    /**
     * Static, so one value is shared by every player in the process. Each constructor writes 4
     * here, replacing any value set with setSurfaceImageFormat before that player was created.
     */
    private static int mSurfaceImageFormat = 0;
    
	/**
	 * Java-side playback state. Every public control method checks it, and it can differ from the
	 * native engine's own state, for example during a reload.
	 */
	public PlayerState mStates;
    
    private MediaEventHandler mEventHandler;
    private final int SDK_VERSION = android.os.Build.VERSION.SDK_INT;
    /**
     * Segment list and starting index, used only when mPath is empty. setDataSource keeps the
     * index within 0 to length minus 1.
     */
    private String[] mSegments;
    private int mOffset;
    
    /**
     * True from the moment seekTo issues a native seek until seekComplete runs. While it is set,
     * further seekTo calls are ignored and getCurrentPosition reports mSeekMsec.
     */
    private boolean mIsSeeking = false;
	private int mSeekMsec;
	/**
	 * Native position sampled right after _seekTo. getCurrentPosition treats a reading still equal
	 * to it as "the seek has not taken effect yet".
	 */
	private int mSeekLastPos;
	protected String mPath;
	private Map<String, String> mHeaders;
	/**
	 * Position that reload seeks back to. reload, reset and an unrecoverable stream error set it
	 * to 0.
	 */
	public int mCurrentMsec;
	private String mJsonStr = "";
	/**
	 * Records the state that start or pause asked for while mReloading is set. seekComplete
	 * applies it once the reload seek finishes, and any value other than Paused, including null,
	 * leads to start().
	 */
	protected PlayerState mTargetStates;
	private boolean mReloading = false;
    
	/**
	 * Loads the native library when initLibPath succeeds. The event handler is created before
	 * native_setup so that events posted from native code find a non-null mEventHandler;
	 * postEventFromNative silently drops events otherwise. Rendering is requested with
	 * native_setrender(true) except on one listed manufacturer or model, which gets false.
	 */
	public QMediaPlayer(Context context) {
        if (LibraryLoader.initLibPath(context, "")) {
            PlayerLoader.init();
        }
		// Native setup requires a weak reference to our object. It's easier to
        // create it here than in C++.
        createEventHandler();
        if ("motorola".equals(android.os.Build.MANUFACTURER) || android.os.Build.MODEL.equals("X909")) {
            native_setrender(false);
        } else {
            native_setrender(true);
        }
        
        native_setup(new WeakReference<QMediaPlayer>(this));
        mContext = context.getApplicationContext();
        mStates = PlayerState.Idle;
        setSurfaceImageFormat(4); 
    }
	
    @Deprecated
	public QMediaPlayer(Context context, boolean enableOpenGL) {
        if (LibraryLoader.initLibPath(context, "")) {
            PlayerLoader.init();
        }
		// Native setup requires a weak reference to our object. It's easier to
        // create it here than in C++.
        LevelLogger.logDebug(CLASS_NAME, "QMediaPlayer", "enableOpenGL = " + enableOpenGL);
        
        createEventHandler();
        if (enableOpenGL) {
        	if ("motorola".equals(android.os.Build.MANUFACTURER) || android.os.Build.MODEL.equals("X909")) {
        		native_setrender(false);
        	} else {
        		native_setrender(true);
        	}
        } else {
        	native_setrender(false);
        }
        native_setup(new WeakReference<QMediaPlayer>(this));
        mContext = context.getApplicationContext();
        mStates = PlayerState.Idle;
        setSurfaceImageFormat(4); 
    }
	
    public QMediaPlayer(Context context, BooleanFlags bl) {
        // Makes no native call here. The flags are stored, and setUp later uses them to configure
        // rendering and hardware decoding and to call native_setup.
        mPlayParam = bl;
        createEventHandler();
        mContext = context.getApplicationContext();
        mStates = PlayerState.Idle;
        setSurfaceImageFormat(4); 
    }
	
    @Deprecated
    public QMediaPlayer(Context context, Object obj){
        // obj is ignored and mPlayParam stays null. setUp reads mPlayParam, which only the
        // BooleanFlags constructor assigns.
        createEventHandler();
        mContext = context.getApplicationContext();
        mStates = PlayerState.Idle;
        setSurfaceImageFormat(4); 
    }
    
    BooleanFlags mPlayParam;
    
    protected void setUp() {
        // On the listed device the renderer flag is forced to false and written back into the
        // caller's BooleanFlags object. firstFlag selects the renderer and secondFlag selects
        // hardware decoding. Both are set before native_setup.
        if ("motorola".equals(android.os.Build.MANUFACTURER) || android.os.Build.MODEL.equals("X909")) {
            mPlayParam.firstFlag = false;
        } 
        native_setrender(mPlayParam.firstFlag);
        enableHardDecode(mPlayParam.secondFlag);    
        native_setup(new WeakReference<QMediaPlayer>(this));
    }
    
    protected Context mContext;
    private AudioTrack mAudio = null;
    
    
    public native void setMaxCacheSize(long value);
    protected native void nativeSetCacheParams(String key, int value);
    

    
    public static native void cleanSurface();
	
	private static native void detachSurface();
    
    protected native int nativeGetBufferredPosition();
    
    public native int getVideoWidth();
    
    public native int getVideoHeight();
    
    protected native int nativeGetCurrentPosition();
    
    private native void nativeSetParameter(String key, String value);
    
    private native boolean isUseHardware();
    
    private static native void _setVideoSurface(Surface surface);
    
    protected static native String _getVideoInfo(String path, String headers);
    
    private native void setHWAccelerate(boolean value);
    
    protected static native void native_setrender(boolean opengl);
    
    private native void audioTrackReady(AudioTrack audio);
    
    public native int getDuration();

	public native int prepareAsync(int stream_id);
	
    private static final native int native_init(String name, String shortName, String qacct, int sdk_version);

    private native void _setDataSource(String path, String[] segments, String[] headers);
    
  protected final native void native_setup(Object mediaplayer_this);
  
  private native void _release();
  
    public static void staticInit() {
        // Passes empty strings for the three name arguments along with the device SDK level.
        int sdk_version = android.os.Build.VERSION.SDK_INT;
        LevelLogger.logDebug(CLASS_NAME, "static", "version = " + sdk_version);
    	native_init("", "", "",  sdk_version);
    }
    
    public static boolean isSupport() {
        return LibraryLoader.isArmSupported();
    }

    private void createEventHandler() {
        // The player uses the constructing thread's Looper, so listener callbacks run on that
        // thread. A thread without a Looper falls back to the main Looper. With no Looper at all,
        // mEventHandler is null and every native event is dropped.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            LevelLogger.logDebug(CLASS_NAME, "createEventHandler", "Use current Thread Looper...");
            mEventHandler = new MediaEventHandler(this, looper, this);
        } else {
            Looper mainlooper = Looper.getMainLooper();
            if (mainlooper != null) {
                LevelLogger.logDebug(CLASS_NAME, "createEventHandler", "Use Main Thread Looper...");
                mEventHandler = new MediaEventHandler(this, mainlooper, this);
            } else {
                LevelLogger.logError(CLASS_NAME, "createEventHandler", "create mEventHandler from null");
                mEventHandler = null;
            }
        }            
    }
    
    /**
     * if current device is using hardware to accelerate decoding
     * @return true-hw decode, false-sw decode
     */
    public boolean isHardDecoding(){
    return isUseHardware();
    }
    /**
     * Enable or disable Hardware decode
     * @param enable true-enable, false-disable
     */
    public void enableHardDecode(boolean enable){
        setHWAccelerate(enable);
    }
    
    /**
     * Sets the SurfaceHolder to use for displaying the video portion of the media.
     * 
     * @param surfaceHolder - The surfaceHolder to use for video output
     * 
     */
    public  static void setDisplay(SurfaceHolder surfaceHolder){
        LevelLogger.logDebug(CLASS_NAME, "setDisplay", "surfaceHolder is null = " + (surfaceHolder == null));
        // Static and routed to native code, so the surface is not tied to any one player instance.
        // A null holder, a null surface or an unloaded library makes this a silent no-op.
        if(surfaceHolder != null && surfaceHolder.getSurface() != null && LibraryLoader.isLibLoaded()){
            _setVideoSurface(surfaceHolder.getSurface());                
        }
    }
    
	/**
	 * Sets the surface to use for displaying the video portion of the media.
	 */
	public static void setSurface(Surface surface){
        LevelLogger.logDebug(CLASS_NAME, "setSurface", "surface is null = " + (surface == null));
        // Silently ignored when the surface is null or the native library is not loaded.
        if(surface != null && LibraryLoader.isLibLoaded()){
            _setVideoSurface(surface);
        }
    }
    /**
     * Sets the data source (file-path or http URL) to use. 
     * 
     * @param uri the URI of the data you want to play
     */
    public void setDataSource(Context context, Uri uri){
        LevelLogger.logDebug(CLASS_NAME, "setDataSource", "uri = " + uri);
        setDataSource(context, uri, null);
    }
    /**
     * Sets the data source (file-path or http URL) to use. 
     * @param headers the headers associated with the http request for the stream you want to play
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers){
        LevelLogger.logDebug(CLASS_NAME, "setDataSource", "uri = " + uri + " headers = " + headers);
        String scheme = uri.getScheme();
        if(scheme == null || scheme.equals("file")){
            setDataSource(uri.getPath());
            return;
        }    
        setDataSource(uri.toString(), headers);
    }
    /**
     * Sets the data source (file-path or http URL) to use.
     * @param path video file path or URL
     */
    public void setDataSource(String path){
        LevelLogger.logDebug(CLASS_NAME, "setDataSource", "path = " + path);
        setDataSource(path, null);
    }
    /**
     * Sets the data source (file-path or http URL) to use. 
     * 
     * @param headers the headers associated with the http request for the stream you want to play
     */
    public void setDataSource(final String path, Map<String, String> headers){
        LevelLogger.logDebug(CLASS_NAME, "setDataSource", "path = " + path + " headers = " + headers);

        // An empty or null path throws before the state is checked. In any state other than Idle
        // the call is only logged and nothing changes, so a second source needs reset() first.
        if(TextUtils.isEmpty(path)){
            throw new IllegalArgumentException();
        }
        if (mStates == PlayerState.Idle) {
            Uri uri = Uri.parse(path);
            mPath = "file".equals(uri.getScheme()) ? uri.getPath() : path;
        } else {
            LevelLogger.logError(CLASS_NAME, "setDataSource", new IllegalStateException(mStates.toString()));
            return;
        }
        // Null headers keep whatever mHeaders already holds. reset does not clear it, so headers
        // from an earlier source carry over.
        if(headers != null){
            mHeaders = headers;
        }
        mStates = PlayerState.Initialized;

    }
    /**
     * Sets the data source (file-path or http URL) to use. 
     * 
     * @param segments media segments to use
     */
    public void setDataSource(String[] segments, int offset, Map<String, String> headers){
        LevelLogger.logDebug(CLASS_NAME, "setDataSegments", "segments = " + (segments == null || segments.length == 0 ? null : segments[0]) + ", offset = " + offset + ", headers = " + headers);

        // Arguments are validated only in Idle. In other states even an invalid array is just
        // logged and ignored.
        if (mStates == PlayerState.Idle) {
            if(segments == null || segments.length <= 0){
                throw new IllegalArgumentException("segments illegal");
            }
            // Example: with 3 segments, offsets 0, 1 and 2 pass. Offset 3 fails because 3 - 1 < 3,
            // and offset -1 fails the second test.
            if(segments.length - 1 < offset || offset < 0){
                throw new IllegalArgumentException("offset illegalArgument");
            }
            this.mSegments = segments;
            this.mOffset = offset;
        } else {
            LevelLogger.logError(CLASS_NAME, "setDataSource", new IllegalStateException(mStates.toString()));
            return;
        }
        if(headers != null){
            mHeaders = headers;
        }
        
        mStates = PlayerState.Initialized;
    }
    /**
     * Sets the data source (file-path or http URL) to use. 
     * @param segments media segments to use
     */
    public void setDataSource(String[] segments, int offset){
        LevelLogger.logDebug(CLASS_NAME, "setDataSegments", "segments = " + (segments == null || segments.length == 0 ? null : segments[0]) + " offset = " + offset);
        setDataSource(segments, offset, null);
    }
    /**
     * Sets the data source (file-path or http URL) to use. 
     * @param segments media segments to use
     */
    public void setDataSource(String[] segments){
        LevelLogger.logDebug(CLASS_NAME, "setDataSegments", "segments = " + segments);
        setDataSource(segments, 0, null);
    }
    /**
     * Public and without a state check. It records the JSON and hands it to native code, with null
     * for both the segment and header arrays.
     */
    public void internalSetDataSource(final String jsonStr){
    	LevelLogger.logDebug(CLASS_NAME, "internalSetDataSource", "path = " + jsonStr);
    	mJsonStr = jsonStr;
        _setDataSource(jsonStr, null, null);
    }
    
    /**
     * Prepares the player for playback, asynchronously. After setting the datasource and the display surface you need to call prepareAsync().
     * 
     */
    public void prepareAsync(){
        LevelLogger.logDebug(CLASS_NAME, "prepareAsync", "......");
    	// Needs a path or a segment list. It throws before internalPrepareAsync gets to check the
    	// state.
    	if(TextUtils.isEmpty(mPath) && mSegments == null){
			LevelLogger.logError(CLASS_NAME, "prepareAsync", new IllegalArgumentException("source path illegalArgument"));
    		throw new IllegalArgumentException("source path illegalArgument");
    	}
        internalPrepareAsync();
    }
    
    private void internalPrepareAsync(){
        LevelLogger.logDebug(CLASS_NAME, "internalPrepareAsync", ".......");
        // Allowed from Initialized, or from Stopped so that stored sources can be prepared again
        // after stop() without a reset. Any other state throws.
        if (mStates == PlayerState.Initialized || mStates == PlayerState.Stopped) {
            
        } else {
            LevelLogger.logError(CLASS_NAME, "internalPrepareAsync", new IllegalStateException(mStates.toString()));
            throw new IllegalStateException(mStates.toString());
        }
        
        String jsonStr = "";
        try {
            // A non-empty mPath takes priority over segments, because setting a path does not
            // clear mSegments and vice versa.
            if (!TextUtils.isEmpty(mPath)) {
                jsonStr = UrlJsonUtil.buildJsonUrl(mPath, mHeaders);
            } else if (mSegments != null && mSegments.length > 0) {
                jsonStr = UrlJsonUtil.buildSegmentJson(mSegments, mOffset, mHeaders);
          } else {
                LevelLogger.logError(CLASS_NAME, "internalPrepareAsync", "video Path is empty!");
                // stop() is a no-op in Initialized and Stopped, so here it only guards the shared
                // error path. The player then moves to Error and reports ERROR_REQUEST.
                stop();
                mStates = PlayerState.Error;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, ERROR_REQUEST, 0);
                }
                return;
          }        
        } catch (JSONException e) {
            LevelLogger.logError(CLASS_NAME, "internalPrepareAsync", "video Path is empty!");
            stop();
            mStates = PlayerState.Error;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, ERROR_REQUEST, 0);
            }
            return;
        }
        
        LevelLogger.logDebug(CLASS_NAME, "internalPrepareAsync", "jsonStr = " + jsonStr);
        
        if(!TextUtils.isEmpty(jsonStr)){
            internalSetDataSource(jsonStr);
            
            // The native prepareAsync(int) overload signals failure by returning 0. Any other
            // value moves the state to Preparing, and success arrives later through prepared().
            if(prepareAsync(0) == 0){
                stop();
                mStates = PlayerState.Error;
                LevelLogger.logError(CLASS_NAME, "internalPrepareAsync", "prepareAsync error");
                if(mOnErrorListener != null){
                    mOnErrorListener.onError(this, ERROR_REQUEST, 0);
                }
            } else {
                
                mStates = PlayerState.Preparing;
            }
        }else {
            // In this branch the listener is notified only if one is set. The Error state is
            // entered either way.
            stop();
            mStates = PlayerState.Error;
            if(mOnErrorListener != null){
                LevelLogger.logError(CLASS_NAME, "internalPrepareAsync", new IllegalArgumentException("jsonStr is empty"));
                mOnErrorListener.onError(this, ERROR_REQUEST, 0);
            }
        }
        
    }
    
    /**
     * Starts or resumes playback. 
     * 
     * If playback had previously been paused, 
     * playback will continue from where it was paused. 
     * 
     */
    public void start() {
        LevelLogger.logDebug(CLASS_NAME, "start", "start............");
        // During a reload the request is only recorded, and seekComplete acts on it later. From
        // Prepared, Paused or PlaybackCompleted the state becomes Started, native playback starts
        // and the AudioTrack resumes. Calling it again while Started does nothing. Idle,
        // Initialized, Preparing, Stopped, Error and End throw.
        if(mReloading){
            mTargetStates = PlayerState.Started;
        }else if (mStates == PlayerState.Prepared || mStates == PlayerState.Paused || mStates == PlayerState.PlaybackCompleted) {
            mStates = PlayerState.Started;
            LevelLogger.logDebug(CLASS_NAME, "start", "will Call C start............");
            _start();
            audioPlay();
        }else if(mStates == PlayerState.Started) {
            LevelLogger.logDebug(CLASS_NAME, "start", "already  start............");
        }else{
            LevelLogger.logError(CLASS_NAME, "start", new IllegalStateException(mStates.toString()));
            throw new IllegalStateException(mStates.toString());
        }
    }
    private native void _start();
    
    /**
     * Pauses playback. 
     * 
     * Call start() to resume.
     * 
     * 
     */
    public void pause(){
        LevelLogger.logDebug(CLASS_NAME, "pause", "pause............");
        // Deferred while reloading, in the same way as start. Paused and Preparing are no-ops.
        // Prepared and PlaybackCompleted throw, as do the states start rejects.
        if(mReloading){
            mTargetStates = PlayerState.Paused;
        }else if(mStates == PlayerState.Started){
            _pause();
            audioPause();
            mStates = PlayerState.Paused;
        }else if(mStates == PlayerState.Paused || mStates == PlayerState.Preparing){
           //nothing to do;
        }else {
            LevelLogger.logError(CLASS_NAME, "pause", new IllegalStateException(mStates.toString()));
            throw new IllegalStateException(mStates.toString());
        }
    }
    private native void _pause();
    
    /**
     * Stops playback after playback has been started or paused.
     * 
     * 
     */
    public void stop(){
        LevelLogger.logDebug(CLASS_NAME, "stop", "stop............");
        // Prepared, Started, Paused, PlaybackCompleted and Preparing stop both native playback and
        // the AudioTrack. Stopped, Idle, Initialized and Error are silent no-ops, which lets the
        // error paths call stop() freely. Only End throws.
        if(mStates == PlayerState.Prepared 
                || mStates == PlayerState.Started 
                || mStates == PlayerState.Paused 
                || mStates == PlayerState.PlaybackCompleted){
            LevelLogger.logDebug(CLASS_NAME, "stop", "will call C stop ....");
            _stop();
            audioStop();
            mStates = PlayerState.Stopped;
        } else if(mStates == PlayerState.Stopped
        		|| mStates == PlayerState.Idle
        		|| mStates == PlayerState.Initialized
        		|| mStates == PlayerState.Error){
        	
        } else if (mStates == PlayerState.Preparing){
            _stop();
            audioStop();
            mStates = PlayerState.Stopped;
        } else {
            LevelLogger.logError(CLASS_NAME, "pause", new IllegalStateException(mStates.toString()));
            throw new IllegalStateException(mStates.toString());
        }
    }
    private native void _stop();
    
    /**
     * Gets the current playback position. 
     *
     * @return the current position in milliseconds
     */
    public int getCurrentPosition(){
       int pos;
        // Example: playing at 10000 ms, seekTo(60000) returns 60000 while the seek is in flight.
        // After seekComplete it still returns 60000 as long as the native position reads the 10000
        // sampled when the seek was issued.
        if(mIsSeeking){
            pos = mSeekMsec;
        } else {
            pos = nativeGetCurrentPosition();
            if(pos == mSeekLastPos){
                pos = mSeekMsec;
            }
        }
        return pos;
    }
    
    /**
     * Gets the current video information. you can do this before prepared;
     * 
     * @return video duration and video fileformat; return null when an error occurs.
     */
    public static VideoFileInfo getVideoInfo(String path){
        // Static and usable before prepare. It sends empty headers and reads "duration" and
        // "fileformat" with optInt and optString, so missing keys become 0 and an empty string. A
        // null native result or invalid JSON yields null.
        LevelLogger.logDebug(CLASS_NAME, "getVideoInfo", "path = " + path);
        String videoInfoStr = "";
        VideoFileInfo videoInfo = null;
        try {
            videoInfoStr = _getVideoInfo(path, "");
            if (videoInfoStr != null) {
                JSONObject jsObj = new JSONObject(videoInfoStr);
                int duration = jsObj.optInt("duration");
                String fileformat = jsObj.optString("fileformat");
                videoInfo = new VideoFileInfo(duration, fileformat);
            } else {
                LevelLogger.logWarn(CLASS_NAME, "getVideoInfo", "native _getVideoInfo return null ");
            }
        } catch (JSONException e) {
            videoInfoStr = "videoInfoStr = " + videoInfoStr;
            LevelLogger.logError(CLASS_NAME, "getVideoInfo", videoInfoStr, e);
        }
        
        return videoInfo;
    }
    
    /**
     * Checks whether the MediaPlayer is playing. 
     *
     * @return true if currently playing, false otherwise
     */
    public boolean isPlaying(){
        // Based only on mStates. It is therefore false during a reload, which forces Paused.
        return mStates == PlayerState.Started;
    }
    
    /**
     * Seeks to specified time position. 
     * 
     * @param msec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int msec){
        LevelLogger.logDebug(CLASS_NAME, "seekTo", "msec = " + msec);
        // Accepted only from Prepared, Started, Paused or PlaybackCompleted, and reload relies on
        // forcing Paused to get through this check. While a seek is in flight, a new target is
        // dropped, not queued.
        if(mStates == PlayerState.Prepared 
                || mStates == PlayerState.Started 
                || mStates == PlayerState.Paused 
                || mStates == PlayerState.PlaybackCompleted){
            if (!mIsSeeking) {
            	mSeekMsec = msec;
                int duration = getDuration();
                // With a known duration, a target at or past the end never reaches native code.
                // Example: duration 120000 and seekTo(120000) fire seek complete, set
                // PlaybackCompleted and call the completion listener. A duration of 0 or less
                // never takes this shortcut.
                if (duration > 0 && msec >= duration) {
                	LevelLogger.logDebug(CLASS_NAME, "seekTo", "msec  > duration ,msec =" + msec + ", duration = " + duration);
                    mIsSeeking = false;
                    if (mOnSeekCompleteListener != null) {
                    	LevelLogger.logDebug(CLASS_NAME, "seekTo", "seek Complete");
                        mOnSeekCompleteListener.onSeekComplete(this);
                    }
                    mStates = PlayerState.PlaybackCompleted;
                    if (mOnCompletionListener != null) {
                    	LevelLogger.logDebug(CLASS_NAME, "seekTo", "play Complete");
                        mOnCompletionListener.onPrepared(this);
                    }
                } else { 
                    mIsSeeking = true;
                    LevelLogger.logDebug(CLASS_NAME, "seekTo", "will call C seekto ");
                    _seekTo(msec);
                    // The position is sampled after _seekTo, giving getCurrentPosition its "not
                    // moved yet" reference.
                    mSeekLastPos = nativeGetCurrentPosition();
                }
            }
        } else{
            LevelLogger.logError(CLASS_NAME, "seekTo", new IllegalStateException(mStates.toString()));
            throw new IllegalStateException(mStates.toString());
        }
    }
    private native void _seekTo(int msec);
    
    /**
     * Releases resources associated with this MediaPlayer object. 
     * 
     */
    public void release(){
        LevelLogger.logDebug(CLASS_NAME, "release", "release...........");
    	// In End this only logs and returns.
    	if(mStates == PlayerState.End) {
    		LevelLogger.logError(CLASS_NAME, "release", new IllegalStateException(mStates.toString()));
    		return;
    	}
    	
    	// The surface is cleared first, then playback is stopped, then the native player is
    	// released. When the library never loaded, only the Java-side cleanup below runs.
    	if (LibraryLoader.isLibLoaded()) {
	        cleanSurface();
	        stop();
	        _release();
    	}
        if (mAudio != null) {
            mAudio.release();
            mAudio = null;
        }
        // Listeners are dropped so that events still queued in the handler reach no callbacks
        // after release.
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnBufferingUpdateListener = null;
        mOnGetTimeListener = null;
        mOnCompletionListener = null;
        mOnPreparedListener = null;
        mOnVideoSizeChangedListener = null;
        mOnInfoListener = null;
        mStates = PlayerState.End;
    }
    
    /**
     * Resets the MediaPlayer to its uninitialized state. After calling this method, you will have to initialize it again by setting the data source and calling prepareAsync().
     * 
     * 
     */
    public void reset(){
    	LevelLogger.logDebug(CLASS_NAME, "reset", "reset begin ...........");
    	
    	// The whole reset is skipped when the native library is not loaded, and then the state
    	// does not change. After release, stop() throws because the state is End.
    	if (LibraryLoader.isLibLoaded()) {
        	cleanSurface();
        	stop();
    	    
        	// Discards queued native events so that messages from the old source cannot act on the
        	// player once it is Idle again.
        	mEventHandler.removeCallbacksAndMessages(null);

        	mStates = PlayerState.Idle;
            mTargetStates = PlayerState.Idle;
        	mIsSeeking = false;
        	mReloading = false;
        	mSeekMsec = 0;
        	mSeekLastPos = 0;
        	mCurrentMsec = 0;
        	// mHeaders and mOffset are not cleared here. Listeners also stay registered, unlike
        	// release.
        	mPath = "";
        	mSegments = null;
        	mJsonStr = "";
        	LevelLogger.logDebug(CLASS_NAME, "reset", "reset end ...........");
    	}

    }
    
    public int getBufferredPosition(){
        return nativeGetBufferredPosition();
    }
    
    public static void detachDisplay() {
    	if(LibraryLoader.isLibLoaded()){
    	    detachSurface();
        }
    }
    
    /*
     * called by native 
     */
    private static void postEventFromNative(Object mediaplayer_ref,
            int what, int arg1, int arg2, Object obj) {
        // Called from native code with the WeakReference passed to native_setup. The weak
        // reference keeps native code from holding the player alive, and a collected player simply
        // drops the event. Posting to the handler moves delivery from the native thread to the
        // Looper thread.
        if (mediaplayer_ref == null) {
            return;
        }
        QMediaPlayer mp = (QMediaPlayer)((WeakReference<?>) mediaplayer_ref).get();
        if (mp == null) {
            return;
        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }
    
    public synchronized void seekComplete(){
    	LevelLogger.logDebug(CLASS_NAME, "seekComplete", "seekComplete.......");
        // mReloading is cleared before start or pause is called, so those take their real paths
        // instead of recording a target. reload left the state at Paused, so a Paused target makes
        // pause() a no-op, while any other target runs start() and resumes playback.
        mIsSeeking = false;
        if(mReloading){
            mReloading = false; 
            if(mTargetStates == PlayerState.Paused){
                pause();
            }else {
                start();
            }
        }
        // Whenever the state is Paused after a seek, buffering is reported as 100 percent.
        if(mStates == PlayerState.Paused && mOnBufferingUpdateListener != null){
        	mOnBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        if(mOnSeekCompleteListener != null){
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }
    
    public synchronized void bufferingUpdate(int percent, int bufsize){
    	LevelLogger.logDebug(CLASS_NAME, "bufferingUpdate", "percent = " + percent + ", bufferSize = " + bufsize);
    	// Ignored in Error. In Paused, buffering is always reported as 100 percent whatever the
    	// native value. bufsize is only logged.
    	if (mStates != PlayerState.Error) {
	    	if (mStates == PlayerState.Paused) {
	    		if(mOnBufferingUpdateListener != null){
	                mOnBufferingUpdateListener.onBufferingUpdate(this, 100);
	            }
	    	} else if(mOnBufferingUpdateListener != null){
	            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
	        }
    	}
    	
    }
    
    public void completion(){
    	LevelLogger.logDebug(CLASS_NAME, "completion", "completion.......");
        // Acts only from Started, so a completion already signalled by seeking past the end is not
        // reported twice.
        if(mStates == PlayerState.Started){
            mStates = PlayerState.PlaybackCompleted;
            if(mOnCompletionListener != null){
                mOnCompletionListener.onPrepared(this);
            }
        }
    }
    
    public void error(int what, int extra, Object obj){
        LevelLogger.logDebug(CLASS_NAME, "error", "what = " + what + ", extra = " + extra + ", obj = " + obj);
    	
    	// Seek and reload flags are cleared first. Without this, the seekTo inside reload would be
    	// ignored while a previous seek was still marked in flight.
    	mIsSeeking = false;
    	
    	if (mReloading) {
    		mReloading = false;
        }
    	
    	// Stream errors skip this step so that they can still be recovered by reload. An already
    	// Stopped player stays Stopped.
    	if (mStates != PlayerState.Stopped && what != ERROR_STREAM) {
    		stop();
    		mStates = PlayerState.Error;
    	}	
        switch (what) {
        case ERROR_REQUEST:
            LevelLogger.logDebug(CLASS_NAME, "error", "ERROR_REQUEST....");
        	// A request error is reported as ERROR_REQUEST (0) when a network is available, and as
        	// ERROR_LOCK_SURFACE (3) otherwise.
        	if (NetworkStateUtils.isNetworkAvailable(mContext)) {
        		if(mOnErrorListener != null){
                    mOnErrorListener.onError(this, ERROR_REQUEST, 0);
                }
        	} else {
        		if(mOnErrorListener != null){
                    mOnErrorListener.onError(this, ERROR_LOCK_SURFACE, 0);
                }
        	}
        	break;
        case ERROR_STREAM:
            LevelLogger.logDebug(CLASS_NAME, "error", "ERROR_STREAM....");
            
        	// Example: a stream error while Started with a network available leads to reload,
        	// which seeks back to mCurrentMsec. An error while Preparing or already in Error, or
        	// with no network, stops the player, zeroes the position and reports 3.
        	if (mStates != PlayerState.Error && mStates != PlayerState.Preparing && NetworkStateUtils.isNetworkAvailable(mContext)) {
                reload();
            } else {
                stop();
                mStates = PlayerState.Error;
                mCurrentMsec = 0;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(this, ERROR_LOCK_SURFACE, 0);
                }
            }
            break;
        case ERROR_SURFACE:
            LevelLogger.logDebug(CLASS_NAME, "error", "ERROR_SURFACE....");
            if(mOnErrorListener != null){
            	mOnErrorListener.onError(this, 4, 0);
            }
            break;
        case ERROR_LOCK_SURFACE:
            LevelLogger.logDebug(CLASS_NAME, "error", "ERROR_LOCK_SURFACE....");
            if(mOnErrorListener != null){
            	mOnErrorListener.onError(this, 4, 0);
            }
            break;
        default:
            LevelLogger.logDebug(CLASS_NAME, "error", "default....");
            // Unknown kinds pass extra and obj to the listener in place of the what code.
            if(mOnErrorListener != null){
                mOnErrorListener.onError(this, extra, obj);
            }
            break;
        }
    }
    
    private void reload(){
    	LevelLogger.logDebug(CLASS_NAME, "reload", "...........");
    	// Forcing Paused lets seekTo pass its state check and makes seekComplete's start() resume
    	// playback. mCurrentMsec is cleared only after seekTo has read it.
    	mReloading = true;
    	mStates = PlayerState.Paused;
    	seekTo(mCurrentMsec);
    	mCurrentMsec = 0;
    }
    
    public void prepared(){
    	LevelLogger.logDebug(CLASS_NAME, "prepared", "prepared....... mStates = " + mStates);
        // Acts only from Preparing, so a prepared event arriving after stop() or reset is ignored.
        // A positive duration goes to the time listener before the prepared listener is called.
        if (mStates == PlayerState.Preparing) {
        	mStates = PlayerState.Prepared;
            int duration = getDuration();
            LevelLogger.logDebug(CLASS_NAME, "prepared", "duration = " + duration);
            if (duration > 0 && mOnGetTimeListener != null) {
                mOnGetTimeListener.onResult(duration);
            }
        	if(mOnPreparedListener != null){
                LevelLogger.logDebug(CLASS_NAME, "prepared", "mOnPreparedListener != null..................");
        		mOnPreparedListener.onCompletion(this);
        	} else {
                LevelLogger.logDebug(CLASS_NAME, "prepared", "mOnPreparedListener == null..................");
        	}
        }
    	
    }
    
    public PlayerState getState() {
        return mStates;
    }
    
    public void streamEnd(){
    	// Only logs; end of playback is handled by completion().
    	LevelLogger.logDebug(CLASS_NAME, "streamEnd", "streamEnd.......");
    }
    
    public void videoSizeChanged(int width, int height){
    	LevelLogger.logDebug(CLASS_NAME, "videoSizeChanged", "width = " + width + ", height = " + height);
        // Width and height are passed through the onError method of the stored listener.
        if(mOnVideoSizeChangedListener != null){
            mOnVideoSizeChangedListener.onError(this, width, height);
        }
    }
    
    /**
     * set video frame format
     * @param imageFormat the image format of the rendered frames
     */
    public static void setSurfaceImageFormat(int imageFormat){
        LevelLogger.logDebug(CLASS_NAME, "setSurfaceImageFormat", "imageFormat = " + imageFormat);
        // Affects every instance, and each constructor sets it back to 4.
        QMediaPlayer.mSurfaceImageFormat = imageFormat;
    }
    /**
     * get video frame format
     * @return current used frame image format
     */
    public static int getSurfaceImageFormat(){ 
        LevelLogger.logDebug(CLASS_NAME, "getSurfaceImageFormat", "mSurfaceImageFormat = " + mSurfaceImageFormat);
        return mSurfaceImageFormat;
    }
    
    public final AudioTrack newAudioTrack(int rate, int chl){
    	LevelLogger.logDebug(CLASS_NAME, "newAudioTrack", "rate = " + rate + ", channels = " + chl);
    	int minBufSize = 0;
    	try {
			// Any previous track is stopped and released first, so each player holds at most one
			// AudioTrack.
			if (mAudio != null) {
				mAudio.stop();
				mAudio.release();
				mAudio = null;
			}
			// A channel count of 1 selects mono, and any other value selects stereo.
			if(chl == 1){
				chl = AudioFormat.CHANNEL_OUT_MONO;
			} else {
				chl = AudioFormat.CHANNEL_OUT_STEREO;
			}
			minBufSize = AudioTrack.getMinBufferSize(rate, chl, 
				AudioFormat.ENCODING_PCM_16BIT);
			// The buffer is twice the platform minimum for 16-bit PCM. Example: a minimum of 3528
			// bytes gives 7056. An unsupported rate makes getMinBufferSize return a negative error
			// value, which the AudioTrack constructor rejects, and that lands in the catch block.
			minBufSize = minBufSize * 2;
			LevelLogger.logDebug(CLASS_NAME, "newAudioTrack", "MinBufferSize = " + minBufSize);
			mAudio = new AudioTrack(
					AudioManager.STREAM_MUSIC,	rate, chl,
					AudioFormat.ENCODING_PCM_16BIT, minBufSize,
					AudioTrack.MODE_STREAM);

		} catch (Exception e) {
			e.printStackTrace();
			// The retry keeps the channel mask and buffer size but falls back to 44100 Hz.
			mAudio = new AudioTrack(
					AudioManager.STREAM_MUSIC,	44100, chl,
					AudioFormat.ENCODING_PCM_16BIT, minBufSize,
					AudioTrack.MODE_STREAM);
		}
		
		// The new track goes to native code but is not started here. audioPlay starts it when
		// start() runs.
		audioTrackReady(mAudio);
		
    	return mAudio;
    }
    
    private void audioPause(){
    	LevelLogger.logDebug(CLASS_NAME, "audioPause", "audioPause.........");
    	if(mAudio != null){
    		// Stopping and flushing before pause discards queued samples, so resuming does not
    		// play stale audio.
    		mAudio.stop();
    		mAudio.flush();
    		mAudio.pause();
    	}
    }
    
    private void audioStop(){
    	LevelLogger.logDebug(CLASS_NAME, "audioStop", "audioStop.........");
    	if(mAudio != null){
    		// The track is kept for reuse. It is released only by release() or by the next
    		// newAudioTrack call.
    		mAudio.stop();
    		mAudio.flush();
    	}
    }
    
    private void audioPlay(){
    	LevelLogger.logDebug(CLASS_NAME, "audioPlay", "audioPlay.........");
    	if(mAudio != null){
    		mAudio.play();
    	}
    }
    
    public final void audioFlush(){
    	LevelLogger.logDebug(CLASS_NAME, "audioFlush", "audioFlush.........");
    	if(mAudio != null){
    		// After flushing, the track returns to the state that matches mStates: it plays in
    		// Started and pauses in Paused. In every other state it is left stopped.
    		mAudio.stop();
    		mAudio.flush();
    		
    		if(mStates == PlayerState.Started){
    			mAudio.play();
    		} else if(mStates == PlayerState.Paused){
    			mAudio.pause();
    		}
    	}
    	
    }
    
    /**
     * Each setter simply replaces its field. Every call site in this class checks for null, so
     * null disables that callback, and release() sets them all to null.
     */
    protected SeekCompleteListener mOnSeekCompleteListener;
    public MediaPlayerErrorListener mOnErrorListener;
    protected BufferingListener mOnBufferingUpdateListener;
    protected PreparedListener mOnCompletionListener;
    protected CompletionListener mOnPreparedListener;
    protected OnErrorListener mOnVideoSizeChangedListener;
    
    protected DurationCallback mOnGetTimeListener;
    public InfoListener mOnInfoListener;
    
    public void setOnSeekCompleteListener(SeekCompleteListener listener){
        mOnSeekCompleteListener = listener;
    }
    
    public void setOnErrorListener(MediaPlayerErrorListener listener){
        mOnErrorListener = listener;
    }
    
    public void setOnBufferingUpdateListener(BufferingListener listener) {
    	mOnBufferingUpdateListener = listener;
    }
    
    public void setOnGetTimeListener(DurationCallback listener){
        mOnGetTimeListener = listener;
    }
    
    public void setOnCompletionListener(PreparedListener listener) {
    	mOnCompletionListener = listener;
    }
    
    public void setOnPreparedListener(CompletionListener listener){
        mOnPreparedListener = listener;
    }
    
    public void setOnVideoSizeChangedListener(OnErrorListener listener) {
    	mOnVideoSizeChangedListener = listener;
    }
    
    public void setOnInfoListener(InfoListener listener){
        mOnInfoListener = listener;
    }
}
