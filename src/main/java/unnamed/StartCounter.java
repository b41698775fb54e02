/*
 * Counts app starts in the default shared preferences, but only for the two channel ids in
 * isTargetChannel. It records the install time at the first counted start and gates a promo on
 * more than five starts. The static startTimes holds the count read by countStart. Until that has
 * run in the process, it is 0 and shouldShowPromo returns false for those channels. Other channels
 * always get true.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class StartCounter {
    private static long installTime;
    private static int startTimes;

    static {
        startTimes = 0;
        installTime = -1;
    }

    public static void countStart(Context ctx) {
        if (isTargetChannel()) {
            startTimes = readStartTimes(ctx);
            // A stored count of 0 means no start has been counted yet, so this launch also records
            // the install time.
            if (startTimes == 0) {
                saveInstallTime(ctx);
            }
            startTimes++;
            saveStartTimes(ctx, startTimes);
        }
    }

    private static boolean isTargetChannel() {
        return SystemInfo.channelId.equals("102702") || SystemInfo.channelId.equals("900034");
    }

    private static int readStartTimes(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("start_times", 0);
    }

    private static void saveStartTimes(Context ctx, int startTimes) {
        CustomPrefs.commit(PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("start_times", startTimes));
    }

    private static void saveInstallTime(Context ctx) {
        CustomPrefs.commit(PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("install_time", System.currentTimeMillis()));
    }

    public static boolean shouldShowPromo() {
        if (isTargetChannel()) {
            // Example: the sixth launch stores 6 and returns true; the fifth stores 5 and returns
            // false.
            if (startTimes > 5) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    public static boolean isChannel20001060() {
        return "20001060".equals(SystemInfo.channelId);
    }
}
