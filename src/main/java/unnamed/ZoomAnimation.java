/*
 * Animation that rewrites an ImageViewEx's image matrix on each frame, in one of two modes chosen
 * by a setter before the animation starts. setTranslateScale blends the scale around a pivot and
 * moves the translation between two points. setScaleFromImage takes a snapshot of the view's
 * current matrix and scales it step by step, then uses ImageViewEx.computeOffset to reset the
 * translation. If no setter is called, mode stays 0 and each frame sets an identity matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo.browser.view.ImageViewEx;

/**
 * A simple animation for image view zoom operation.<br>
 */
public class ZoomAnimation extends Animation {
    final ImageViewEx imageView;

    private int mode = 0;
    private float fromX = 0.0f, fromY = 0.0f;
    private float toX = 0.0f, toY = 0.0f;
    private float fromScale = 0.0f, toScale = 0.0f;
    private int pivotX = 0, pivotY = 0;
    private Matrix matrix = new Matrix();

    private ZoomAnimation(ImageViewEx imageView) {
        super();
        this.imageView = imageView;
    }

    public ZoomAnimation(ImageViewEx imageView, GestureListener listener) {
        this(imageView);
    }

    public void setTranslateScale(float x1, float y1, float x2, float y2,
                                  float scale1, float scale2, int px, int py) {
        mode = 2;
        fromX = x1;
        fromY = y1;
        toX = x2;
        toY = y2;
        fromScale = scale1;
        toScale = scale2;
        pivotX = px;
        pivotY = py;
    }

    public void setScaleFromImage(float scale1, float scale2, int px, int py) {
        mode = 1;
        // The snapshot is taken at setup, so each frame scales from the same starting matrix
        // instead of compounding.
        matrix.set(imageView.getImageMatrix());
        fromScale = scale1;
        toScale = scale2;
        pivotX = px;
        pivotY = py;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = new Matrix();
        if(mode==2) {
            // Linear blend: fromScale at time 0 and toScale at 1. For example, going from 1 to 3
            // gives 2 halfway.
            float scale = toScale + (fromScale - toScale) * (1 - interpolatedTime);
            matrix.setScale(scale, scale, pivotX, pivotY);
            // Offsets are truncated to whole pixels.
            matrix.postTranslate((int)(toX + (fromX-toX)*(1 - interpolatedTime)), (int)(toY + (fromY-toY)*(1 - interpolatedTime)));
        } else if(mode==1) {
            matrix.set(this.matrix);
            // Relative factor from 1 up to toScale/fromScale; fromScale must not be zero. For
            // example, from 2 to 4 the factor is 1.5 halfway, applied to the snapshot.
            float scale = 1 + (toScale/fromScale - 1) * interpolatedTime;
            matrix.postScale(scale, scale, pivotX, pivotY);

            float[] matrixArray = new float[9];
            matrix.getValues(matrixArray);
            PointF p = new PointF();
            ImageViewEx.computeOffset(imageView, matrixArray, p);
            // Shifts the translation so it equals the offset computeOffset returns for the scaled
            // matrix.
            matrix.postTranslate(p.x-matrixArray[Matrix.MTRANS_X], p.y-matrixArray[Matrix.MTRANS_Y]);
        }
        imageView.setImageMatrix(matrix);
    }
}
