package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Covers a page while it loads: a spinner on the page background. WebViewTab adds it, and on
 * removal fades it out (hide) before LoadingViewRemover takes it off 400 ms later.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(ThemeManager.getInstance().isNightMode()
                ? com.qihoo.browser.R.color.night_default_bg : com.qihoo.browser.R.color.day_default_bg));
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public void hide() {
        animate().alpha(0f).setDuration(300);
    }
}
