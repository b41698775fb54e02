/*
 * Installs this object as the process-wide handler for uncaught exceptions, but only when
 * SystemInfo.debugMode is set. It also keeps a boolean in the default shared preferences that
 * marks a pending crash restore. init must run before the preference methods, because they read
 * the Context that init stores. On a non-null exception the handler clears that mark, saves the
 * crash through CrashLogger and ends the process.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Process;
import android.preference.PreferenceManager;
import com.qihoo.browser.R;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	private String crashTitle= "";
	/**
	 * Lazily created singleton: getInstance creates it on the first call and returns the same
	 * object after that.
	 */
	private static CrashHandler instance = null;
	private static boolean handlingCrash = false;
	private String restoreMarkKey = "crash_restore_data_mark";
	
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {

		if(SystemInfo.debugMode)
			Thread.setDefaultUncaughtExceptionHandler(this);

		this.context = context;
		crashTitle = context.getResources().getString(R.string.crash_log_title); 
	}
	
	public boolean isCrashRestorePending() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(restoreMarkKey, false);
	}
	
	public void setCrashRestorePending(boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit().putBoolean(restoreMarkKey, value);
		CustomPrefs.commit(editor);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The mark is cleared first, for null and non-null exceptions alike.
		setCrashRestorePending(false);

		// A null throwable is only logged, and the process is not ended on this path.
		if (ex == null) {
			CrashLogger.error("BrowserCrashHandler", "catch null exception, why?");
		} else {
			CrashLogger.saveCrash(CrashLogger.uncaughtCrashFile, null, ex);
			// Once the crash is written, both calls are used to end the process.
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}

}
