package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a DownloadBar laid over an activity's window and takes it away again after a few
 * seconds (execute, posted through ActionRunner).
 */
class TaskHost {
    private static final long SHOW_TIME = 3000L;

    final DownloadBar bar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ActionRunner hideRunner = new ActionRunner(this);

    TaskHost(DownloadBar bar) {
        this.bar = bar;
    }

    /**
     * Binds the item, attaches the bar to the parent if it is not there yet and, with autoHide,
     * schedules its removal.
     */
    void show(ViewGroup parent, FrameLayout.LayoutParams params, DownloadBarItem item, boolean autoHide) {
        View view = bar.getRootView();
        if (view == null || parent == null) {
            return;
        }
        bar.bind(item);
        if (view.getParent() != parent) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view, params);
        }
        handler.removeCallbacks(hideRunner);
        if (autoHide) {
            handler.postDelayed(hideRunner, SHOW_TIME);
        }
    }

    /** Removes the bar from the window. */
    void execute() {
        handler.removeCallbacks(hideRunner);
        bar.stopAnimation();
        View view = bar.getRootView();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
