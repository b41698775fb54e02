package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Debug builds only: lays a small text over each registered activity showing the memory the app
 * uses, updated on refresh.
 */
public class DebugMonitor {
    private static DebugMonitor instance;

    public static synchronized DebugMonitor getInstance(Activity activity) {
        if (instance == null) {
            instance = new DebugMonitor();
        }
        return instance;
    }

    public void register(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(this) != null) {
            return;
        }
        TextView text = new TextView(activity);
        text.setTag(this);
        text.setTextColor(Color.RED);
        text.setTextSize(10);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        decor.addView(text, params);
        refresh(activity);
    }

    public void unregister(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View text = decor.findViewWithTag(this);
        if (text != null) {
            decor.removeView(text);
        }
    }

    public void refresh(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewWithTag(this);
        if (view instanceof TextView) {
            Runtime rt = Runtime.getRuntime();
            long usedKb = (rt.totalMemory() - rt.freeMemory()) / 1024;
            ((TextView) view).setText(activity.getClass().getSimpleName() + " " + usedKb + "K");
        }
    }
}
