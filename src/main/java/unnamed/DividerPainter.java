/*
 * Draws the dividers of a grid on a canvas and reports how much space they take. A divider is a
 * stroked line or, when bitmaps are selected and present, a centred bitmap. Each divider is drawn
 * at its cell offset plus the thickness of all earlier dividers. Margins and the column offset are
 * multiplied by SystemInfo.density when drawing. The constructor sets the paint color from the
 * current day or night theme.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.qihoo.browser.R;

public class DividerPainter {
	private int leftMargin = 0;
	private int rightMargin = 0;
	private int topMargin = 0;
	private int bottomMargin = 0;
	/**
	 * Shifts each vertical line right by columnOffset * density pixels; the bitmap branch does not
	 * add it.
	 */
	private int columnOffset = 2;
	int rowOffset = 2;
	private Paint dividerPaint = null;
	// divider style: 1 draws nothing, 3 also draws the outer edges
	private int verticalDividerStyle = 2;
	private int horizontalDividerStyle = 2;
	// divider type: 1 draws a line, 2 draws the bitmap
	private int verticalDividerType = 1;
	private int horizontalDividerType = 1;
	private Bitmap verticalBitmap = null;
	private Bitmap horizontalBitmap = null;

	public DividerPainter() {
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(1);
		setHighlight(ThemeManager.getInstance().isNightMode(), 0xFFFFFFFF);
	}

	/**
	 * Stroke width, or the horizontal bitmap's height in bitmap mode; the row helpers multiply
	 * this value.
	 */
	public float getHorizontalDividerHeight() {
		float height = dividerPaint.getStrokeWidth();
		if (horizontalDividerType == 2
				&& horizontalBitmap != null) {
			height = horizontalBitmap.getHeight();
		}
		return height;
	}

	public float getVerticalDividerWidth() {
		float width = dividerPaint.getStrokeWidth();
		if (verticalDividerType == 2
				&& verticalBitmap != null) {
			width = verticalBitmap.getWidth();
		}
		return width;
	}

	/**
	 * Total divider thickness before a row: with style 3 the row has row + 1 dividers before it,
	 * otherwise row; e.g. row 2 at height 1 gives 3 or 2.
	 */
	public float getRowStart(int row) {
		float height = getHorizontalDividerHeight();
		if (horizontalDividerStyle == 3)
			return (row + 1) * height;
		else {
			return (row) * height;
		}
	}

	/**
	 * For style 3 this matches getRowStart; otherwise it counts row - 1 dividers, e.g. row 2 at
	 * height 1 gives 1, and row 0 gives -1.
	 */
	public float getRowEnd(int row) {
		float height = getHorizontalDividerHeight();
		if (horizontalDividerStyle == 3)
			return (row + 1) * height;
		else {
			return (row - 1) * height;
		}
	}

	/**
	 * Column counterpart of getRowStart, using the vertical divider width.
	 */
	public float getColumnStart(int col) {
		float width = getVerticalDividerWidth();
		if (verticalDividerStyle == 3)
			return (col + 1) * width;
		else {
			return col * width;
		}
	}

	public float getColumnEnd(int col) {
		float width = getVerticalDividerWidth();
		if (verticalDividerStyle == 3)
			return (col + 1) * width;
		else {
			return (col - 1) * width;
		}
	}

	public void setMargins(int valL, int valR) {
		leftMargin = valL;
		rightMargin = valR;
	}

	public void setOffsets(int columnOffset, int rowOffset) {
		this.columnOffset = columnOffset;
		this.rowOffset = rowOffset;
	}

	/**
	 * nightMode picks the night or day selected-divider color resource, read through the
	 * application context.
	 */
	public void setHighlight(boolean nightMode, int color) {
		if (nightMode) {
			dividerPaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.night_gridview_divider_selected));
		} else {
			dividerPaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.day_gridview_divider_selected));
		}
	}

	public void drawHorizontalDividers(Canvas canvas, float rowHeight,
			int rowNum, int right) {
		if (horizontalDividerStyle != 1) {
			// Dividers normally go only between rows, indexes 1 to rowNum - 1; style 3 also draws
			// the two outer ones, 0 to rowNum. E.g. 3 rows give 2 lines, or 4.
			int startIndex = 1;
			int endIndex = rowNum;
			if (horizontalDividerStyle == 3) {
				startIndex = 0;
				endIndex++;
			}
			int offset = 0;
			float tempHeight = dividerPaint.getStrokeWidth();
			// Line i sits at i * rowHeight plus one thickness for each divider already drawn; e.g.
			// rowHeight 100 and stroke 1 put lines at y 100 and 201.
			for (int i = startIndex; i < endIndex; i++, offset++) {
				if (horizontalDividerType == 1) {
					canvas.drawLine(leftMargin * SystemInfo.density, i * (rowHeight)
									+ offset * tempHeight,
							right - rightMargin * SystemInfo.density, i * (rowHeight)
									+ offset * tempHeight, dividerPaint);
				} else if (horizontalDividerType == 2
						&& horizontalBitmap != null) {
					// In bitmap mode the spacing uses the bitmap height, the bitmap is centred
					// horizontally within 0..right, and the margins are not applied.
					tempHeight = horizontalBitmap.getHeight();
					float xPos = (right - horizontalBitmap.getWidth()) / 2;
					canvas.drawBitmap(horizontalBitmap, xPos, i * (rowHeight) + offset * tempHeight,
							dividerPaint);
				}
			}
		}
	}

	public void drawVerticalDividers(Canvas canvas, float columnWidth, int colNum,int bottom) {
		if (verticalDividerStyle != 1) {
			// Same index range as the rows: between columns by default, with the outer edges added
			// for style 3.
			int startIndex = 1;
			int endIndex = colNum;
			if (verticalDividerStyle == 3) {
				startIndex = 0;
				endIndex = colNum + 1;
			}
			int offset = 0;
			float tempWidth = dividerPaint.getStrokeWidth();
			for (int i = startIndex; i < endIndex; i++, offset++) {
				if (verticalDividerType == 1) {
					// x = columnOffset * density + i * columnWidth + offset * stroke; e.g.
					// columnOffset 2, density 2, width 100 and stroke 1 give x 104 and 205.
					canvas.drawLine(columnOffset * SystemInfo.density + i * (columnWidth) + offset
									* tempWidth, topMargin * SystemInfo.density, columnOffset * SystemInfo.density + i
									* (columnWidth) + offset * tempWidth, bottom-bottomMargin*SystemInfo.density,
							dividerPaint);
				} else if (verticalDividerType == 2
						&& verticalBitmap != null) {
					// The bitmap is centred vertically within 0..bottom and placed without the
					// column offset.
					tempWidth = verticalBitmap.getWidth();
					float yPos = (bottom - verticalBitmap.getHeight()) / 2;
					canvas.drawBitmap(verticalBitmap, i * (columnWidth) + offset * tempWidth, yPos, dividerPaint);
				}
			}
		}
	}
}
