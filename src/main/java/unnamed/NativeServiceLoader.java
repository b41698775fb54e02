package unnamed;

import android.content.Context;

/**
 * At start-up, reads whether the phone's security service (a separate app) can be used, so the
 * safe-browsing features know it before their first check.
 */
public class NativeServiceLoader {
    private static final NativeServiceLoader INSTANCE = new NativeServiceLoader();

    public static NativeServiceLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SystemInfo.safeServiceEnabled = SafeServiceManager.getInstance().isEnabledSafely(context);
    }
}
