/*
 * A linear interpolator that returns the input fraction unchanged, so animations run at constant
 * speed; the held progress view is never consulted.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.qihoo.browser.view.ProgressView;

public class ProgressViewInterpolator implements Interpolator {
    final ProgressView progressView;

    public ProgressViewInterpolator(ProgressView progressView) {
        this.progressView = progressView;
    }

    public float getInterpolation(float time) {
        return time;
    }
}
