/*
 * Draws a grid of items straight onto the canvas through an ItemPainter and does its own hit
 * testing, press feedback, click and long press. setAdapter registers the view as the painter's
 * VisibilityListener; onShow then runs updateGridSize, which takes the item count from the
 * painter's getColumnCount and, when positive, the column count from getRowCount, and sets the
 * layout height. onMeasure derives the column width from the view width, and getCellRect turns a
 * row and column into bounds for both onDraw and findCellAt. onTouch shares pressedIndex and
 * pressedRect with onDraw and with the GridSelectionTask posted on a main-looper Handler for long
 * press.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.SystemInfo;
import unnamed.ItemPainter;
import unnamed.DividerPainter;
import unnamed.GridSelectionTask;
import unnamed.IndexCallback;
import unnamed.ItemPositionListener;
import unnamed.VisibilityListener;

public class DirectDrawGridView extends View
    implements View.OnTouchListener, VisibilityListener {
  Context context;
  private float columnWidth;
  private int marginLeft;
  private int marginRight;
  /**
   * Posted on every ACTION_DOWN and removed when the finger leaves the pressed cell, on a release
   * inside it and on cancel.
   */
  private GridSelectionTask longPressRunnable;
  /**
   * initView runs last in every constructor, so the delay in effect is 800 ms, not the 500 set
   * just before it.
   */
  private long longPressDelay;
  public ItemPositionListener onItemLongClickListener;
  /**
   * Taken from the painter's getItemSpacing in updateGridSize, so it is 0 until onShow runs.
   */
  private float rowHeight;
  private int totalHeight;

  /**
   * Ceiling of item count over columnCount, set in updateGridSize.
   */
  protected int rowCount;
  /**
   * Defaults to 4 and is replaced only when the painter's getRowCount is positive, so it never
   * reaches 0 and the divisions by it are safe.
   */
  protected int columnCount;
  /**
   * Replaced by an empty RectF on release or cancel; its zero size fails isRectValid, which turns
   * off the overlay in onDraw.
   */
  private RectF pressedRect;
  /**
   * -1 means no cell is pressed; onDraw compares each item index against it.
   */
  private int pressedIndex;
  private Handler handler;
  private DividerPainter gridLine;
  protected ItemPainter<?> adapter;
  protected IndexCallback onItemClickListener;

  // Static access to the pressed state for helper classes.
  public static int getPressedIndex(DirectDrawGridView view)
  {
    return view.pressedIndex;
  }

  public static int setPressedIndex(DirectDrawGridView view, int index)
  {
    view.pressedIndex = index;
    return index;
  }

  public static boolean hasValidArea(DirectDrawGridView view, RectF rect)
  {
    return view.isRectValid(rect);
  }

  public static RectF getPressedRect(DirectDrawGridView view)
  {
    return view.pressedRect;
  }

  public static RectF setPressedRect(DirectDrawGridView view, RectF rect)
  {
    view.pressedRect = rect;
    return rect;
  }

  public DirectDrawGridView(Context context)
  {
    super(context);
    this.context = null;
    rowHeight = 0.0F;
    columnWidth = 0.0F;
    totalHeight = 0;

    marginLeft = 2;
    marginRight = 2;

    rowCount = 0;
    columnCount = 4;
    pressedRect = new RectF();
    pressedIndex = -1;
    handler = null;
    longPressRunnable = null;
    longPressDelay = 500L;
    adapter = null;
    gridLine = null;
    onItemClickListener = null;
    onItemLongClickListener = null;
    initView(context);
  }

  public DirectDrawGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = null;
    rowHeight = 0.0F;
    columnWidth = 0.0F;
    totalHeight = 0;

    marginLeft = 2;
    marginRight = 2;

    rowCount = 0;
    columnCount = 4;
    pressedRect = new RectF();
    pressedIndex = -1;
    handler = null;
    longPressRunnable = null;
    longPressDelay = 500L;
    adapter = null;
    gridLine = null;
    onItemClickListener = null;
    onItemLongClickListener = null;
    initView(context);
  }

  public DirectDrawGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = null;
    rowHeight = 0.0F;
    columnWidth = 0.0F;
    totalHeight = 0;

    marginLeft = 2;
    marginRight = 2;

    rowCount = 0;
    columnCount = 4;
    pressedRect = new RectF();
    pressedIndex = -1;
    handler = null;
    longPressRunnable = null;
    longPressDelay = 500L;
    adapter = null;
    gridLine = null;
    onItemClickListener = null;
    onItemLongClickListener = null;
    initView(context);
  }

  /**
   * The Handler is bound to the main looper, so the long-press task runs on the UI thread.
   * Registering this view as its own touch listener is what routes events to onTouch.
   */
  private void initView(Context ctx)
  {
    context = ctx;
    columnWidth = 0.0F;
    rowHeight = 0.0F;
    rowCount = 0;
    columnCount = 4;
    pressedRect = new RectF();
    pressedIndex = -1;
    handler = new Handler(Looper.getMainLooper());
    longPressRunnable = new GridSelectionTask(this);
    longPressDelay = 800L;
    adapter = null;
    gridLine = new DividerPainter();
    onItemClickListener = null;
    onItemLongClickListener = null;

    setOnTouchListener(this);
  }

  public DividerPainter getGridLine()
  {
    return gridLine;
  }

  public void setGridLine(DividerPainter gridLine)
  {
    this.gridLine = gridLine;
  }

  public void setOnItemClickListener(IndexCallback listener)
  {
    onItemClickListener = listener;
  }

  public void setOnItemLongClickListener(ItemPositionListener listener)
  {
    onItemLongClickListener = listener;
  }

  public ItemPainter<?> getAdapter()
  {
    return adapter;
  }

  /**
   * A null painter is ignored and the current one is kept. The old painter's listener is cleared
   * first so it stops calling onShow and onHide here. Grid sizes are not recomputed until onShow.
   */
  public void setAdapter(ItemPainter<?> painter)
  {
    if (painter != null) {
      if (adapter != null) {
        adapter.clearVisibilityListener();
      }
      adapter = painter;
      adapter.setVisibilityListener(this);
    }
  }

  public int getTotalHeight()
  {
    return totalHeight;
  }

  /**
   * Values are in SystemInfo.gridUnit steps and are passed to the divider painter so dividers line
   * up with the cells.
   */
  public void setMargins(int left, int right)
  {
    marginLeft = left;
    marginRight = right;
    if (gridLine != null) {
      gridLine.setOffsets(left, right);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent ev) {
    // Masking drops the pointer index bits, so secondary-pointer events don't match any branch.
    int action = ev.getAction() & MotionEvent.ACTION_MASK;
    int x = (int)ev.getX();
    int y = (int)ev.getY();

    if (action == MotionEvent.ACTION_DOWN) {
      // findCellAt fills pressedRect in place. A redraw is requested only on a real hit, so the
      // overlay appears at once.
      pressedIndex = findCellAt(x, y, pressedRect);
      if ((pressedIndex != -1) && (isRectValid(pressedRect))) {
        invalidate(); }
      handler.postDelayed(longPressRunnable, longPressDelay);
    }
    else if (action == MotionEvent.ACTION_MOVE) {
      // Leaving the cell cancels the long press but keeps the pressed state; a later release
      // outside the cell sends no click.
      if (!isPointInPressedRect(x, y)) {
        handler.removeCallbacks(longPressRunnable);
      }
    }
    else if (action == MotionEvent.ACTION_UP) {
      // A click is reported only when the release lands inside the pressed cell, edges included.
      if (isPointInPressedRect(x, y)) {
        handler.removeCallbacks(longPressRunnable);
        if (onItemClickListener != null) {
          onItemClickListener.onIndexChanged(pressedIndex);
        }
      }
      pressedIndex = -1;
      pressedRect = new RectF();
      invalidate();
    }
    else if (action == MotionEvent.ACTION_CANCEL) {
      handler.removeCallbacks(longPressRunnable);
      pressedIndex = -1;
      pressedRect = new RectF();
      invalidate();
    }
    // Returning true consumes every event, so this view receives the whole gesture.
    return true;
  }

  @Override
  public void onShow()
  {
    updateGridSize();
  }

  @Override
  public void onHide()
  {
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    float columnEnd = 0.0F;
    if (gridLine != null) {
      columnEnd = gridLine.getColumnEnd(columnCount);
    }

    // Margins are in units of SystemInfo.gridUnit. For example, width 480, margins 2 and 2,
    // gridUnit 3, columnEnd 3 and 4 columns give (480 - 12 - 3) / 4 = 116.25.
    columnWidth = ((width - (marginLeft + marginRight) * SystemInfo.gridUnit - columnEnd) / columnCount);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int count = 0;

    // Color 0 is fully transparent, which clears the previous frame.
    canvas.drawColor(0);
    if (adapter != null) {
      count = adapter.getColumnCount();
    }
    // With no painter or no items nothing is drawn, including the dividers.
    if (count <= 0) {
      return;
    }

    int j = 0;
    while (j < count) {
      if (pressedIndex != j) {
        // Items fill row by row: with 4 columns, item 6 sits at row 6 / 4 = 1, column 6 % 4 = 2.
        adapter.drawItem(canvas, j, getCellRect(j / columnCount, j % columnCount));
      }
      else if ((pressedRect != null) && (isRectValid(pressedRect)))
        adapter.drawItemOverlay(canvas, pressedIndex, pressedRect);
      j++;
    }

    if (gridLine != null) {
      // Dividers are drawn after the items so they stay on top.
      gridLine.drawHorizontalDividers(canvas, rowHeight, rowCount, getWidth());
      gridLine.drawVerticalDividers(canvas, columnWidth, columnCount, getHeight()); }
  }

  private void updateGridSize()
  {
    if ((adapter == null) || (adapter.getColumnCount() <= 0)) {
      return;
    }
    int count = adapter.getRowCount();
    if (count > 0) {
      columnCount = count;
    }
    count = adapter.getColumnCount();
    // Rounds up: 10 items in 4 columns give 2 full rows plus 2 left over, so 3 rows.
    rowCount = (count / columnCount);
    if (count % columnCount > 0) {
      rowCount += 1;
    }
    rowHeight = adapter.getItemSpacing();
    float rowEnd = 0.0F;
    if (gridLine != null) {
      rowEnd = gridLine.getRowEnd(rowCount);
    }
    // For example, 3 rows of height 100 with a divider end of 4 give 304 pixels.
    totalHeight = ((int)(rowCount * rowHeight + rowEnd));
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // Requires the view to already have layout params, that is, to be added to a parent before
    // onShow.
    layoutParams.height = totalHeight;
    setLayoutParams(layoutParams);
  }

  /**
   * Left is the divider offset, plus the left margin in grid units, plus whole columns. With
   * column 2, width 116.25, margin 2, gridUnit 3 and offset 4, left is 4 + 6 + 232.5 = 242.5 and
   * right is 358.75.
   */
  protected RectF getCellRect(int row, int column)
  {
    float columnOffset = 0.0F, rowOffset = 0.0F;
    RectF cellRect = new RectF();
    if (gridLine != null) {
      columnOffset = gridLine.getColumnStart(column);
      rowOffset = gridLine.getRowStart(row);
    }
    cellRect.left = (columnOffset + (marginLeft * SystemInfo.gridUnit + column * columnWidth));
    cellRect.right = (cellRect.left + columnWidth);
    cellRect.top = (rowOffset + row * rowHeight);
    cellRect.bottom = (cellRect.top + rowHeight);
    return cellRect;
  }

  private boolean isRectValid(RectF ev) {
    return (ev.right - ev.left > 0.0F) && (ev.bottom - ev.top > 0.0F);
  }

  // Returns the index of the cell under the point and copies its bounds into outRect,
  // or -1 when the point is outside the view or on a divider.
  private int findCellAt(int x, int y, RectF outRect) {
    int width = getWidth();
    int height = getHeight();
    float dividerWidth = 0.0F;
    if (gridLine != null) {
      dividerWidth = gridLine.getVerticalDividerWidth();
    }
    float dividerHeight = 0.0F;
    if (gridLine != null) {
      dividerHeight = gridLine.getHorizontalDividerHeight();
    }
    // Edges are exclusive, so a touch at x 0 or y 0 misses.
    if ((x <= 0) || (x >= width) || (y <= 0) || (y >= height) || 
      (outRect == null)) {
      return -1;
    }

    // Hit testing divides the distance from the left margin by the pitch (cell plus divider) and
    // treats a truncated remainder of 0 as a divider. With a cell width of 100 and a divider of 2,
    // a distance of 205 gives column 2 with remainder 1, so it counts; 204 gives remainder 0 and
    // returns -1.
    float gridX = x - marginLeft * SystemInfo.gridUnit;
    int column = (int)(gridX / (columnWidth + dividerWidth));
    boolean insideColumn = (gridX > 0) && (column < columnCount)
        && (int)(gridX % (dividerWidth + columnWidth)) != 0;
    // Rows are measured from the top with no margin; as with columns, a truncated remainder of 0
    // counts as a divider.
    int row = (int)(y / (rowHeight + dividerHeight));
    boolean insideRow = (int)(y % (dividerHeight + rowHeight)) != 0;
    if ((!insideColumn) || (!insideRow)) {
      return -1;
    }

    // The index is row-major. Hits in the empty tail of a partly filled last row exceed the item
    // count and return -1.
    int index = columnCount * row + column;
    if ((adapter == null) || (index >= adapter.getColumnCount())) {
      return -1;
    }
    // Fields are copied rather than the object replaced, so the caller's RectF, pressedRect in
    // onTouch, is updated in place.
    RectF cellRect = getCellRect(row, column);
    outRect.left = cellRect.left;
    outRect.right = cellRect.right;
    outRect.top = cellRect.top;
    outRect.bottom = cellRect.bottom;
    return index;
  }

  private boolean isPointInPressedRect(int x, int y) {
    return (x >= pressedRect.left) && (x <= pressedRect.right) && (y >= pressedRect.top) && (y <= pressedRect.bottom);
  }

}
