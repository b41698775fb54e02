package com.qihoo.browser.download.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ProgressPainter;

/**
 * Round download progress: a background circle, a sub arc and the main arc, each a share of
 * maxProgress, drawn with ProgressPainter's paints from twelve o'clock clockwise.
 */
public class CircleProgress extends View {

    private final ProgressPainter painter;
    private int mainProgress;
    private int subProgress;
    private int maxProgress = 100;
    private int savedProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        painter = new ProgressPainter(this);
    }

    public synchronized void setMainProgress(int progress) {
        mainProgress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public synchronized void setSubProgress(int progress) {
        subProgress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setPaintColor(int color) {
        painter.setColor(color);
        invalidate();
    }

    /** Keeps the main progress reached when an animation stops. */
    public static void setSavedProgress(CircleProgress view, int progress) {
        view.savedProgress = progress;
    }

    /** The value an animation of the main arc runs up to. */
    public static int getTargetProgress(CircleProgress view) {
        return view.savedProgress > 0 ? view.savedProgress : view.maxProgress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        painter.updateBounds(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(painter.bounds, 0, 360, painter.filled, painter.backPaint);
        canvas.drawArc(painter.bounds, painter.startAngle, 360f * subProgress / maxProgress, painter.filled, painter.subPaint);
        canvas.drawArc(painter.bounds, painter.startAngle, 360f * mainProgress / maxProgress, painter.filled, painter.mainPaint);
    }
}
