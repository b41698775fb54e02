/*
 * Shows a full-screen translucent overlay view through WindowManager, which a tap removes. A
 * SharedPreferences file can limit a given overlay to a single showing. show keeps the last view
 * and window manager so that dismiss, or the next show, can remove that overlay. showOnce checks
 * and records the "shown" keys before inflating and showing the layout.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.Map;

public class MaskHelper {
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View maskView;

    public void show(final Context context, View maskView) {
        // Each call removes any overlay still shown, then replaces the stored view.
        if (this.maskView != null && this.maskView.getParent() != null) {
            // This uses the window manager stored by the previous call. It is reassigned only
            // further down.
            windowManager.removeView(this.maskView);
        }
        this.maskView = maskView;
        layoutParams = new WindowManager.LayoutParams();
        // Top-left gravity at (0, 0) with MATCH_PARENT in both dimensions covers the whole window.
        // TRANSLUCENT lets the content underneath show through.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(this.maskView, layoutParams);
        // The click handler goes on the overlay root, so a tap anywhere on it calls dismiss.
        maskView.setOnClickListener(new MaskDismissListener(this));
    }

    public void showLayout(Context context, int maskId) {
        View maskView = LayoutInflater.from(context).inflate(maskId, null);
        show(context, maskView);
    }

    public void showOnce(Context context, int maskId, String once) {
        if (shouldShow(context, once)) {
            showLayout(context, maskId);
        }
    }

    private boolean shouldShow(Context context, String once) {
        boolean shouldShow = false;
        SharedPreferences masks = context.getSharedPreferences("mask_helper", Context.MODE_PRIVATE);
        // A stored value under the key means this overlay was already shown.
        Object result = masks.getString(once, null);

        shouldShow = result == null;

        if (shouldShow) {
            int maskNotKeyCount = 0;
            // This counts the stored keys that do not start with "KEY". The count of such entries
            // decides the cases below.
            Map<String, ?> resultMap = masks.getAll();
            for (String key : resultMap.keySet()) {
                if (!key.startsWith("KEY")) {
                    maskNotKeyCount++;
                }
            }

            // With exactly one such key, only "KEY_MAIN_GUIDE" is suppressed, and it is still
            // marked as shown. For example, prefs holding just "guide_a" and once =
            // "KEY_MAIN_GUIDE" give false.
            if (maskNotKeyCount == 1) {
                if ("KEY_MAIN_GUIDE".equals(once)) {
                    shouldShow = false;

                    markShown("KEY_MAIN_GUIDE", masks);
                }
            } else if (maskNotKeyCount == 2) {
                markShown(once, masks);

                shouldShow = false;
            }
        }

        if (shouldShow) {
            // The mark is written before the layout is shown, so a second request never shows it
            // again.
            markShown(once, masks);
        }
        return shouldShow;
    }

    private void markShown(String once, SharedPreferences masks) {
        SharedPreferences.Editor editor = masks.edit();
        editor.putString(once, once);
        // commit writes the file synchronously, so the next shouldShow call sees this key.
        editor.commit();
    }

    public void dismiss() {
        // Exceptions are printed and swallowed. That covers a call before any show, where
        // windowManager is null, and a view that is already removed.
        try {
            windowManager.removeView(maskView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
