package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ProgressInvalidateTask;

/**
 * 本类并没有实际去旋转view的position属性，而是给系统提供了旋转view角度的参数. 如需暂停旋转，请使用
 * {@link #stopRotation()} stopRotation 方法，然后再需要开启旋转的时候，请使用
 * startRotation 方法.
 */
public class RotateProgress extends ImageView {
    /** 每次进入下一帧的步长. */
    private float stepGap = 15;
    /** 当前旋转角度. */
    private float angle = 0;
    /** 每帧重绘的延时（毫秒），为0时立即重绘. */
    private long delay = 0;
    /** 是否正在旋转. */
    private boolean running = false;
    /**
     * 控件宽度，在开始旋转的时候进行初始化.
     */
    private int viewWidth = 0;
    /**
     * 控件高度，在开始旋转的时候进行初始化.
     */
    private int viewHeight = 0;

    /**
     * Initialization.
     */
    private void init() {
        if (!isInEditMode()) {
        }
        angle = 0;
    }

    /**
     * 开始旋转 {@link #stopRotation()} stopRotation 方法后,可重新启用旋转.
     */
    public void startRotation() {
        running = true;
        // If startRotation is called before layout, these stay 0 and onDraw uses the measured size
        // instead.
        viewWidth = getWidth();
        viewHeight = getHeight();
        this.postInvalidate();
    }

    /**
     * 开始旋转 {@link #stopRotation()} stopRotation 方法后,可重新启用旋转.
     * 
     * @param delay
     *            延时（毫秒）
     */
    public void startRotationWithDelay(long delay) {
        // The delay is kept for later startRotation calls until it is set again.
        this.delay = delay;
        startRotation();
    }

    /**
     * 停止旋转.
     */
    public void stopRotation() {
        running = false;
        // No redraw is requested here; the reset angle appears on the next redraw.
        angle = 0;
    }

    /**
     * 重写onDraw().
     * 
     * @param canvas
     *            画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth != 0 && viewHeight != 0) {
            // Pivot is the centre cached by startRotation; integer division, so a 101 px wide view
            // pivots at x = 50.
            canvas.rotate(angle, viewWidth / 2, viewHeight / 2);
        } else {
            // Before startRotation has cached a non-zero size, the measured size gives the pivot.
            canvas.rotate(angle, getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2);
        }
        // The canvas must be rotated before super.onDraw so that the image is drawn at the new
        // angle.
        super.onDraw(canvas);
        if (running) {
            // The angle is never wrapped; canvas.rotate treats 375 like 15. With the default step
            // of 15, one full turn takes 24 frames.
            angle += stepGap;
            if (delay == 0) {
                // Each frame schedules the next, so the loop only ends when stopRotation clears
                // running.
                postInvalidate();
            } else {
                // 延时后再触发下一帧的重绘
                this.postDelayed(new ProgressInvalidateTask(this), delay);
            }
        }
    }

    /**
     * @return 是否正在旋转
     */
    public boolean isRotating() {
        return running;
    }

    /**
     * @param stepGap
     *            每次步进时的步长
     */
    public void setStepGap(int stepGap) {
        this.stepGap = stepGap;
    }

    /**
     * Constructor.
     * 
     * @param context
     *            Context
     */
    public RotateProgress(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor.
     * 
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     */
    public RotateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor.
     * 
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     * @param defStyle
     *            default style
     */
    public RotateProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
