package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Ends an add-account request that closed without a result: the app that asked for it (by
 * request serial number) is told that it was cancelled.
 */
public class ActivityUtil {
    public static final String ACTION_ADD_ACCOUNT_CANCELED = "com.qihoo360.accounts.action.ADD_ACCOUNT_CANCELED";

    public static void unregister(Context context, long requestSn) {
        Intent intent = new Intent(ACTION_ADD_ACCOUNT_CANCELED);
        intent.putExtra("request_sn", requestSn);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
