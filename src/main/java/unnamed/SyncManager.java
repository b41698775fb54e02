package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Login asked for from a bookmark sync error (LoginClickListener): loginPending marks that the
 * user went to log in from there. The sync itself is AccountBookmarkManager's.
 */
public class SyncManager {
    public static boolean loginPending;

    /** Opens the account login; force goes straight to adding an account even when accounts are stored. */
    public static void startLogin(Context context, boolean force) {
        Bundle bundle = new Bundle();
        bundle.putInt("login_destination", 0);
        bundle.putInt("launch_mode", 0);
        QihooAccountManager.getInstance().loginWithOptions(context, bundle, force);
    }
}
