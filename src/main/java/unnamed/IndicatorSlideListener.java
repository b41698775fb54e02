package unnamed;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When the indicator under SearchWrapper's tab labels has slid to a screen, it is moved there for
 * good: its left margin becomes that screen's offset and the animation is dropped.
 */
class IndicatorSlideListener extends AnimationListenerBase {

    final SearchWrapper owner;
    final int screen;
    final RelativeLayout.LayoutParams params;

    IndicatorSlideListener(SearchWrapper owner, int screen, RelativeLayout.LayoutParams params) {
        this.owner = owner;
        this.screen = screen;
        this.params = params;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (screen == 1) {
            params.leftMargin = owner.rightOffset;
        } else if (screen == 0) {
            params.leftMargin = owner.leftOffset;
        }
        owner.indicator.clearAnimation();
        owner.indicator.setLayoutParams(params);
    }
}
