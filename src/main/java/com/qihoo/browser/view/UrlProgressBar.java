/*
 * Draws a thin green loading bar whose length is driven by elapsed time rather than by the
 * reported page progress. setProgress starts the animation on the first non-zero value and
 * finishes it at 100. Each onDraw grows the fraction by speed per second and holds it at 0.95
 * until finishing, then posts message 3 to redraw again, so frames loop while started. At 0.95 a
 * shimmer bitmap sweeps across the bar. Finishing jumps the fraction to 1 and schedules a hide
 * that clears all state.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.browser.R;
import unnamed.SystemInfo;
import unnamed.ProgressBarHandler;
import unnamed.CrashLogger;

public class UrlProgressBar extends View {

    /**
     * Bar thickness of 2 dp in pixels; also the number of bitmap rows cut for the shimmer.
     */
    private int barHeight = (int) (2 * SystemInfo.density);
    private int measuredHeight;
    private int measuredWidth;
    private Paint paint;
    private boolean drawAtTop = false;
    // handler messages: 1 hides, 2 finishes, 3 redraws
    private ProgressBarHandler handler = null;
    /**
     * onDraw holds values from 0.95 up to just below 1 at 0.95, so only a fraction of 1 or more,
     * as completeProgress sets, draws the full width.
     */
    private float progressFraction = 0.f;
    private long lastUpdateTime;
    /**
     * Fraction of the width gained per second; at 0.08 the bar needs about 11.9 s to reach 0.95
     * from zero.
     */
    private float speed = 0.08f;
    private boolean isStarted = false;
    private Bitmap shimmerBitmap;
    /**
     * -1 means no shimmer cycle has started yet.
     */
    private long shimmerStartTime = -1;
    /**
     * Skips growth for the next frame only, because onDraw clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set while the shimmer runs, which stops the fraction from growing.
     */
    private boolean isWaiting = false;
    private boolean isShimmering = false;
    /**
     * Last value stored by the setters; it drives isComplete but not the drawn width.
     */
    private int progress;

    public static void hideFromHandler(UrlProgressBar o) {
        o.hideAndReset();
    }

    public static void finishFromHandler(UrlProgressBar o) {
        o.completeProgress();
    }

    public static void redrawFromHandler(UrlProgressBar o) {
        o.invalidateView();
    }

    public UrlProgressBar(Context context) {
        super(context, null);
        initView();
    }

    public UrlProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Drops any queued finish messages, then hides after 100 ms, leaving the full-width bar on
     * screen for that time.
     */
    private void completeProgress() {
        progressFraction = 1.f;
        invalidate();
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Clears every animation field, including lastUpdateTime and speed, which reset() leaves as
     * they are, and drops any queued hide message.
     */
    private void hideAndReset() {
        setVisibility(View.GONE);
        progress = 0;
        progressFraction = 0.f;
        lastUpdateTime = 0;
        speed = 0.08f;
        isStarted = false;
        isWaiting = false;
        CrashLogger.debug("progress", "onHidden isStarted = false");
        shimmerStartTime = -1;
        isShimmering = false;
        handler.removeMessages(1);
    }

    private void invalidateView() {
        invalidate();
    }

    private void initView() {
        handler = new ProgressBarHandler(this);
        barHeight = (int) (2 * SystemInfo.density);
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.url_progress_bar_bitmap)).getBitmap();
        // Keeps only the top barHeight rows of the resource bitmap, at full width, so the shimmer
        // matches the bar thickness.
        shimmerBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), barHeight);
        paint = new Paint();
    }

    /** True from the first progress until the bar has finished and hidden itself. */
    public boolean isAnimating() {
        return isStarted;
    }

    /**
     * 0 counts as complete too, so an idle bar reports complete.
     */
    public boolean isComplete() {
        return progress == 100 || progress == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes only from an exact spec; otherwise the last exact width is kept, which is 0
        // before the first one.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CrashLogger.debug("UrlProgressBar", "isStart = " + isStarted + "; isPaused=" + isPaused + "; isWaiting=" + isWaiting);
        if (isStarted) {
            // Example at the default speed: 500 ms since the last frame gives 500 * 0.08 / 1000 =
            // 0.04 of the width.
            float timeIncrement = System.currentTimeMillis() - lastUpdateTime;
            if (!isWaiting && !isPaused) {
                float increment = timeIncrement * speed / 1000.f;
                // Growth stops at 0.95 whenever a step is too large or would reach 1; the first
                // frame after a full reset has lastUpdateTime 0 and adds nothing, so the time
                // since the epoch is never counted.
                if (!(increment >= 1.f || progressFraction >= .95f || ((progressFraction + increment) >= 1.f))) {
                    progressFraction += lastUpdateTime == 0 ? 0 : increment;
                } else if (progressFraction != 1.f) {
                    progressFraction = .95f;
                }
            }
            isPaused = false;
            // Example: 0.9 plus 0.08 gives 0.98, which this line pulls back to 0.95; values of 1
            // or more become exactly 1.
            progressFraction = (progressFraction >= .95f && progressFraction < 1.f ) ? .95f : progressFraction >= 1.f ? 1.f : progressFraction;
            // Updated even when paused or waiting, so time spent in those states is never added
            // later.
            lastUpdateTime = System.currentTimeMillis();
            float width = progressFraction * getWidth();
            paint.setShader(new LinearGradient(getLeft(), getBottom(),
                    width,
                    getBottom(),
                    new int[]{0x5500ad19, 0xff00ad19}, null, Shader.TileMode.CLAMP));
            // The rectangle spans barHeight pixels at the top or bottom edge and runs from getLeft
            // to the drawn width, under a gradient from translucent to opaque green.
            canvas.drawRect(getLeft(), drawAtTop ? getTop() : getBottom() - barHeight, (int) width, drawAtTop ? getTop() + barHeight : getBottom(), paint);
            CrashLogger.debug("onDraw", "getTop=" + getTop() + " getBottom() = " + getBottom());
            if (isShimmering) {
                isWaiting = true;
                // Example: on a 1080-pixel-wide view the bitmap travels from 0 to 945 pixels over
                // each 3000 ms cycle, so 1500 ms into a cycle it sits at 472.5.
                shimmerStartTime = shimmerStartTime == -1 ? System.currentTimeMillis() % 3000 : shimmerStartTime;
                float x = (System.currentTimeMillis() - shimmerStartTime) % 3000 * (getRight() - getLeft() - 135) / 3000.f;
                paint.setShader(null);
                canvas.drawBitmap(shimmerBitmap, x, drawAtTop ? getTop() : getBottom() - barHeight, paint);
            } else {
                isWaiting = false;
            }
            // Decided after drawing, so the shimmer and the growth hold begin on the frame after
            // the fraction reaches 0.95.
            isShimmering = progressFraction >= .95f;
            // Keeps frames coming while started; once isStarted is false, onDraw posts nothing and
            // the loop ends.
            handler.sendEmptyMessage(3);
        }
    }

    public void pause() {
        isPaused = true;
    }

    public void resume() {
        isPaused = false;
    }

    /**
     * Unlike hideAndReset, this leaves lastUpdateTime, speed and queued handler messages
     * untouched.
     */
    public void reset() {
        progressFraction = 0.f;
        isStarted = false;
        isWaiting = false;
        progress = 0;
        shimmerStartTime = -1;
        isShimmering = false;
        setVisibility(View.GONE);
    }

    public void setSpeed(float s) {
        speed = s;
    }

    /**
     * Only 0, the first value above 0, and values of 100 or more change anything; later values in
     * between are just stored, because growth comes from time in onDraw.
     */
    public void setProgress(int progress) {//异步
        this.progress = progress;
        boolean isVisible = progress != 0;
        CrashLogger.debug("UrlProgressBar", "progress: " + progress + " isStarted: " + isStarted);
        if (!isVisible) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            bringToFront();
            if (progress >= 100) {
                isStarted = true;
                handler.sendEmptyMessage(2);
            } else if (progress > 0 && !isStarted) {
                isStarted = true;
                lastUpdateTime = System.currentTimeMillis();
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Jumps the bar to the given value at once; for example, 40 sets the fraction to 0.4. Values 0
     * and 100 only hide the bar and leave progress unchanged.
     */
    public void setProgressImmediate(int progress) {//同步
        boolean isVisible = progress != 100 && progress != 0;
        CrashLogger.debug("UrlProgressBar", "setProgressImmediate visible=" + isVisible + "; progress = " + progress);
        if (!isVisible) {
            setVisibility(View.INVISIBLE);
        } else {
            isStarted = true;
            setVisibility(View.VISIBLE);
            this.progress = progress;
            progressFraction = progress / 100.f;
            lastUpdateTime = System.currentTimeMillis();
            handler.sendEmptyMessage(3);
        }
    }

    public void alignTop() {
        drawAtTop = true;
    }

    public void alignBottom() {
        drawAtTop = false;
    }
}
