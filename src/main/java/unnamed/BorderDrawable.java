package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A speed-dial icon: the site's picture framed by a thin rounded border. */
public class BorderDrawable extends Drawable {
    private Drawable content;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public void init(Resources resources, Drawable content) {
        this.content = content;
        float density = resources.getDisplayMetrics().density;
        radius = 4 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.max(1f, density));
        borderPaint.setColor(Color.argb(0x33, 0, 0, 0));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (content != null) {
            content.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (content != null) {
            content.draw(canvas);
        }
        float inset = borderPaint.getStrokeWidth() / 2;
        Rect b = getBounds();
        canvas.drawRoundRect(new RectF(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset), radius, radius, borderPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return content == null ? -1 : content.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return content == null ? -1 : content.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (content != null) {
            content.setAlpha(alpha);
        }
        borderPaint.setAlpha(alpha * 0x33 / 0xFF);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (content != null) {
            content.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
