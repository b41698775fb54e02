package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the token the turbo service hands out; an empty token clears it.
 */
final class SettingsStore {
	private static SettingsStore instance;
	private SharedPreferences prefs;

	static synchronized SettingsStore getInstance() {
		if (instance == null)
			instance = new SettingsStore();
		return instance;
	}

	void init(Context context) {
		if (prefs == null)
			prefs = context.getSharedPreferences("turbo_settings", Context.MODE_PRIVATE);
	}

	void setToken(String token) {
		if (prefs != null)
			prefs.edit().putString("token", token).apply();
	}
}
