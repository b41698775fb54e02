/*
 * Draws the most-visited navigation entries straight onto a Canvas through the ItemPainter
 * callbacks, each with a favicon and a one-line title. Positions come from the painter's layout.
 * drawItem and drawItemOverlay paint a cell, the overlay adding a highlight fill, and both clip
 * the title to the cell width and cache the result per position. Taps arrive through
 * onIndexChanged, which opens the item's URL. onItemPositioned passes the cell's on-screen
 * position to styleProvider. applyTheme, run from the constructor, sets the title and highlight
 * colours from the night flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import java.util.List;
import com.qihoo.browser.R;

public class NavigationVisitedAdapter extends ItemPainter<VisitItem> implements IndexCallback ,ItemPositionListener{
    /**
     * These sizes are in dp and are multiplied by SystemInfo.density when drawing.
     */
    private final int leftPadding = 12;
    private final int rightPadding = 10;
    private final int textGap = 5;
    private final int iconSize = 18;
    private final int textSize = 14;
    private final int iconSpacing = 2;
    private final int rowHeight = 40;
    private final int textMargin = 2;
    private final int selectedColor =0xFFEAECEE;
    /**
     * Every lookup goes through getItemAt, which returns null for a null list or an out-of-range
     * index, so drawing and callbacks skip such positions.
     */
    private List<VisitItem> items = null;
    final int viewType = 2;
    private Paint titlePaint = null;
    private Paint backgroundPaint = null;
    private Paint iconPaint = null;
    private RectF iconRect = null;
    private Bitmap defaultIcon = null;
    private Context context = null;
    /**
     * Clipped titles keyed by position; only setItems clears them, so a position keeps its first
     * clipped text until the list is replaced.
     */
    private SparseArray<String> textCache;

    public NavigationVisitedAdapter(Context context) {
        this.context = context;
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setFilterBitmap(true);
        // Text size is 14 dp in pixels, for example 28 px at density 2.0.
        titlePaint.setTextSize(textSize*SystemInfo.density);
        titlePaint.setColor(0xFF84878A);
        titlePaint.setTypeface(Typeface.DEFAULT);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(selectedColor);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);
        iconRect = new RectF();
        textCache = new SparseArray<String>();
        // Decoded once and reused whenever an item has no icon bytes or decoding fails.
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_window_globe);
        applyTheme(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeId(),ThemeManager.getInstance().getThemeName());
    }

    /**
     * The cache is cleared here because cached titles are keyed by position and would otherwise
     * show text from the old list.
     */
    public void setItems(List<VisitItem> items) {
        this.items = items;
        if (textCache != null) {
            textCache.clear();
        }
    }

    @Override
    public void onItemPositioned(int index, RectF rf, View view) {
        VisitItem item = getItemAt(index);
        if (styleProvider != null && item != null && view != null) {
        	// Stops the parent from intercepting the rest of the touch gesture while the item is
        	// acted on.
        	if( view.getParent()!=null )
        	   view.getParent().requestDisallowInterceptTouchEvent(true);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The cell rectangle is relative to the view, so adding the view's screen origin gives
            // screen coordinates; rect left 30 in a view at x 100 gives 130.
            int left = (int) (rf.left + location[0]);
            int top = (int) (rf.top + location[1]);
            // The item is attached to the view as its tag before show is called.
            view.setTag(item);
            styleProvider.show(1, view, item.url, left, top);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        VisitItem item = getItemAt(index);
        // The event is recorded on every call, even when the index has no item.
        UmengEventManager.getInstance().recordEvent(BrowserApplication.instance, "HomePage_Nav_Mostvisited_AllOnClick");
        if (adapter != null && item != null) {
            CrashLogger.debug("NavigationFavouriteVisitedAdapter", item.title + "on click");
            adapter.performAction(65667086, item.url);
            // The URL list is cleared only when an action was actually sent.
            AppGlobals.urlList = null;
        }
    }

    @Override
    public int getColumnCount() {
       return items != null ? items.size() : 0; 
    }

    public VisitItem getItemAt(int index) {
        // Returns null instead of throwing for a negative index or one at or past the item count.
        return items != null && index < getColumnCount() && index >= 0 ? items.get(index) : null;
    }

    @Override
    public float getItemSpacing() {
        return rowHeight*SystemInfo.density;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
    public void applyTheme(boolean nightMode, int oldTheme,String newTheme) {

        if(nightMode){
            // Colours come from the application context's resources, not the context passed to the
            // constructor.
            titlePaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.free_traffic_title_bar_text_night));
            backgroundPaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.navigation_selected_color_2));

        }else{
            titlePaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.free_traffic_title_bar_text));
            // Day mode uses the built-in highlight constant instead of a resource colour.
            backgroundPaint.setColor(selectedColor);
        }
    }
    @Override
	public void drawItem(Canvas canvas, int position, RectF rectF) {
	
    	VisitItem item = getItemAt(position);
        if (item != null && rectF != null) {
            Bitmap icon = loadIcon(item);
            float iconLeft = rectF.left + leftPadding * SystemInfo.density;
            // Centres the icon vertically. With density 2.0 and a cell 80 px tall, the icon is 36
            // px and its top is 22 px below the cell top.
            float iconTop = rectF.top + (rectF.height() - iconSize * SystemInfo.density) / 2F; 
            iconRect.left = iconLeft;
            iconRect.right = iconLeft + iconSize * SystemInfo.density;
            iconRect.top = iconTop;
            iconRect.bottom = iconTop + iconSize * SystemInfo.density;
            try {
                // A failed bitmap draw is swallowed here, so the title is still drawn.
                canvas.drawBitmap(icon,null,iconRect,iconPaint);
            } catch (Exception e) {
            }
            // Text starts after the left padding, the icon and the gap. At density 2.0 that is 24
            // + 36 + 10 = 70 px from the cell's left edge.
            iconLeft = iconLeft + iconSize * SystemInfo.density + textGap * SystemInfo.density;
            float baseline = computeTextBaseline(rectF, titlePaint.getFontMetrics());
            // The space left for text is the cell width minus that offset and 20 px of right
            // padding at density 2.0.
            float width = rectF.width() - (iconLeft - rectF.left) - rightPadding * SystemInfo.density;
            String txt = textCache.get(position);
            if (txt == null || TextUtils.isEmpty(txt)) {
                if (item.title != null) {
                    txt = ellipsize(item.title, width);
                } else {
                    // Falls back to the URL when the title is null; an empty title is still used
                    // as is.
                    txt = ellipsize(item.url, width);
                }
                textCache.append(position, txt);
            }
            canvas.drawText(txt, iconLeft, baseline, titlePaint);

        }
	
		
	}

	@Override
	public void drawItemOverlay(Canvas canvas, int position, RectF rectF) {
	
        VisitItem item = getItemAt(position);
        if (item != null && rectF != null) {
            // The highlight fill is drawn first, so the icon and title appear on top of it.
            canvas.drawRect(rectF, backgroundPaint);
            Bitmap icon = loadIcon(item);
            float iconLeft = rectF.left + leftPadding * SystemInfo.density;
            float iconTop = rectF.top + (rectF.height() - iconSize * SystemInfo.density) / 2F; 
            iconRect.left = iconLeft;
            iconRect.right = iconLeft + iconSize * SystemInfo.density;
            iconRect.top = iconTop;
            iconRect.bottom = iconTop + iconSize * SystemInfo.density;
            try {
                canvas.drawBitmap(icon,null,iconRect,iconPaint);
            } catch (Exception e) {
               // Unlike drawItem, a failed icon draw here is printed before drawing continues.
               e.printStackTrace();
            }
            iconLeft = iconLeft + iconSize * SystemInfo.density + textGap * SystemInfo.density;
            float baseline = computeTextBaseline(rectF, titlePaint.getFontMetrics());
            float width = rectF.width() - (iconLeft - rectF.left) - rightPadding * SystemInfo.density;
            String txt = textCache.get(position);
            if (txt == null || TextUtils.isEmpty(txt)) {
                if (item.title != null) {
                    txt = ellipsize(item.title, width);
                } else {
                    txt = ellipsize(item.url, width);
                }
                textCache.append(position, txt);
            }
            canvas.drawText(txt, iconLeft, baseline, titlePaint);

        }			
	}

   /**
    * Truncates rather than ellipsizes: it keeps the leading characters that fit in the width less
    * 2 dp, and adds no ellipsis mark.
    */
   private String ellipsize(String text, float width) {
        width = width - 2 * SystemInfo.density;
        if (titlePaint.measureText(text) > width) {
            // breakText measures forward and returns how many characters fit; that count is the
            // substring end.
            int count = titlePaint.breakText(text, true, width, null);
            String result = text.substring(0, count);
            return result;
        } else {
            return text;
        }
    }

    private Bitmap loadIcon(VisitItem item) {
        Bitmap bitmap = null;
        // Icon bytes are decoded on every draw call; null or empty bytes fall straight to the
        // default icon.
        if (item.icon != null && item.icon.length > 0) {
            try {
                bitmap = BitmapFactory.decodeByteArray(item.icon, 0, item.icon.length);
            } catch (OutOfMemoryError e) {
                // On out-of-memory the default icon is used instead of propagating the error; a
                // null decode result is handled by the return below.
                bitmap = defaultIcon;
            }
        }
        return bitmap == null ? defaultIcon : bitmap;
    }

    private float computeTextBaseline(RectF rectF, Paint.FontMetrics fm) {
        // Centres the font's full height in the cell; fm.top is negative, so subtracting it moves
        // down to the baseline. With top 0, height 40, fm.top -12 and fm.bottom 4: 0 + (40 - 16) /
        // 2 + 12 = 24.
        float result = rectF.top + (rectF.height() - (fm.bottom - fm.top)) / 2F - fm.top;
        return result;
    }

}
