/*
 * Calling init() triggers class loading, which loads the native library once and initialises
 * QMediaPlayer only if that load succeeded.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

public class PlayerLoader {
    static{
        boolean loadResult = LibraryLoader.loadMediaLibrary();
        LevelLogger.logDebug("QUtils", "loadCommonLibrary", "loaded:" + loadResult);
        if (loadResult) {
            QMediaPlayer.staticInit();
        }
    }
    public static void init(){}
}
