package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that fits the screen area it is given (setScreen_W/H) and can be dragged with one
 * finger and zoomed with two (between the fitted size and four times that).
 */
public class DragImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private int screenW, screenH;
    private float fitScale = 1f;
    private float lastSpacing;
    private int mode; // 0 none, 1 drag, 2 zoom (DragMode's order)
    private boolean downSeen;

    public DragImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setScreen_W(int width) {
        screenW = width;
        fit();
    }

    public void setScreen_H(int height) {
        screenH = height;
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    /** Scales the image to fit the screen area and centres it. */
    private void fit() {
        Drawable d = getDrawable();
        int w = screenW > 0 ? screenW : getWidth();
        int h = screenH > 0 ? screenH : getHeight();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || w <= 0 || h <= 0) {
            return;
        }
        fitScale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((w - d.getIntrinsicWidth() * fitScale) / 2f, (h - d.getIntrinsicHeight() * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    private static float spacing(MotionEvent e) {
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setOnDownFlag(true);
                handleDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                setMode(DragMode.NONE);
                break;
            default:
                break;
        }
        return true;
    }

    /** The window the image is shown in (height, width); the image is fitted to it. */
    public void setup(Context context, int windowHeight, int windowWidth) {
        screenH = windowHeight;
        screenW = windowWidth;
        fit();
    }

    /** Fits the image again to the area set by setScreen_W/H. */
    public void applyScreenSize() {
        fit();
    }

    /** Set when a gesture starts with a first finger down; moves count only after it. */
    public void setOnDownFlag(boolean down) {
        downSeen = down;
    }

    public void handleDown(MotionEvent event) {
        last.set(event.getX(), event.getY());
        mode = 1;
    }

    public void handlePointerDown(MotionEvent event) {
        lastSpacing = spacing(event);
        mode = lastSpacing > 10f ? 2 : mode;
    }

    public void handleMove(MotionEvent event) {
        if (!downSeen) {
            return;
        }
        if (mode == 1) {
            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
            last.set(event.getX(), event.getY());
        } else if (mode == 2 && event.getPointerCount() > 1) {
            float spacing = spacing(event);
            float factor = spacing / lastSpacing;
            float target = currentScale() * factor;
            if (target >= fitScale && target <= fitScale * MAX_ZOOM) {
                matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2f,
                        (event.getY(0) + event.getY(1)) / 2f);
            }
            lastSpacing = spacing;
        }
        keepInView();
        setImageMatrix(matrix);
    }

    /** NONE ends the gesture; DRAG and ZOOM select what the next moves do. */
    public void setMode(DragMode dragMode) {
        mode = dragMode.ordinal();
        if (dragMode == DragMode.NONE) {
            downSeen = false;
        }
    }

    /** The image is smaller than its fitted size. */
    public boolean needsReset() {
        return currentScale() < fitScale;
    }

    /** Back to the fitted, centred image. */
    public void reset() {
        fit();
    }

    /** Keeps the image from being dragged off: it stays centred where smaller than the area. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        int w = screenW > 0 ? screenW : getWidth();
        int h = screenH > 0 ? screenH : getHeight();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        float dx = 0, dy = 0;
        if (r.width() <= w) {
            dx = (w - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < w) {
            dx = w - r.right;
        }
        if (r.height() <= h) {
            dy = (h - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < h) {
            dy = h - r.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
