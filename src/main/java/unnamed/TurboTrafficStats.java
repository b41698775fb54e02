package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Running totals of bytes sent and received through the turbo proxy, kept across starts.
 */
final class TurboTrafficStats {
	private static TurboTrafficStats instance;
	private SharedPreferences prefs;
	private long requestBytes;
	private long responseBytes;

	static synchronized TurboTrafficStats getInstance() {
		if (instance == null)
			instance = new TurboTrafficStats();
		return instance;
	}

	synchronized void load(Context context) {
		prefs = context.getSharedPreferences("turbo_traffic", Context.MODE_PRIVATE);
		requestBytes = prefs.getLong("request_bytes", 0);
		responseBytes = prefs.getLong("response_bytes", 0);
	}

	synchronized void addTraffic(long request, long response) {
		requestBytes += request;
		responseBytes += response;
		if (prefs != null)
			prefs.edit().putLong("request_bytes", requestBytes).putLong("response_bytes", responseBytes).apply();
	}
}
