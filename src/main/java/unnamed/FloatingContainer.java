package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one floating button over the main screen (full-screen exit, page switcher, stop loading).
 * The button can be dragged; where it was left is kept under its key and used again next time.
 * A touch that does not move is left to the button.
 */
public class FloatingContainer extends FrameLayout {
    private static final String PREFS = "floating_buttons";

    private final String key;
    private final ExpandableView host;
    private final int touchSlop;
    private float downX, downY;
    private int startRight, startBottom;
    private boolean dragging;

    public FloatingContainer(Context context, FrameLayout.LayoutParams params, String key, ExpandableView host) {
        super(context);
        this.key = key;
        this.host = host;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(key + "_right")) {
            params.rightMargin = prefs.getInt(key + "_right", params.rightMargin);
            params.bottomMargin = prefs.getInt(key + "_bottom", params.bottomMargin);
        }
        setLayoutParams(params);
    }

    private static int dp(int value) {
        return (int) (value * (SystemInfo.density > 0 ? SystemInfo.density : 1));
    }

    private static FrameLayout.LayoutParams params(int gravity, int rightDp, int topDp, int bottomDp) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, gravity);
        params.rightMargin = dp(rightDp);
        params.topMargin = dp(topDp);
        params.bottomMargin = dp(bottomDp);
        return params;
    }

    /** Bottom right, above where the bottom bar would be. */
    public static FrameLayout.LayoutParams getPageSwitcherDefaultParams() {
        return params(Gravity.BOTTOM | Gravity.RIGHT, 12, 0, 72);
    }

    /** Top right, under the status bar. */
    public static FrameLayout.LayoutParams getFullScreenStopLoadingBtnDefaultParams() {
        return params(Gravity.TOP | Gravity.RIGHT, 12, 32, 0);
    }

    /** Bottom right corner. */
    public static FrameLayout.LayoutParams getFullScreenBtnDefaultParams() {
        return params(Gravity.BOTTOM | Gravity.RIGHT, 12, 0, 12);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                startRight = lp.rightMargin;
                startBottom = lp.bottomMargin;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if ((lp.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    lp.bottomMargin = Math.max(0, startBottom - (int) (ev.getRawY() - downY));
                }
                lp.rightMargin = Math.max(0, startRight - (int) (ev.getRawX() - downX));
                setLayoutParams(lp);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                            .putInt(key + "_right", lp.rightMargin)
                            .putInt(key + "_bottom", lp.bottomMargin).apply();
                    dragging = false;
                }
                return true;
            default:
                return dragging;
        }
    }
}
