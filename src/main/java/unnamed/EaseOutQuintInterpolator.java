/*
 * Quintic ease-out (v-1)^5 + 1, fast at first then flat, mapping 0 to 0 and 1 to 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float v) {
        return ((v=v-1f)*v*v*v*v + 1f);
    }

}
