/*
 * Computes scroll positions over time for a caller that polls it each frame, in two modes. Mode 0
 * is a timed scroll from a start point by a delta, shaped by an interpolator. Mode 1 is a fling
 * whose distance and duration come from a friction-based spline model; its duration is capped at
 * 500 ms, its target is clamped to bounds, and X is optionally snapped to page multiples.
 * startScroll or fling records the start time and target, then computeScrollOffset advances the
 * current position until the target is reached. The static spline tables are built once and shared
 * by all instances.
 */
package unnamed;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class OverScroller {
    private final Interpolator mInterpolator;
    /**
     * 0 after startScroll and 1 after fling; it selects the branch in computeScrollOffset and
     * getCurrVelocity.
     */
    private int mMode;
    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;

    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    private int mCurrX;
    private int mCurrY;
    private long mStartTime;
    private int mDuration;
    /**
     * Pixels per inch, taken as display density times 160; for example, density 2.0 gives 320.
     */
    private final float mPpi;

    /**
     * Holds 1 / mDuration, so mode 0 turns elapsed milliseconds into interpolator input with a
     * multiply.
     */
    private float mDurationReciprocal;
    private float mDeltaX;
    private float mDeltaY;
    private float mVelocity;
    private float mCurrVelocity;
    /**
     * Fling distance in pixels, kept for the speed estimate in computeScrollOffset. The fling
     * speed is never negative, so this equals the spline distance, or 0 for a still fling.
     */
    private int mDistance;
    private float mFlingFriction = ViewConfiguration.getScrollFriction();

    /**
     * True while idle; computeScrollOffset returns false only in this state.
     */
    private boolean mFinished;

    private float mDeceleration;

    /**
     * Deceleration from a fixed friction of 0.84 rather than the system value; it is used with
     * mFlingFriction in the spline formulas.
     */
    private float mPhysicalCoeff;

    /**
     * Evaluates to about 2.358, so DECELERATION_RATE - 1 is about 1.358 in the duration and
     * distance formulas.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private static final float INFLEXION = 0.35f;
    private static final float START_TENSION = 0.5f;
    private static final float END_TENSION = 1.0f;
    /**
     * P1 is 0.175 and P2 is 0.35; they are the inner control values of the cubic Bezier used to
     * build the tables.
     */
    private static final float P1 = START_TENSION * INFLEXION;
    private static final float P2 = 1.0f - END_TENSION * (1.0f - INFLEXION);

    private static final int NB_SAMPLES = 100;
    /**
     * Holds 101 entries for 100 intervals, so SPLINE_POSITION[index + 1] stays in range for index
     * up to 99.
     */
    private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
    private static final float[] SPLINE_TIME = new float[NB_SAMPLES + 1];

    private boolean mFlywheel;

    private int pageSize;

    static {
        // For each sample alpha = i / 100, the loops bisect for the Bezier parameter at which one
        // curve reaches alpha, then store the other curve's value there. x_min and y_min carry
        // over between samples; this works because alpha only grows, so the previous lower bound
        // still lies below the new root.
        float x_min = 0.0f;
        float y_min = 0.0f;
        for (int i = 0; i < NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                // Stops once the curve value is within 1e-5 of alpha.
                if (Math.abs(tx - alpha) < 1E-5)
                    break;
                if (tx > alpha)
                    x_max = x;
                else
                    x_min = x;
            }
            // As a result, SPLINE_POSITION[i] is the fraction of the fling distance covered at
            // time fraction i / 100.
            SPLINE_POSITION[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x;

            float y_max = 1.0f;
            float y, dy;
            while (true) {
                y = y_min + (y_max - y_min) / 2.0f;
                coef = 3.0f * y * (1.0f - y);
                dy = coef * ((1.0f - y) * START_TENSION + y) + y * y * y;
                if (Math.abs(dy - alpha) < 1E-5)
                    break;
                if (dy > alpha)
                    y_max = y;
                else
                    y_min = y;
            }
            SPLINE_TIME[i] = coef * ((1.0f - y) * P1 + y * P2) + y * y * y;
        }
        // Pins both ends to exactly 1, so interpolation at the end of a fling reaches the full
        // distance.
        SPLINE_POSITION[NB_SAMPLES] = SPLINE_TIME[NB_SAMPLES] = 1.0f;
    }

    public OverScroller(Context context, Interpolator interpolator) {
        // The flywheel, which adds a running animation's speed to a new fling, is enabled when the
        // app targets SDK 11 or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= 11);
    }

    public OverScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mFinished = true;
        // A null interpolator falls back to ViscousFluidInterpolator for mode 0 scrolls.
        if (interpolator == null) {
            mInterpolator = new ViscousFluidInterpolator();
        } else {
            mInterpolator = interpolator;
        }
        mPpi = context.getResources().getDisplayMetrics().density * 160.0f;
        mDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        mFlywheel = flywheel;

        mPhysicalCoeff = computeDeceleration(0.84f); // look and feel tuning
    }

    /**
     * Returns 386.0878 times pixels per inch times friction; with 320 ppi and friction 0.84 this
     * is about 103,780.
     */
    private float computeDeceleration(float friction) {
        return 386.0878f // g (m/s^2) * inch/meter
                * mPpi // pixels per inch
                * friction;
    }

    public final boolean isFinished() {
        return mFinished;
    }

    public final void setFinished(boolean finished) {
        mFinished = finished;
    }

    public final int getCurrX() {
        return mCurrX;
    }

    /**
     * During a fling this returns the speed last stored by computeScrollOffset. In mode 0 it
     * decays mVelocity linearly by mDeceleration over the elapsed milliseconds.
     */
    public float getCurrVelocity() {
        if (mMode == 1) {
            return mCurrVelocity;
        }
        return mVelocity - mDeceleration * timePassed() / 2000.0f;
    }

    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
    }

    /**
     * Also returns true on the call that reaches the target, so the caller can read the final
     * position before the next call returns false.
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

        // Once the duration has passed, the position jumps to the target; with a duration of 0
        // this happens on the first call.
        if (timePassed < mDuration) {
            switch (mMode) {
                case 0:
                    final float sc = mInterpolator.getInterpolation(timePassed * mDurationReciprocal);
                    mCurrX = mStartX + Math.round(sc * mDeltaX);
                    mCurrY = mStartY + Math.round(sc * mDeltaY);
                    break;
                case 1:
                    // Interpolates linearly between table samples. At t = 0.256, index is 25, and
                    // distanceCoef is SPLINE_POSITION[25] plus 0.006 times the slope to sample 26.
                    final float t = (float) timePassed / mDuration;
                    final int index = (int) (NB_SAMPLES * t);
                    float distanceCoef = 1.f;
                    float velocityCoef = 0.0f;
                    // t is below 1 here, so this guard keeps index + 1 in range; if the guard
                    // fails, the position is the full distance and the speed is 0.
                    if (index < NB_SAMPLES) {
                        final float t_inf = (float) index / NB_SAMPLES;
                        final float t_sup = (float) (index + 1) / NB_SAMPLES;
                        final float d_inf = SPLINE_POSITION[index];
                        final float d_sup = SPLINE_POSITION[index + 1];
                        velocityCoef = (d_sup - d_inf) / (t_sup - t_inf);
                        distanceCoef = d_inf + (t - t_inf) * velocityCoef;
                    }

                    // velocityCoef is distance fraction per time fraction, so multiplying by
                    // mDistance / mDuration gives pixels per millisecond, and the factor 1000
                    // turns that into pixels per second.
                    mCurrVelocity = velocityCoef * mDistance / mDuration * 1000.0f;

                    mCurrX = mStartX + Math.round(distanceCoef * (mFinalX - mStartX));
                    mCurrX = Math.min(mCurrX, mMaxX);
                    mCurrX = Math.max(mCurrX, mMinX);

                    mCurrY = mStartY + Math.round(distanceCoef * (mFinalY - mStartY));
                    mCurrY = Math.min(mCurrY, mMaxY);
                    mCurrY = Math.max(mCurrY, mMinY);

                    // A fling can finish before its duration ends once both clamped axes sit on
                    // the target.
                    if (mCurrX == mFinalX && mCurrY == mFinalY) {
                        mFinished = true;
                    }
                    break;
            }
        } else {
            mCurrX = mFinalX;
            mCurrY = mFinalY;
            mFinished = true;
        }
        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        mMode = 0; // scroll mode
        mFinished = false;
        // A duration of 0 makes mDurationReciprocal infinite, but it goes unused: the next
        // computeScrollOffset jumps straight to the target.
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        mDurationReciprocal = 1.0f / mDuration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {

        // A positive velocityX rounds a fractional page target up in the snapping below; any other
        // value rounds it down.
        boolean scrollToLeft = velocityX > 0;
        // While an earlier animation is still running, its current speed is split along that
        // animation's direction. It is added to the new velocity only when both axes keep their
        // signs, so repeated flings the same way build up speed.
        if (mFlywheel && !mFinished) {
            float oldVel = getCurrVelocity();

            float dx = (float) (mFinalX - mStartX);
            float dy = (float) (mFinalY - mStartY);
            float hyp = FloatMath.sqrt(dx * dx + dy * dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelX = ndx * oldVel;
            float oldVelY = ndy * oldVel;
            if (Math.signum(velocityX) == Math.signum(oldVelX) && Math.signum(velocityY) == Math.signum(oldVelY)) {
                velocityX += oldVelX;
                velocityY += oldVelY;
            }
        }

        mMode = 1;
        mFinished = false;
        // Combined speed; for example, 3000 and 4000 give 5000. Duration and distance come from
        // this magnitude and are then split back per axis.
        final float velocity = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);
        mVelocity = velocity;
        mDuration = getSplineFlingDuration(velocity);
        // The cap shortens only the time; distance still comes from the full speed, so long flings
        // cover it faster.
        if (mDuration > 500) {
            mDuration = 500;
        }

        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;

        // With zero speed the spline log is taken of 0, so duration and distance both come out as
        // 0, and the coefficients of 1 leave the target at the start.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;
        double totalDistance = getSplineFlingDistance(velocity);
        mDistance = (int) (totalDistance * Math.signum(velocity));

        mMinX = minX;
        mMaxX = maxX;
        mMinY = minY;
        mMaxY = maxY;

        mFinalX = startX + (int) Math.round(totalDistance * coeffX);
        mFinalX = Math.min(mFinalX, mMaxX);
        mFinalX = Math.max(mFinalX, mMinX);
        // Snap the final X position to a page boundary when a page size is set.
        if (pageSize != 0 && mFinalX != 0) {
            // Converts the target to pages. For example, pageSize 480 and mFinalX 1000 give 2.083:
            // a positive velocityX moves the target to page 3 (1440), otherwise to page 2 (960),
            // and the result is then clamped to the X bounds. Exact multiples are left as they
            // are.
            float distance = (float) mFinalX / pageSize;
            int distanceInt = (int) distance;
            int finalDistanceInt ;
            if (Math.abs(distance - distanceInt) > 0) {
                finalDistanceInt = scrollToLeft ? distanceInt + 1 : distanceInt;
                Log.e("MyHorizontalScrollView", "scrollToLeft=" + scrollToLeft + "; finalDistanceInt=" + finalDistanceInt + "; distanceInt=" + distanceInt);

                finalDistanceInt *= pageSize;
                finalDistanceInt = finalDistanceInt < mMinX ? mMinX : finalDistanceInt;
                finalDistanceInt = finalDistanceInt > mMaxX ? mMaxX : finalDistanceInt;

                mFinalX = finalDistanceInt;
            }
        }

        // Y is clamped but never snapped to pages.
        mFinalY = startY + (int) Math.round(totalDistance * coeffY);
        // Clamp the final Y position to the allowed range.
        mFinalY = Math.min(mFinalY, mMaxY);
        mFinalY = Math.max(mFinalY, mMinY);
    }

    /**
     * A page size of 0 turns snapping off.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private double getSplineDeceleration(float velocity) {
        // Natural log of 0.35 times the speed, divided by the product of the two friction terms;
        // both spline formulas below raise e to a multiple of this.
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    private int getSplineFlingDuration(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Duration in milliseconds as 1000 times e raised to l / 1.358, before fling applies the
        // 500 ms cap.
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }

    private double getSplineFlingDistance(float velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Distance in pixels as the friction product times e raised to DECELERATION_RATE /
        // (DECELERATION_RATE - 1), about 1.736, times l.
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /**
     * Jumps to the target and stops, so the next computeScrollOffset returns false.
     */
    public void abortAnimation() {
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }
}
