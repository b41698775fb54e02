/*
 * TextView that switches its background and text colour between a normal pair and a night pair
 * whenever ThemeManager reports a mode change. It registers with ThemeManager on attach and
 * unregisters on detach.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class ThemeTextView extends TextView implements ThemeModeListener {
    /**
     * All four values are 0 until the setters run. A theme change before that calls
     * setBackgroundResource(0), which removes the background, and setTextColor(0), which is fully
     * transparent.
     */
    int normalBackgroundRes;
    int nightBackgroundRes;
    int normalTextColor;
    int nightTextColor;

    public ThemeTextView(Context context) {
        super(context);
    }

    public void setBackgroundResources(int normalResId, int nightResId) {
        normalBackgroundRes = normalResId;
        nightBackgroundRes = nightResId;
    }

    public void setTextColors(int normalColor, int nightColor) {
        normalTextColor = normalColor;
        nightTextColor = nightColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also clears the global SystemInfo.recordViewShowing flag before unregistering.
        SystemInfo.recordViewShowing = false;
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int newMode, String cssFile) {
        setBackgroundResource(isNightMode ? nightBackgroundRes : normalBackgroundRes);
        setTextColor(isNightMode ? nightTextColor : normalTextColor);
    }
}
