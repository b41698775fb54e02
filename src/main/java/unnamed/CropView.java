/*
 * Lets the user drag a rectangle to choose a crop area. The area outside the rectangle is dimmed,
 * its edges are outlined in green, and each corner gets a round handle. onSizeChanged places the
 * rect inset from the view edges. On its first call it also records the view's visible global top
 * and bottom, which later limit vertical dragging. On touch-down the view picks the corner or body
 * under the finger. Each move then passes the delta since the previous event to resizeCropRect and
 * redraws. getCutRect hands out the live rect, so later drags keep changing what callers hold.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class CropView extends View {

	public CropView(Context context) {
		super(context);

		initPaints();
	}

	/**
	 * Crop area in this view's coordinates; drawing, hit testing, resizing and getCutRect all work
	 * on this one instance.
	 */
	Rect cropRect = new Rect();

	/**
	 * Previous touch position; resizeCropRect moves edges by the difference from it, so it is
	 * refreshed on every down and move.
	 */
	int lastTouchX, lastTouchY;

	/**
	 * Insets the rect by a sixth of the width and an eighth of the height, e.g. 720x1280 gives
	 * (120,160)-(600,1120); once the visible bounds are recorded, the bottom comes from them
	 * instead of h.
	 */
	public void layoutCropRect(int w, int h) {
		// The margins are static, so each layout of any CropView overwrites the values all
		// instances share; the initial 25 and 40 only last until the first layout.
		marginX = w / 6;
		marginY = h / 8;
		cropRect.left = marginX;
		cropRect.top = marginY;
		cropRect.right = w - marginX;
		// parentBottom - parentTop is the visible height recorded on the first size change, which
		// is also the lower limit for dragging.
		if (parentBottom != -1) {
			cropRect.bottom = parentBottom - marginY - parentTop;
		} else {
			cropRect.bottom = h - marginY;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		layoutCropRect(w, h);

		// Runs only on the first size change; later size changes keep the bounds recorded here
		// even if the view has moved.
		if (parentBottom == -1) {
			Rect globalVisibleRect = new Rect();
			getGlobalVisibleRect(globalVisibleRect);
			parentBottom = globalVisibleRect.bottom;
			parentTop = globalVisibleRect.top;
			cropRect.bottom = globalVisibleRect.bottom - marginY - parentTop;
		}
	}

	/**
	 * -1 means not yet recorded; onSizeChanged fills both fields.
	 */
	private int parentBottom = -1;
	private int parentTop = -1;
	private static int marginX = 25;
	private static int marginY = 40;

	private Paint maskPaint;
	private Paint borderPaint;

	private void initPaints() {
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		borderPaint.setStrokeCap(Paint.Cap.ROUND);
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(0xFF00FF00);

		// Scales the handle size once, e.g. 50 at density 2 becomes 100 px; the field initializer
		// has already run before the constructor calls this.
		if (SystemInfo.density > 0) {
			handleSize *= SystemInfo.density;
		}
	}

	private Rect topMask = new Rect();
	private Rect leftMask = new Rect();
	private Rect rightMask = new Rect();
	private Rect bottomMask = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The mask is drawn as four bands around the rect. Three of the bands span
		// SystemInfo.screenWidth, not the view width.
		maskPaint.setColor(0x90000000);
		topMask.left = 0;
		topMask.top = 0;
		topMask.right = SystemInfo.screenWidth;
		topMask.bottom = cropRect.top;
		canvas.drawRect(topMask, maskPaint);

		leftMask.left = 0;
		leftMask.top = cropRect.top;
		leftMask.right = cropRect.left;
		leftMask.bottom = cropRect.bottom;
		canvas.drawRect(leftMask, maskPaint);

		rightMask.left = cropRect.right;
		rightMask.top = cropRect.top;
		rightMask.right = SystemInfo.screenWidth;
		rightMask.bottom = cropRect.bottom;
		canvas.drawRect(rightMask, maskPaint);

		bottomMask.left = 0;
		bottomMask.top = cropRect.bottom;
		bottomMask.right = SystemInfo.screenWidth;
		// The bottom band reaches the view's own height, while the side bands stop at the rect
		// bottom.
		bottomMask.bottom = getHeight();
		canvas.drawRect(bottomMask, maskPaint);

		// A transparent fill under the default blending changes no pixels; the crop area stays
		// clear because no band covers it.
		maskPaint.setColor(Color.TRANSPARENT);
		canvas.drawRect(cropRect, maskPaint);

		// The top and left lines sit one pixel outside the rect; the right and bottom lines sit
		// one pixel inside it.
		canvas.drawLine(cropRect.left, cropRect.top - 1, cropRect.right,
				cropRect.top - 1, borderPaint);
		canvas.drawLine(cropRect.left - 1, cropRect.top, cropRect.left - 1,
				cropRect.bottom, borderPaint);
		canvas.drawLine(cropRect.right - 1, cropRect.top, cropRect.right - 1,
				cropRect.bottom, borderPaint);
		canvas.drawLine(cropRect.left, cropRect.bottom - 1, cropRect.right,
				cropRect.bottom - 1, borderPaint);

		// Each handle is a light disc with a smaller dark disc on top; e.g. handleSize 100 at
		// density 2 gives radii 100/4 + 4 = 29 and 25.
		maskPaint.setColor(0xFFEEEDE8);
		float roundCornerRadius = handleSize / 4 + 2 * SystemInfo.density;
		canvas.drawCircle(cropRect.left, cropRect.top, roundCornerRadius,
				maskPaint);
		canvas.drawCircle(cropRect.left, cropRect.bottom, roundCornerRadius,
				maskPaint);
		canvas.drawCircle(cropRect.right, cropRect.top, roundCornerRadius,
				maskPaint);
		canvas.drawCircle(cropRect.right, cropRect.bottom, roundCornerRadius,
				maskPaint);

		maskPaint.setColor(0xFF616465);
		roundCornerRadius = handleSize / 4;
		canvas.drawCircle(cropRect.left, cropRect.top, roundCornerRadius,
				maskPaint);
		canvas.drawCircle(cropRect.left, cropRect.bottom, roundCornerRadius,
				maskPaint);
		canvas.drawCircle(cropRect.right, cropRect.top, roundCornerRadius,
				maskPaint);
		canvas.drawCircle(cropRect.right, cropRect.bottom, roundCornerRadius,
				maskPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down, up, cancel and move are consumed; every other action code goes to View's default
		// handling.
		boolean eventConsumed = true;

		final int action = event.getAction();
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			lastTouchY = y;
			// The handle chosen here stays fixed for the gesture, even if the finger later leaves
			// it.
			dragHandle = getHandleAt(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 5 selects nothing, so moves do nothing until the next down.
			dragHandle = 5;
			break;
		case MotionEvent.ACTION_MOVE:
			boolean stateChanged = false;

			// Codes 0 to 4 pass straight through as the resize anchor; 5 matches no case and
			// leaves the rect alone.
			switch (dragHandle) {
			case 0:
				resizeCropRect(x, y, 0);
				stateChanged = true;
				break;
			case 1:
				resizeCropRect(x, y, 1);
				stateChanged = true;
				break;
			case 2:
				resizeCropRect(x, y, 2);
				stateChanged = true;
				break;
			case 3:
				resizeCropRect(x, y, 3);
				stateChanged = true;
				break;
			case 4:
				resizeCropRect(x, y, 4);
				stateChanged = true;
				break;
			}
			// Updated even when nothing is dragged, so each delta is measured from the previous
			// event.
			lastTouchX = x;
			lastTouchY = y;

			if (stateChanged) {
				invalidate();
			}
			break;
		default:
			eventConsumed = super.onTouchEvent(event);
		}

		return eventConsumed;
	}

	// 0..3: corner handles, 4: whole rect, 5: nothing
	private int dragHandle = 5;

	/**
	 * Half the side of each corner's square hit area, and also the size a corner drag may not
	 * shrink a side down to.
	 */
	private int handleSize = 50;

	/**
	 * Square with sides of 2*handleSize centred on (x, y); e.g. corner (120,160) with size 100
	 * gives (20,60)-(220,260).
	 */
	private Rect getHandleRectAt(int x, int y, int handleSize) {
		return new Rect(x - (handleSize), y - (handleSize), x + (handleSize),
				y + (handleSize));
	}

	/**
	 * Corners are tested before the body, so a touch inside a corner's square selects that corner
	 * even when it is inside the rect. The codes are 0 top-left, 1 bottom-left, 2 top-right and 3
	 * bottom-right.
	 */
	private int getHandleAt(int x, int y) {
		if (getHandleRectAt(cropRect.left, cropRect.top, handleSize).contains(
				x, y)) {
			return 0;
		} else if (getHandleRectAt(cropRect.right, cropRect.top, handleSize)
				.contains(x, y)) {
			return 2;
		} else if (getHandleRectAt(cropRect.left, cropRect.bottom, handleSize)
				.contains(x, y)) {
			return 1;
		} else if (getHandleRectAt(cropRect.right, cropRect.bottom, handleSize)
				.contains(x, y)) {
			return 3;
		} else if (cropRect.contains(x, y)) {
			return 4;
		} else {
			return 5;
		}
	}

	/**
	 * Applies the touch delta to the edges tied to the anchor. The horizontal limit is
	 * 0..SystemInfo.screenWidth, and the vertical limit is 0..parentBottom - parentTop.
	 */
	private void resizeCropRect(int x, int y, int anchor) {
		int dx = x - lastTouchX;
		int dy = y - lastTouchY;

		switch (anchor) {
		case 0:
			// A move that would leave the width at handleSize or less is dropped entirely; e.g.
			// left 120, right 600, size 100 and dx 400 would leave 80, so dx becomes 0.
			if (cropRect.right - (cropRect.left + dx) <= handleSize) {
				dx = 0;
			}

			if (cropRect.bottom - (cropRect.top + dy) <= handleSize) {
				dy = 0;
			}

			// Past the top or left edge, the delta is cut so that edge lands exactly on 0.
			if (cropRect.top + dy <= 0) {
				dy = -cropRect.top;
			}

			if (cropRect.left + dx <= 0) {
				dx = -cropRect.left;
			}

			cropRect.left += dx;
			cropRect.top += dy;
			break;
		case 1:
			if (cropRect.right - (cropRect.left + dx) <= handleSize) {
				dx = 0;
			}

			if (cropRect.bottom + dy - cropRect.top <= handleSize) {
				dy = 0;
			}

			// When the bottom would reach the limit, this corner drops the vertical move instead
			// of cutting it.
			if (cropRect.bottom + dy >= parentBottom - parentTop) {
				dy = 0;
			}

			if (cropRect.left + dx <= 0) {
				dx = -cropRect.left;
			}

			cropRect.left += dx;
			cropRect.bottom += dy;
			break;
		case 2:
			if (cropRect.right + dx - cropRect.left <= handleSize) {
				dx = 0;
			}

			if (cropRect.bottom - (cropRect.top + dy) <= handleSize) {
				dy = 0;
			}

			if (cropRect.top + dy <= 0) {
				dy = -cropRect.top;
			}

			// At the screen width, the horizontal move is dropped rather than cut.
			if (cropRect.right + dx >= SystemInfo.screenWidth) {
				dx = 0;
			}

			cropRect.right += dx;
			cropRect.top += dy;
			break;
		case 3:
			if (cropRect.right + dx - cropRect.left <= handleSize) {
				dx = 0;
			}

			if (cropRect.bottom + dy - cropRect.top <= handleSize) {
				dy = 0;
			}

			// The bottom is cut onto the limit, e.g. bottom 1100, limit 1120 and dy 50 give dy 20;
			// the right edge is still dropped at the screen width.
			if (cropRect.bottom + dy >= parentBottom - parentTop) {
				dy = parentBottom - parentTop - cropRect.bottom;
			}

			if (cropRect.right + dx >= SystemInfo.screenWidth) {
				dx = 0;
			}

			cropRect.right += dx;
			cropRect.bottom += dy;
			break;
		// Moving the body shifts opposite edges by the same delta, so these steps keep the size.
		// When the bottom check fires, the top check is skipped.
		case 4:
			if (cropRect.left + dx <= 0) {
				dx = -cropRect.left;
			}

			if (cropRect.right + dx >= SystemInfo.screenWidth) {
				dx = SystemInfo.screenWidth - cropRect.right;
			}

			if (cropRect.bottom + dy >= parentBottom - parentTop) {
				dy = parentBottom - parentTop - cropRect.bottom;
			} else if (cropRect.top + dy <= 0) {
				dy = -cropRect.top;
			}

			cropRect.left += dx;
			cropRect.right += dx;
			cropRect.top += dy;
			cropRect.bottom += dy;
			break;
		}

		// An edge at 0 is moved to 2. The opposite edge shifts by up to 2 while it stays within
		// the view, e.g. left 0 and right 480 in a 720-wide view become 2 and 482.
		if (cropRect.left == 0) {
			cropRect.left = 2;
			if (cropRect.right + 2 <= getWidth()) {
				cropRect.right += 2;
			} else if (cropRect.right + 1 <= getWidth()) {
				cropRect.right += 1;
			}
		}

		if (cropRect.top == 0) {
			cropRect.top = 2;
			if (cropRect.bottom + 2 <= getHeight()) {
				cropRect.bottom += 2;
			} else if (cropRect.bottom + 1 <= getHeight()) {
				cropRect.bottom += 1;
			}
		}
	}

	/**
	 * Returns the field itself, so callers see later drags, and changes made by callers show in
	 * the next draw.
	 */
	public Rect getCutRect() {
		return cropRect;
	}
}
