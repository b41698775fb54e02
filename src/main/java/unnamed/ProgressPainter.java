/*
 * Holds the paints and the drawing rectangle for a CircleProgress. The main, sub and background
 * paints share one stroke width and one fill style, and the sub paint takes its color from the
 * main color. updateBounds computes the rectangle from either a fixed padding or the view's own
 * paddings.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;

import com.qihoo.browser.download.ui.CircleProgress;

public class ProgressPainter
{

    public RectF bounds;
    public Paint backPaint;
    public Paint subPaint;
    public boolean filled;
    public Paint mainPaint;
    public int padding;
    final CircleProgress view;
    public int strokeWidth;
    public int mainColor;
    public int startAngle;

    public ProgressPainter(CircleProgress circleProgress)
    {
        view = circleProgress;
        bounds = new RectF();
        filled = true;
        padding = 0;
        strokeWidth = 0;
        mainColor = -16404431;
        // -90 starts arcs at twelve o'clock, because Canvas angles begin at three o'clock and run
        // clockwise.
        startAngle = -90;
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setStyle(android.graphics.Paint.Style.FILL);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setColor(mainColor);
        subPaint = new Paint();
        subPaint.setAntiAlias(true);
        subPaint.setStyle(android.graphics.Paint.Style.FILL);
        subPaint.setStrokeWidth(strokeWidth);
        subPaint.setColor(mainColor);
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(android.graphics.Paint.Style.FILL);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setColor(-1907984);
    }

    /**
     * updateBounds uses strokeWidth, so call it again after changing the width.
     */
    public void setStrokeWidth(int i)
    {
        strokeWidth = i;
        mainPaint.setStrokeWidth(i);
        subPaint.setStrokeWidth(i);
        backPaint.setStrokeWidth(i);
    }

    public void setColor(int i)
    {
        mainPaint.setColor(i);
        // sub progress uses the same color at 40% alpha
        subPaint.setColor(0xffffff & i | 0x66000000);
    }

    public void setFilled(boolean isFilled)
    {
        filled = isFilled;
        if (isFilled)
        {
            mainPaint.setStyle(android.graphics.Paint.Style.FILL);
            subPaint.setStyle(android.graphics.Paint.Style.FILL);
            backPaint.setStyle(android.graphics.Paint.Style.FILL);
        } else
        {
            mainPaint.setStyle(android.graphics.Paint.Style.STROKE);
            subPaint.setStyle(android.graphics.Paint.Style.STROKE);
            backPaint.setStyle(android.graphics.Paint.Style.STROKE);
        }
    }

    /**
     * width and height act as the right and bottom edges; they are normally the view's size.
     */
    public void updateBounds(int width, int height)
    {
        if (padding != 0)
        {
            // Each edge is inset by half the stroke plus the padding. Example: stroke 8, padding 4
            // and size 100x100 give 8,8,92,92.
            bounds.set(strokeWidth / 2 + padding, strokeWidth / 2 + padding, width - strokeWidth / 2 - padding, height - strokeWidth / 2 - padding);
            return;
        } else
        {
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingTop = view.getPaddingTop();
            int paddingBottom = view.getPaddingBottom();
            // Here the inset is a full stroke width plus the view padding. Example: stroke 8,
            // paddings 2 and size 100x100 give 10,10,90,90.
            bounds.set(strokeWidth + paddingLeft, paddingTop + strokeWidth, width - paddingRight - strokeWidth, height - paddingBottom - strokeWidth);
            return;
        }
    }
}
