/*
 * When the animation ends, resets the URL bar background; start and repeat do nothing. With a
 * theme enabled it uses right_bg. Otherwise it uses a weather-dependent drawable from WeatherUtils
 * on the first screen, or rightbg on the second screen.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.model.weather.WeatherUtils;
import com.qihoo.browser.R;

class WeatherBackgroundListener implements Animation.AnimationListener {

    final UrlBarView urlBar;

    WeatherBackgroundListener(UrlBarView newUrlBar) {
        this.urlBar = newUrlBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (ThemeManager.getInstance().isThemeEnabled()) {
            Drawable d = urlBar.getResources().getDrawable(R.drawable.right_bg);
            urlBar.setBackgroundDrawable(d);
        } else {
            // The bar's context is cast to BrowserActivity, so a context of any other type throws
            // ClassCastException here.
            BrowserActivity activity = (BrowserActivity) urlBar.context;
            if (!activity.isOnSecondScreen()) {
                int bgRid = WeatherUtils.getWeatherBgDrawableId();
                urlBar.setBackgroundResource(bgRid);
            } else {
                urlBar.setBackgroundResource(R.drawable.rightbg);
            }
        }
    }
}
