/*
 * Shows a number in a TextView and hands the count toward targetValue to a RunningTextTask run on
 * a two-thread pool made in init. animateTo resets currentValue to 0 and submits one task for this
 * view; a target of exactly 0 is shown as "0" at once with no task. The static accessors let code
 * outside the class read the frame count, format and handler and add to currentValue. The pool is
 * shut down on detach and made again by the next animateTo.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.RunningTextHandler;
import unnamed.RunningTextTask;

public class RunningTextView extends TextView {

    /**
     * Frame count, 20 by default; stored as given with no range check and read back through
     * getFrameCount.
     */
    private int frames = 20;
    private double currentValue = 0;
    public double targetValue;
    /**
     * Pattern "00.00" is set in init and replaced by setFormat; a pattern DecimalFormat rejects
     * makes setFormat throw IllegalArgumentException.
     */
    private DecimalFormat format;
    private Handler handler;
    private ExecutorService executor;

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RunningTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RunningTextView(Context context) {
        super(context);
        init();
    }

    public int getFrames() {
        return frames;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public void setFormat(String format) {
        this.format = new DecimalFormat(format);
    }

    /**
     * Called by every constructor, so format, executor and handler are set before any other method
     * runs.
     */
    private void init() {
        this.format = new DecimalFormat("00.00");
        executor = Executors.newFixedThreadPool(2);
        this.handler = new RunningTextHandler(this);
    }

    /**
     * animate the number to the targetValue
     * 
     * @param targetValue
     */
    public void animateTo(double targetValue) {
        // Only an exact 0 takes this branch; targetValue and currentValue keep their old values
        // and no new task is submitted.
        if (targetValue == 0) {
            this.setText("0");
        } else {
            this.targetValue = targetValue;
            // Each call counts again from 0; a second call while a task is still running changes
            // the same fields.
            this.currentValue = 0;
            // Null after onDetachedFromWindow, so an animation started after detach gets a new
            // pool.
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
            }
            executor.execute(new RunningTextTask(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (executor != null) {
            // shutdown accepts no new tasks; setting the field to null makes animateTo build a
            // fresh pool.
            executor.shutdown();
            executor = null;
        }
    }

    public static double getCurrentValue(RunningTextView runningTextView) {
        return runningTextView.currentValue;
    }

    public static double addCurrentValue(RunningTextView runningTextView,
            double cc) {
        // The compound assignment yields the updated value, so callers get the new total.
        return runningTextView.currentValue += cc;
    }

    public static DecimalFormat getFormat(RunningTextView runningTextView) {
        return runningTextView.format;
    }

    public static Handler getHandler(RunningTextView runningTextView) {
        return runningTextView.handler;
    }

    public static int getFrameCount(RunningTextView runningTextView) {
        return runningTextView.frames;
    }
}
