/*
 * Asks the plugin's "ec" method once, parses its JSON into an ECResult and caches it for the
 * process. Later calls, and calls that fail, answer from the cache and copy it into outResult when
 * one is given. A failure with no cache returns 1 and caches nothing, so the next call tries
 * again. Because the methods are synchronized, concurrent first calls do not both invoke the
 * plugin.
 */
package unnamed;

import android.content.Context;

import com.qihoo.iface.ECResult;

public class EmulatorChecker {

	private static ECResult cachedResult = null;

	public static synchronized int isEmulator(Context context) {
		return isEmulator(context, null);
	}

	public static synchronized int isEmulator(Context context, ECResult outResult) {
		try {
			if (cachedResult != null) {
				if (outResult != null)
					outResult.Copy(cachedResult);
				return cachedResult.isEmulator;
			}
			String jsonStr = (String) PluginLoader.getInstance(context).invoke("ec", new Object[] { context });
			ECResult result = new ECResult(jsonStr);
			if (outResult != null)
				outResult.Copy(result);
			cachedResult = result;
			return result.isEmulator;
		} catch (Throwable e) {
			e.printStackTrace();
			if (cachedResult != null) {
				if (outResult != null)
					outResult.Copy(cachedResult);
				return cachedResult.isEmulator;
			}
			return 1;
		}
	}
}
