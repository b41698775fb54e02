/*
 * Forwards info, error and debug messages to Android's Log only when PlayerLauncher.enabled was
 * true as this class initialised; otherwise each call skips logging and returns 0.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
	public static final boolean debugEnabled = PlayerLauncher.enabled;
	public static final boolean debugDisabled = !PlayerLauncher.enabled;
	
	public static int logInfo(String tag, String content){
		return debugEnabled ? Log.i(tag, content) : 0;
	}
	
	public static int logError(String tag, String content){
		return debugEnabled ? Log.e(tag, content) : 0;
	}
	
	public static int logDebug(String tag, String content){
		return debugEnabled ? Log.d(tag, content) : 0;
	}
}
