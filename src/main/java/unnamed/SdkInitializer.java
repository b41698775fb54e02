package unnamed;

import android.content.Context;

/** Keeps the application context the location providers run under. */
class SdkInitializer {
    static Context appContext;

    static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
