package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import unnamed.GestureListener;
import unnamed.ZoomAnimation;

/**
 * ImageView support for scale and scroll.
 */
public class ImageViewEx extends ImageView {

	/**
	 * Attributes for zoom and scroll support.
	 */
	private boolean hasNoBitmap = false;
	/**
	 * The working matrix for drag and zoom; it is pushed to the view only while mode is DRAG or
	 * ZOOM.
	 */
	Matrix matrix = new Matrix();
	Matrix startMatrix = new Matrix();
	// State constants
	static final int touchMode = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = touchMode;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1f;
	private boolean fitsView = true;
	private int viewContentWidth = 0;
	private int viewContentHeight = 0;
	private int imageWidth = 0;
	private int imageHeight = 0;
	protected float translateX = 0;
	protected float translateY = 0;
	protected float baseScale = 0f;
	private ZoomAnimation animator = null;	
	private boolean gestureHandled = false;
	private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener(this));

	/**
	 * Static entry so other classes can reach the private computeBoundOffset.
	 */
	public static void computeOffset(ImageViewEx instance, float[] value, PointF point) {
		instance.computeBoundOffset(value, point);
	}

	/**
	 * Initializes a new instance of ImageViewEx.
	 * 
	 * @param context
	 */
	public ImageViewEx(Context context) {
		super(context);
	}
	
	/**
	 * Initializes a new instance of ImageViewEx.
	 * 
	 * @param context
	 * @param attrs
	 */
	public ImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Initializes a new instance of ImageViewEx.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setImageResource(int resId ) {
		super.setImageResource(resId);
		
		// Clearing the size makes onSizeChanged skip refitting, and CENTER_INSIDE lets ImageView
		// scale resource images itself.
		imageWidth = 0;
		imageHeight = 0;
		setScaleType(ScaleType.CENTER_INSIDE);
	}
	
	/**
	 * Sets image as Bitmap object.
	 * 
	 * @param bitmap
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		
		// MATRIX is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		if (bitmap != null) {
			hasNoBitmap = false;

			// Get bitmap dimensions
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();

			// Resize bitmap to fit view
			fitToView(imageWidth, imageHeight);
		} else {
			hasNoBitmap = true;
			imageWidth = 0;
			imageHeight = 0;
		}
	}

	/**
	 * Resize bitmap to fit view dimensions, e.g. to handle small images.
	 * 
	 * @param viewWidth
	 * @param viewHeight
	 */
	private void fitToView(int viewWidth, int viewHeight) {
		// Get view content dimensions
		int newViewContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int newViewContentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		// Check if valid view dimensions
		if ((newViewContentWidth <= 0) || (newViewContentHeight <= 0)) {
			return;
		}

		viewContentWidth = newViewContentWidth;
		viewContentHeight = newViewContentHeight;

		// Calc base scaling for filling the view normally (no up-scaling)
		computeBaseScale(viewContentWidth, viewContentHeight, viewWidth, viewHeight);

		Matrix matrix = new Matrix();

		// Calc base matrix
		matrix.setScale(baseScale, baseScale);
		// Translation is applied after scaling, so it centres the scaled bitmap.
		matrix.postTranslate(translateX, translateY);

		// New matrix is ready
		setImageMatrix(matrix);
	}
	
	protected void computeBaseScale(float screenWidth, float screenHeight, float bitmapWidth, float bitmapHeight) {
		// For a 400x600 view and an 800x600 bitmap the scale is min(0.5, 1) = 0.5. The bitmap
		// becomes 400x300, translateX = 0 and translateY = (int)(150 + 0.5) = 150. The scale is
		// above 1 when the bitmap is smaller than the view.
		float newBaseScale = Math.min(screenWidth / bitmapWidth, screenHeight / bitmapHeight);
		translateX = (int) (((screenWidth - bitmapWidth * newBaseScale) * 0.5f) + 0.5f);
		translateY = (int) (((screenHeight - bitmapHeight * newBaseScale) * 0.5f) + 0.5f);
		baseScale = newBaseScale;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Check if valid view dimensions
		if ((w > 0) && (h > 0)) {
			if (((w != oldw) || (h != oldh)) && (imageWidth > 0) && (imageHeight > 0)) {
				// Update base scaling if view dimensions changed
				fitToView(imageWidth, imageHeight);
			}
		}
	}

	// Touch handling for scale and scroll
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Perform the action based on the type of event.
        switch (event.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
            	// Save current matrix
            	matrix.set(getImageMatrix());
            	startMatrix.set(matrix);

            	// Dragging is possible only when the scaled image exceeds the content area;
            	// fitsView is updated in setImageMatrix.
            	if (!fitsView) {
            		startPoint.set(event.getX(), event.getY());
            		mode = DRAG;
            	}
            } break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
        		if (!gestureHandled) {
            		float[] matrixValues = getCurrentMatrixValues();
            		// Releasing below the base scale animates back to the fitted state. Otherwise
            		// the edges are pulled back to the view bounds.
            		if (matrixValues[Matrix.MSCALE_X] < baseScale) {
            			// Scale view to fit device
            			animateReset();
                		setParentDisallowIntercept(false);
                		mode = touchMode;
            		} else {
                		// Check view extends
            			animateToBounds(matrixValues);
                		mode = touchMode;
            		}
        		} else {
        			// The detector consumed this gesture, so the snap is skipped once and the flag
        			// is cleared.
        			gestureHandled = false;
        			mode = touchMode;
        		}
            } break;
            // Lifting any finger ends the zoom; the remaining finger does not drag until the next
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            	mode = touchMode;
            	break;
            case MotionEvent.ACTION_POINTER_DOWN:
        		if (!gestureHandled) {
					// Get distance
					oldDistance = spacing(event);
        			// Fingers 10px or closer are ignored, because a tiny start distance would give
        			// a huge scale ratio.
        			if (oldDistance > 10f) {
                		// Save current matrix
    					startMatrix.set(matrix);
    					// Set midpoint
    					midPoint(midPoint, event);
    					mode = ZOOM;
    					// Do not allow parent view to intercept
						setParentDisallowIntercept(true);
        			}
        		}
        		break;
            case MotionEvent.ACTION_MOVE:
            	if (mode == DRAG) {
            		matrix.set(startMatrix);
            		matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y); // create the transformation in the matrix of points
            	}
            	else if (mode == ZOOM) {
            		// Pinch zooming - get distance
            		float distance = spacing(event);
            		if (distance > 10f) {
            			matrix.set(startMatrix);
            			// The scale is relative to the pinch start and is always applied to
            			// startMatrix. Fingers moving from 100px to 150px apart give 1.5x around
            			// the midpoint.
            			float scale = distance / oldDistance;
            			matrix.postScale(scale, scale, midPoint.x, midPoint.y);
            		}
            	}
            	break;
        }
        
		// The detector sees every event after the switch. A detected gesture cancels any drag or
		// zoom for the rest of the touch.
		if (gestureDetector.onTouchEvent(event)) {
			// Do not drag if we have a double tap
			gestureHandled = true;
			mode = touchMode;
		}
        
        // Perform the transformation
        if (mode != touchMode) {
    		setImageMatrix(matrix);
        }
        
		// Always consumes events so the view keeps getting the rest of the stream.
		return true;
	}

    /**
     * Returns the current transformation matrix of the image.
     * 
     * @return Current matrix as float[].
     */
    private float[] getCurrentMatrixValues() {
		// Get current matrix
    	float[] f = new float[9];
		Matrix currentMatrix = getImageMatrix();
		currentMatrix.getValues(f);
        return f;
	}

	/**
	 * Determine the space between the first two fingers.
	 * 
	 * @param event
	 * @return Distance between fingers.
	 */
	private float spacing(MotionEvent event) {
		float x = 0;
		float y = 0;
		// With fewer than two pointers this returns 0, which fails the 10px checks.
		if (event.getPointerCount() <= 1) {
			return 0;
		} else {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		}
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Calculates the midpoint between the first two fingers.
	 * 
	 * @param point
	 *            The point to set the midpoint for.
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Animate view scale reset.
	 */
	private void animateReset() {
		ensureAnimator();

	    // Get current matrix
	    float[] f = getCurrentMatrixValues();

		// Animate back to the base translation and scaling
		int dstX = 0;
		int dstY = 0;
		float scale = baseScale;
		animator.start(f[Matrix.MTRANS_X], f[Matrix.MTRANS_Y], translateX, translateY, f[Matrix.MSCALE_X], scale, dstX, dstY);
		startAnimation(animator);
	}

	/**
	 * Double tap detected - zoom in or out.
	 * 
	 * @param e
	 */
	public void doubleTapZoom(MotionEvent e) {
		ensureAnimator();
		
		// Get current matrix
	    float[] f = getCurrentMatrixValues();

	    // Exact float compare: any scale other than the base scale resets.
	    if(f[Matrix.MSCALE_X] != baseScale) {
	    	// Reset to base scale
	    	animateReset();
	    	setParentDisallowIntercept(false);
	    } else {
			// Zoom in to three times the base scale, at least 1
			float scale = baseScale;
			// Triples the base scale but never goes below 1; a base of 0.25 gives 1, and a base of
			// 0.5 gives 1.5.
			float maxScale = Math.max(baseScale * 3, 1f);
			int toX = (int)e.getX();
			int toY = (int)e.getY();
			animator.start(scale, maxScale, toX, toY);
			startAnimation(animator);
	    	setParentDisallowIntercept(true);
	    }
	}

	/**
	 * Check view extends and animate scaling and scrolling respectively.
	 */
	private void animateToBounds(float[] matrixValues) {
		PointF offset = new PointF();
		computeBoundOffset(matrixValues, offset);

		// Indices 2 and 5 are MTRANS_X and MTRANS_Y, and 0 is MSCALE_X.
		if((offset.x == matrixValues[2]) && (offset.y == matrixValues[5])) {
			// No position adjustment needed
			return;
		}

		ensureAnimator();
		float scale = matrixValues[0];
		// Start and end scale are equal, so only the translation is animated.
		animator.start(matrixValues[2], matrixValues[5], offset.x, offset.y, scale, scale, 0, 0);
		startAnimation(animator);
	}

	/**
	 * Computes the x and y offset for the given matrix needed to get the bitmap back within to bitmap bounds,
	 * i.e. to get no border between the bitmap and view bounds.
	 * 
	 * @param matrixValues The values of the matrix.
	 * @param offset Result parameter for the x and y offset values.
	 */
	private void computeBoundOffset(float[] matrixValues, PointF offset) {
		// Get view content dimensions
		int viewContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewContentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

		// Check if valid view dimensions
		if ((viewContentWidth <= 0) || (viewContentHeight <= 0)) {
			// Without a laid-out view, offset is left as the caller passed it.
			return;
		}
		
		float offsetX = matrixValues[2];
		float offsetY = matrixValues[5];
		float astroScale = matrixValues[0];

		// Get scaled dimensions
		int width = (int)(astroScale * imageWidth + 0.5f);
		int height = (int)(astroScale * imageHeight + 0.5f);

		// Correct position if view smaller than view bounds
		if (width < viewContentWidth) {
			offsetX = (int) ((viewContentWidth - width) * 0.5f + 0.5f);
		} else {
			// Calculate position difference to the bitmap bounds
			float dx = matrixValues[2]; // Distance of image to left view bound
			float dx0 = (float)width + dx - (float)viewContentWidth; // Overhang of image beyond right view bound

			// A width of 600 in 400 with dx = 50 gives dx0 = 250, so the image moves left by 50 to
			// 0. With dx = -250, dx0 = -50, so it moves right by 50 to -200, putting the right
			// edge at 400.
			if (dx > 0) {
				// Adjust left
				offsetX += -Math.min(dx, dx0);
			} else if(dx0 < 0) {
				// Adjust right
				offsetX += Math.abs(Math.max(dx, dx0));
			}
		}
		
		// Correct position if view smaller than view bounds
		if (height < viewContentHeight) {
			offsetY = (int) ((viewContentHeight - height) * 0.5f + 0.5f);
		} else {
			// Calculate position difference to the bitmap bounds
			float dy = matrixValues[5]; // Distance of image to top view bound
			float dy0 = (float)height + dy - (float)viewContentHeight; // Overhang of image beyond bottom view bound

			if (dy > 0) {
				// Adjust top
				offsetY += -Math.min(dy, dy0);
			} else if(dy0 < 0) {
				// Adjust bottom
				offsetY += Math.abs(Math.max(dy, dy0));
			}
		}
		
		offset.x = offsetX;
		offset.y = offsetY;
	}
	
	/**
	 * Ensure that a ZoomAnimation instance exists for scale and scroll handling.
	 */
	private void ensureAnimator() {
		if(animator == null) {
			// Create new ZoomAnimation instance
			animator = new ZoomAnimation(this, null);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(400L);
		}
	}
	
    /**
     * Disallow parent view handle touch event to zoom the view.
     * 
     * @param disallow
     */
    private void setParentDisallowIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			// The parent is cast to ViewGroup, so the parent must be one.
			ViewGroup parentView = (ViewGroup) parent;
			parentView.requestDisallowInterceptTouchEvent(disallow);
		}
	}
    
    @Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);

		float[] values = new float[9];
	    matrix.getValues(values);
		// Update global fitsView flag
		int scaledWidth = (int)(values[Matrix.MSCALE_X] * imageWidth);
		int scaledHeight = (int)(values[Matrix.MSCALE_X] * imageHeight);
		fitsView = (scaledWidth <= viewContentWidth) && (scaledHeight <= viewContentHeight);
	}
}
