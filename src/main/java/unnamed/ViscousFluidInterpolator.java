/*
 * Interpolator that maps time from 0 to 1 onto progress from 0 to 1 with a slow start and an
 * exponential ease-out. OverScroller uses it when given no interpolator. The static setup scales
 * the curve so that input 1 gives 1.
 */
package unnamed;

import android.view.animation.Interpolator;

class ViscousFluidInterpolator implements Interpolator {
    /**
     * Controls the viscous fluid effect (how much of it).
     */
    private static final float VISCOUS_FLUID_SCALE = 8.0f;

    private static final float VISCOUS_FLUID_NORMALIZE;
    private static final float VISCOUS_FLUID_OFFSET;

    static {
        // normalize so that viscousFluid(1.0) maps to 1.0
        VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
        // account for very small floating-point error
        VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
    }

    /**
     * Scales the input by 8. Below 1 (input under 0.125) it returns x - (1 - e^-x); above that it
     * rises from 1/e toward 1 as 1/e + (1 - e^(1 - x)) times (1 - 1/e). Both pieces equal 1/e at x
     * = 1, so the curve is continuous. At input 1, x = 8 gives about 0.99942, so
     * VISCOUS_FLUID_NORMALIZE is about 1.00058.
     */
    private static float viscousFluid(float x) {
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787945f; // 1/e
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        // Only positive results get the offset, so input 0 still maps to exactly 0.
        final float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
        if (interpolated > 0) {
            return interpolated + VISCOUS_FLUID_OFFSET;
        }
        return interpolated;
    }
}
