package unnamed;

import android.content.Context;

/**
 * Part of resetting the settings to their defaults: clears the places the floating buttons were
 * dragged to, which FloatingContainer keeps in its own preferences file.
 */
public class ResetHelper {

    public static void reset(Context context) {
        CustomPrefs.commit(context.getSharedPreferences("floating_buttons", Context.MODE_PRIVATE).edit().clear());
    }
}
