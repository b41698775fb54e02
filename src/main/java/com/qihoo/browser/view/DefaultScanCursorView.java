package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import unnamed.CursorPulseAnimation;
import unnamed.CursorRectAnimation;

/**
 * The scan window over the camera picture: the area outside the cursor rect is dimmed, the rect
 * is framed, and a scan line runs up and down inside it. When the view gets its size the cursor
 * grows from a small centre square to the final window (CursorRectAnimation), then the line
 * starts to move (CursorPulseAnimation).
 */
public class DefaultScanCursorView extends View {

    private final Rect startRect = new Rect();
    private final Rect endRect = new Rect();
    private final Rect cursorRect = new Rect();
    private final Rect scanLineRect = new Rect();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private Bitmap scanLine;

    public DefaultScanCursorView(Context context) {
        this(context, null);
    }

    public DefaultScanCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public static Rect getStartRect(DefaultScanCursorView view) {
        return view.startRect;
    }

    public static Rect getEndRect(DefaultScanCursorView view) {
        return view.endRect;
    }

    public static Rect getCursorRect(DefaultScanCursorView view) {
        return view.cursorRect;
    }

    public static Rect getScanLineRect(DefaultScanCursorView view) {
        return view.scanLineRect;
    }

    public static Bitmap getScanLine(DefaultScanCursorView view) {
        return view.scanLine;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        int side = Math.min(w, h) * 7 / 10;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        endRect.set(left, top, left + side, top + side);
        startRect.set(w / 2 - side / 10, h / 2 - side / 10, w / 2 + side / 10, h / 2 + side / 10);
        cursorRect.set(startRect);
        if (scanLine != null) {
            scanLine.recycle();
        }
        int lineHeight = Math.max(2, (int) (3 * getResources().getDisplayMetrics().density));
        scanLine = Bitmap.createBitmap(side, lineHeight, Bitmap.Config.ARGB_8888);
        scanLine.eraseColor(Color.GREEN);
        startCursorAnimation();
    }

    private void startCursorAnimation() {
        final CursorRectAnimation grow = new CursorRectAnimation(this);
        grow.setDuration(400L);
        grow.setFillAfter(true);
        grow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CursorPulseAnimation pulse = new CursorPulseAnimation(DefaultScanCursorView.this, grow);
                pulse.setDuration(3000L);
                pulse.setRepeatCount(Animation.INFINITE);
                startAnimation(pulse);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(grow);
    }

    /** Stops the animations and frees the scan line bitmap. */
    public void release() {
        clearAnimation();
        if (scanLine != null) {
            scanLine.recycle();
            scanLine = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, cursorRect.top, maskPaint);
        canvas.drawRect(0, cursorRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, cursorRect.top, cursorRect.left, cursorRect.bottom, maskPaint);
        canvas.drawRect(cursorRect.right, cursorRect.top, w, cursorRect.bottom, maskPaint);
        canvas.drawRect(cursorRect, framePaint);
        if (scanLine != null && !scanLineRect.isEmpty()) {
            canvas.drawBitmap(scanLine, null, scanLineRect, null);
        }
    }
}
