/*
 * Slides a checkbox in or out over 200 ms by animating its left margin between minus its width and
 * favorite_margin. When the slide ends it records the result in the adapter's childPanelOpen and
 * childPanelClosed flags, and getChildView reads these to stop animating further rows.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import com.qihoo.browser.R;

class SlideAnimation extends Animation implements Animation.AnimationListener {
    private boolean expanding;
    private View view;
    private int hiddenMargin;
    private int collapsedMargin;
    private int marginRange;
    final DateGroupAdapter adapter;

    public SlideAnimation(DateGroupAdapter themeGroup, View view, boolean showCheckBox) {
        adapter = themeGroup;
        this.view = view;
        expanding = showCheckBox;
        setDuration(200);
        setAnimationListener(this);

        // The range is the distance between the two margins. For example, a width of 48 and a
        // margin of 12 give a starting margin of -48 and a range of 60.
        collapsedMargin = view.getResources().getDimensionPixelSize(R.dimen.favorite_margin);
        view.measure(0, 0);
        hiddenMargin = -view.getMeasuredWidth();
        marginRange = Math.abs(hiddenMargin) + Math.abs(collapsedMargin);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        if (expanding) {
            // Expanding runs from -width to -width + range, which equals favorite_margin when that
            // margin is non-negative. Collapsing runs the other way. Halfway through (0.5), with
            // width 48 and range 60, both directions give -18.
            params.setMargins(hiddenMargin + (int) (marginRange * interpolatedTime), params.topMargin, params.rightMargin, params.bottomMargin);
        } else {
            params.setMargins(collapsedMargin - (int) (marginRange * interpolatedTime), params.topMargin, params.rightMargin, params.bottomMargin);
        }
        view.setLayoutParams(params);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flags change only at the end, so rows bound during the slide still animate.
        if (expanding) {
            adapter.childPanelOpen = true;
            adapter.childPanelClosed = false;
        } else {
            adapter.childPanelOpen = false;
            adapter.childPanelClosed = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
