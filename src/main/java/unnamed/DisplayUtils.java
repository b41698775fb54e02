package unnamed;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels with the context's display density.
 */
public class DisplayUtils {

    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dipToPx(context, dp);
    }
}
