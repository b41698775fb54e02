/*
 * Stand-in for the 360 account SDK's screen-closing helper (outside code).
 * Closes what a login screen left open: its pending dialog and, given the screen, the soft
 * keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    public static void release(LoginResultHolder pending) {
        if (pending != null && pending.isShowing()) {
            pending.dismiss();
        }
    }

    public static void release(Context context, LoginResultHolder pending) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (focus != null && imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        release(pending);
    }
}
