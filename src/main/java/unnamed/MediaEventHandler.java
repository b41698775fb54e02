/*
 * Runs on the given looper and turns numeric native event codes into calls on the target player:
 * prepared, completion, buffering, seek, video size, audio and stream events, and errors. Events
 * are dropped once the checked player's native context is 0. Each error code maps to a category
 * passed as the first argument of error: 100 to 0, 1009 to 1, 1010 to 2 and 1011 to 3, each
 * together with arg2 and obj. Codes not listed are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.qplayer.QMediaPlayer;

/** class for handling events coming from the native code */
public class MediaEventHandler extends Handler
{
    /**
     * Every callback goes to this player.
     */
    final QMediaPlayer target;
    /**
     * Read only for its mNativeContext, to decide whether events still apply.
     */
    QMediaPlayer mediaPlayer = null;

    public MediaEventHandler(QMediaPlayer target,Looper looper,QMediaPlayer mediaPlayer) {
        super(looper);
        this.target = target;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void handleMessage(final Message msg) {
        LevelLogger.logDebug("EventHandler", "handleMessage", "msg what is " + msg.what);
        // This happens only when the native context has been released, so do
        // not need to do anything.
        if (mediaPlayer.mNativeContext == 0) {
            LevelLogger.logDebug("EventHandler", "handleMessage", "mediaplayer went away with unhandled events");
            return;
        }
        switch (msg.what) {

        case 1:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_PREPARED。");
            target.prepared();
            return;

        case 2:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_PLAYBACK_COMPLETE。");
            target.completion();
            return;

        case 3:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_BUFFERING_UPDATE。");
            // arg1 is passed as the buffering value and arg2 as the second argument.
            target.bufferingUpdate( msg.arg1, msg.arg2);
            return;

        case 4:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_SEEK_COMPLETE。");
            target.seekComplete();
            return;

        case 5:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_SET_VIDEO_SIZE。");
            int width=msg.arg1;
            int height=msg.arg2;
            target.videoSizeChanged(width, height);
            return;

        case 100:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_ERROR。 msg.arg1 = " + msg.arg1+", msg.arg2 = " + msg.arg2);
            // arg1 is only logged; error receives category 0 with arg2 and obj.
            target.error(0, msg.arg2, msg.obj);
            return;

        case 1003:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_AUDIO_FLUSH。");
            target.audioFlush();
            return;

        case 1004:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_AUDIO_OPEN。");
            target.newAudioTrack(msg.arg1, msg.arg2);
            return;

        case 1005:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_BUFFING_BEGIN。");
            // Buffering begin is reported as a buffering update of 0, keeping arg2.
            target.bufferingUpdate(0,msg.arg2);
            return;

        case 1006:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_BUFFING_END。");
            // Buffering end is reported as a buffering update of 100, keeping arg2.
            target.bufferingUpdate(100, msg.arg2);
            return;

        case 1007:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_STREAM_END。 ");
            target.streamEnd();
            return;

        case 1009:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_STREAM_ERROR。 msg.arg1 = " + msg.arg1+", msg.arg2 = " + msg.arg2);
            // The position is saved into mCurrentMsec before error is called, so it holds the
            // playback point where the stream failed.
            target.mCurrentMsec = target.getCurrentPosition();
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_STREAM_ERROR。"  + "mCurrentMsec = " + target.mCurrentMsec);
            target.error(1, msg.arg2, msg.obj);
            return;
        case 1010:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_SURFACE_ERROR。 msg.arg1 = " + msg.arg1+", msg.arg2 = " + msg.arg2);
            target.error(2, msg.arg2, msg.obj);
            // break and return behave the same here, since nothing follows the switch.
            break;
        case 1011:
            LevelLogger.logDebug("EventHandler", "handleMessage", "MEDIA_LOCK_SURFACE_ERROR。 msg.arg1 = " + msg.arg1+", msg.arg2 = " + msg.arg2);
            target.error(3, msg.arg2, msg.obj);
            break;

        }
    }
}
