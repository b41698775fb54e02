/*
 * Finger-drawing layer: each touch gesture builds one Path of the selected type (0 free line, 1
 * circle, 2 rectangle, 3 arrow). Finished strokes are painted into an off-screen bitmap that
 * onDraw copies to the screen, and the stroke in progress is drawn on top from mPath. Recorded
 * strokes are kept in order so the bitmap can be rebuilt after a resize or an undo. The
 * PathChangeListener gets the stroke count after each change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScrawlView extends View {
	private Path mPath;
	private Canvas canvas;
	private Bitmap mBitmap;
	private Paint bitmapPaint;
    private Paint strokePaint;

	private float lastX;
	private float lastY;
    private PathChangeListener listener;
    private int type = 0;
    private List<PathStroke> strokes = new ArrayList<>();
    /**
     * Strokes removed by undo; the list is cleared on each new touch-down.
     */
    private List<PathStroke> undone = new ArrayList<>();
    private PathStroke currentStroke;
    /**
     * True from touch-down until a move passes the 4-pixel threshold. endStroke records the stroke
     * only once this is false, so a tap without such a move is painted but not added to strokes.
     */
    private boolean drawing = false;
    public int color = Color.parseColor("#fe0000");
    public float strokeWidth = 4F * SystemInfo.density;


    public ScrawlView(Context context) {
		super(context);
		initPaints();
	}

    public void setmCurrentType(int type) {
        this.type = type;
    }

	private void initPaints() {
		canvas = new Canvas();

		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);
	}

	/**
	 * Rebuilds the bitmap at the new size and replays every recorded stroke into it. At zero width
	 * or height the bitmap stays null, and onDraw then shows only the live path.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		recycleBitmap();
		if(w > 0 && h > 0) {
			initBitmap(w, h);
			for(PathStroke prev: strokes) {
				canvas.drawPath(prev.path, prev.paint);
			}
		}
	}
	
	/**
	 * Bitmap.createBitmap rejects zero sizes, so callers need a laid-out view with nonzero width
	 * and height.
	 */
	private void initBitmap(int width, int height){
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		canvas.setBitmap(mBitmap);
	}

	/**
	 * Creates a new Paint for each gesture, because each PathStroke keeps a reference to its
	 * paint; reusing one Paint would make later color or width changes alter recorded strokes.
	 */
	private void resetPaint() {
		strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(mBitmap != null){
			canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);
		}
		if(mPath != null) {
			canvas.drawPath(mPath, strokePaint);
		}
	}
	
	private void startStroke(float x, float y) {
		mPath.moveTo(x, y);
		lastX = x;
		lastY = y;
	}
	
	private void extendStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(lastY - y);
		// Moves under 4 pixels on both axes are ignored, e.g. a move from (10,10) to (13,12).
		if(dx >= 4 || dy >= 4) {
            drawing = false;
			switch (type) {
			// For a free line, adds a quadratic segment with the previous point as control and the
			// midpoint as end, then advances the anchor. The shape cases below keep lastX and
			// lastY at the touch-down point.
			case 0:
				mPath.quadTo(lastX, lastY, (lastX + x)/2, (lastY + y)/2);
				lastX = x;
				lastY = y;
				break;
			case 1:
				mPath.reset();
				// dx*(dx/2)/2 equals dx²/4, so the radius is half the anchor-to-finger distance
				// and the circle passes through both points; dx=6, dy=8 gives 5.
				float radius = (float)Math.sqrt(dx*(dx/2)/2 + dy*(dy/2)/2);
				mPath.addCircle((lastX + x)/2, (lastY + y)/2, radius, Path.Direction.CW);
				break;
			case 2:
				mPath.reset();
				// Corners are ordered by min and max so that dragging in any direction yields a
				// valid rectangle.
				mPath.addRect(lastX < x ? lastX : x,
			            lastY < y ? lastY : y, lastX < x ? x : lastX, lastY < y ? y : lastY, Path.Direction.CW);
				break;
			case 3:
				mPath.reset();
				mPath.moveTo(x, y);
			  	double H=12 * SystemInfo.density;/* 箭头高度 */
			    double L=7 * SystemInfo.density;/* 底边的一半 */

			    // Each barb is the drag direction rotated by ±atan(L/H) and scaled to sqrt(L²+H²),
			    // then subtracted from the tip (x, y).
			    double awrad=Math.atan(L/H); /* 箭头角度 */
			    double arraow_len=Math.sqrt(L*L+H*H); /* 箭头的长度 */
			    double[] arrXY_1=rotateVector((int)(x-lastX), (int)(y-lastY),awrad,true,arraow_len);
			    double[] arrXY_2=rotateVector((int)(x-lastX), (int)(y-lastY),-awrad,true,arraow_len);
			    double x_3 = x - arrXY_1[0]; /* (x3,y3)是第一端点 */
			    double y_3 = y - arrXY_1[1];
			    double x_4 = x - arrXY_2[0]; /* (x4,y4)是第二端点 */
			    double y_4 = y - arrXY_2[1];
			    Double x3=Double.valueOf(x_3);
			    Double y3=Double.valueOf(y_3);
			    Double x4=Double.valueOf(x_4);
			    Double y4=Double.valueOf(y_4);
			    mPath.moveTo(lastX, lastY);
			    mPath.lineTo(x, y);
				Path arrow = new Path();
				arrow.moveTo(x, y);
				arrow.lineTo(x3.intValue(), y3.intValue());
				arrow.moveTo(x, y);
				arrow.lineTo(x4.intValue(), y4.intValue());
				mPath.addPath(arrow);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Rotates (px, py) by ang radians and, when scale is true, scales it to newLen; when scale is false it
	 * returns {0, 0}. The arrow callers pass a component of at least 4, so d is not zero.
	 */
	public double[] rotateVector(int px, int py, double ang, boolean scale, double newLen) {
	    double rotated[] = new double[2];
	    /* 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否缩放到新长度（否则返回零向量）、返回矢量的长度 */
	    double vx = px * Math.cos(ang) - py * Math.sin(ang);
	    double vy = px * Math.sin(ang) + py * Math.cos(ang);
	    if (scale) {
	        double d = Math.sqrt(vx * vx + vy * vy);
	        rotated[0] = vx / d * newLen; /* 返回旋转后矢量的X坐标 */
	        rotated[1] = vy / d * newLen; /* 返回旋转后矢量的Y坐标 */
	    }
	    return rotated;
	}	
	
	/**
	 * For free lines, the final lineTo reaches the last anchor, which quadTo stopped short of at a
	 * midpoint. The path is then painted into the bitmap and mPath is cleared so onDraw stops
	 * drawing it live. This needs mPath to have been set by ACTION_DOWN.
	 */
	private void endStroke() {
        switch (type) {
            case 0:
                mPath.lineTo(lastX, lastY);
                break;
            default:
                break;
        }

		canvas.drawPath(mPath, strokePaint);
        if(!drawing) {
            strokes.add(currentStroke);
        }
        if(listener != null) {
        	listener.onPathChanged(strokes.size());
        }
		mPath = null;
	}
	
	/**
	 * Moves the last stroke to undone and rebuilds the bitmap from the rest. It returns the count
	 * before removal, e.g. 3 strokes returns 3 and leaves 2, or -1 when there was nothing to undo.
	 * The bitmap is recreated even then, so the view needs a nonzero size.
	 */
	public int undo() {
		int index = -1;
		recycleBitmap();
		initBitmap(getWidth(), getHeight());
		int count = strokes.size();
		if(count > 0) {
			PathStroke last = strokes.get(count - 1);
			undone.add(last);
			strokes.remove(count - 1);
            for(PathStroke prev: strokes) {
				canvas.drawPath(prev.path, prev.paint);
			}
			invalidate();
			if(listener != null) {
				listener.onPathChanged(strokes.size());
            }
            index = count;
        }
        return index;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
        float y = event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts a new PathStroke that shares the live path and a new paint, so
			// later moves update the stroke in place.
			resetPaint();
            undone.clear();
			mPath = new Path();
            currentStroke = new PathStroke(ScrawlView.this);
            currentStroke.path = mPath;
            currentStroke.paint = strokePaint;
			startStroke(x, y);
            drawing = true;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			extendStroke(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			invalidate();
			break;
		}
		return true;
	}
	
	public void clear() {
		strokes.clear();
		undone.clear();
		recycleBitmap();
		initBitmap(getWidth(), getHeight());
		invalidate();
		if(listener != null) {
			listener.onPathChanged(strokes.size());
		}
	}
	
	private void recycleBitmap(){
		if(mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
	}

	/**
	 * Leaves strokes as an empty list, so hasStrokes() returns false afterwards. undone, both
	 * paints and the canvas become null.
	 */
	public void release() {
		recycleBitmap();
		canvas = null;
		if(mPath != null) {
			mPath.rewind();
			mPath = null;
		}
		bitmapPaint = null;
		strokePaint = null;
		if(strokes != null) {
			strokes.clear();
		}
		if(undone != null) {
			undone.clear();
			undone = null;
		}
		if(currentStroke != null) {
			currentStroke.paint = null;
			if(currentStroke.path != null) {
				currentStroke.path.rewind();
				currentStroke.path = null;
			}
		}
	}

	public void setOnPathChangeListener(PathChangeListener listener) {
        this.listener = listener;
	}

    public boolean hasStrokes() {
        return strokes != null && strokes.size() > 0;
    }
}
