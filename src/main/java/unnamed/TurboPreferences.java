package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The turbo proxy's stored values (e.g. the client id), kept in their own preferences file.
 */
final class TurboPreferences {
	private static TurboPreferences instance;
	private SharedPreferences prefs;

	static synchronized TurboPreferences getInstance() {
		if (instance == null)
			instance = new TurboPreferences();
		return instance;
	}

	void init(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("turbo", Context.MODE_PRIVATE);
	}

	String getString(String key) {
		return prefs == null ? null : prefs.getString(key, null);
	}

	void putString(String key, String value) {
		if (prefs != null)
			prefs.edit().putString(key, value).apply();
	}
}
