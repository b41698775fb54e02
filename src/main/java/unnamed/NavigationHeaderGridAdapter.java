/*
 * Paints up to sixteen site entries, each an icon followed by its name, centered as one block
 * inside the item rectangles passed to the draw methods. setItems resets the icon state, widens
 * the shared name column to the widest name, and fills iconCache with bundled bitmaps for known
 * URLs or null entries for URLs it queues in pendingUrls for one batch download.
 * NavImageLoadCallback later replaces those nulls. drawItem and drawItemOverlay read the cache on
 * every paint and draw a loading drawable while an icon is missing. onItemPositioned and
 * onIndexChanged pass the chosen site's link on to styleProvider and adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.component.update.models.SitesModel;
import com.qihoo.volley.net.NetClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import com.qihoo.browser.R;

public class NavigationHeaderGridAdapter extends ItemPainter<SitesModel>
        implements IndexCallback, ItemPositionListener {

    // Icons shipped with the app for known icon URLs, so they need not be downloaded
    private static final HashMap<String, Integer> ICON_RESOURCES = new HashMap<String, Integer>();

    static {
        // A lookup needs an exact string match with SitesModel.getIcon(); a hit lets setItems
        // decode the bundled drawable instead of queueing a download.
        ICON_RESOURCES.put("http://p0.qhimg.com/t015efd5b8b4de1953d.png", R.drawable.sites_1);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01625e732ebf3464e4.png", R.drawable.sites_2);
        ICON_RESOURCES.put("http://p0.qhimg.com/t010b0ad9b9e8d8ac86.png", R.drawable.sites_3);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01adb1bf66cbfaa854.png", R.drawable.sites_5);
        ICON_RESOURCES.put("http://p0.qhimg.com/t017a2d1d6dc4bae350.png", R.drawable.sites_6);
        ICON_RESOURCES.put("http://p0.qhimg.com/t0119393ff374b88f2e.png", R.drawable.sites_7);
        ICON_RESOURCES.put("http://p0.qhimg.com/t010b60f434c501154f.png", R.drawable.sites_8);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01debe29d5520cdd8a.png", R.drawable.sites_9);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01d43e01c29b876267.png", R.drawable.sites_10);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01c9ea637762801ffe.png", R.drawable.sites_11);
        ICON_RESOURCES.put("http://p3.qhimg.com/t01fbb4e413335a8955.png", R.drawable.sites_12);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01724bbf92c29076d3.png", R.drawable.sites_13);
        ICON_RESOURCES.put("http://p0.qhimg.com/t011b409e1c9795f355.png", R.drawable.sites_14);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01debe29d5520cdd8a.png", R.drawable.sites_9);
        ICON_RESOURCES.put("http://p0.qhimg.com/t018da60247a22fb9bd.png", R.drawable.sites_16);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01d42eeb9bee0e8244.png", R.drawable.nav_food);
        ICON_RESOURCES.put("http://p0.qhimg.com/t0162b4d09277f67158.png", R.drawable.nav_car);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01a6a2cb172c1ae2cd.png", R.drawable.nav_im);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01a9d2e3ec68d5e8de.png", R.drawable.nav_house);
        ICON_RESOURCES.put("http://p3.qhimg.com/t015ba9e8092a2f235e.png", R.drawable.sites_17);
        ICON_RESOURCES.put("http://p0.qhimg.com/t01969c8e100e1cf466.png", R.drawable.nav_u);
        ICON_RESOURCES.put("http://p7.qhimg.com/t01be8699921caf2049.png", R.drawable.nav_book);
        ICON_RESOURCES.put("http://p5.qhimg.com/t01e6f1b9d03fda7814.png", R.drawable.nav_toutiao);

    }

    private final int minColumns = 2;
    /**
     * textSize, iconSize and itemHeight are in dp and are multiplied by SystemInfo.density
     * wherever they are used.
     */
    private final int textSize = 14;
    private final int textColor = 0xFF333333;
    private final int iconSize = 18;
    private final int itemHeight = 40;
    private final int rowCount = 4;
    /**
     * This is the day-mode fill for the overlay; applyTheme swaps in a night color resource.
     */
    private final int highlightColor = 0xFFEAECEE;
    final int maxLines = 2;

    /**
     * Caps how many entries setItems measures and loads and how many getColumnCount reports.
     */
    private final int maxItems = 16;

    private List<SitesModel> items = null;
    private Context context;

    private Paint textPaint = null;

    /**
     * Pixel width reserved for every name so that icons line up across items; the constructor sets
     * it from a sample string and setItems only ever grows it.
     */
    private float maxTextWidth = -1;

    private Paint backgroundPaint = null;

    private Paint bitmapPaint = null;

    /**
     * Drawn in place of any icon that has no bitmap in iconCache; applyTheme picks the day or
     * night version.
     */
    private Drawable placeholderDrawable = null;

    /**
     * Each draw call overwrites this with the current item's icon bounds.
     */
    private RectF iconRect = null;

    /**
     * Maps an icon URL to its bitmap; a key holding null means the download is pending until
     * NavImageLoadCallback fills it in.
     */
    HashMap<String, Bitmap> iconCache = null;

    /**
     * Holds the URLs that the last setItems queued for download; its size is the target that
     * loadedCount counts toward.
     */
    LinkedList<String> pendingUrls = null;

    /**
     * Counts successful downloads since the last setItems and is incremented by
     * NavImageLoadCallback.
     */
    int loadedCount = 0;

    public NavigationHeaderGridAdapter(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(SystemInfo.density * textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        // The fixed sample string sets a minimum column width, so short names still get that much
        // room.
        maxTextWidth = textPaint.measureText("基准串");

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(highlightColor);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        iconRect = new RectF();

        iconCache = new HashMap<String, Bitmap>();

        pendingUrls = new LinkedList<String>();

        // This must run after the paints exist, because applyTheme sets colors on textPaint and
        // backgroundPaint.
        applyTheme(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeType(),
                ThemeManager.getInstance().getThemeName());
    }

    public void setItems(List<SitesModel> items) {
        this.items = items;
        // The reset happens before the null and empty checks, so passing null or an empty list
        // also drops the previous list's icons.
        this.iconCache.clear();
        this.pendingUrls.clear();
        this.loadedCount = 0;
        if (items == null) {
            return;
        }
        int num;
        if ((num = items.size()) == 0) {
            return;
        }
        // Only the first maxItems entries are measured and loaded, so a list of 20 gives 16; null
        // entries are skipped.
        if ((num = (num > maxItems) ? maxItems : num) > 0) {
            SitesModel model = null;
            for (int i = 0; i < num; i++) {
                model = items.get(i);
                if (null == model) {
                    continue;
                }
                float maxTxtWidth = 0f;
                if (!TextUtils.isEmpty(model.getName())) {
                    maxTxtWidth = textPaint.measureText(model.getName());
                }
                // maxTextWidth is never reset here, so it keeps the widest name seen across all
                // setItems calls.
                maxTextWidth = maxTextWidth > maxTxtWidth ? maxTextWidth : maxTxtWidth;
                String url = model.getIcon();
                if (!TextUtils.isEmpty(url)) {
                    Bitmap icon = null;
                    // Known URLs are decoded from bundled resources at once; any other URL goes
                    // into the download queue and gets a null cache entry.
                    if (!ICON_RESOURCES.containsKey(url)) {
                        pendingUrls.add(url);
                    } else {
                        icon = ((BitmapDrawable) (context.getResources().getDrawable(ICON_RESOURCES.get(url)))).getBitmap();
                    }
                    // The key is stored even when icon is null, so NavImageLoadCallback accepts
                    // the later download and getCachedIcon shows the placeholder meanwhile.
                    iconCache.put(url, icon);
                }
            }
            if (pendingUrls.size() > 0) {
                // Makes one batch request for all queued URLs; results arrive through
                // NavImageLoadCallback, which shares iconCache, pendingUrls and loadedCount with
                // this adapter.
                NetClient.getInstance().batchLoadImage(pendingUrls, new NavImageLoadCallback(this));
            }
        }
    }

    @Override
    public int getColumnCount() {
        // Returns the number of entries drawn: the list size capped at maxItems, or 0 when there
        // is no list.
        int count = items == null ? 0 : items.size();
        return count > maxItems ? maxItems : count;
    }

    public SitesModel getItem(int position) {
        // The bounds check uses the whole list, not maxItems; a missing list or an out-of-range
        // position gives null.
        return items != null && position >= 0 && position < items.size() ? items
                .get(position) : null;
    }

    @Override
    public float getItemSpacing() {
        // Converts 40 dp to pixels, so with density 2 this returns 80.
        return itemHeight * SystemInfo.density;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    public void applyTheme(boolean isNightMode, int themeId,
                           String skinName) {
        // Night mode reads its colors from app resources, while day mode uses the fixed textColor
        // and highlightColor; drawItem later replaces the text color with each site's own color.
        if (isNightMode) {
            textPaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.night_foreground));
            backgroundPaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.navigation_item_highlight_night));
            placeholderDrawable = context.getResources().getDrawable(R.drawable.android_loading_night);
        } else {
            textPaint.setColor(this.textColor);
            backgroundPaint.setColor(highlightColor);
            placeholderDrawable = context.getResources().getDrawable(R.drawable.android_loading_normal);
        }
    }

    @Override
    public void drawItem(Canvas canvas, int position, RectF itemRect) {
        SitesModel model = getItem(position);
        if (model == null || itemRect == null) {
            return;
        }

        // The icon and the name column form one block centered in the item. With density 2 the
        // icon is 36 px, and maxTextWidth 84 gives a 120 px block. In a 200 px wide item, startX
        // is then left + 40 and the icon spans left + 40 to left + 76.
        float totalWidth = maxTextWidth + iconSize * SystemInfo.density;
        float startX = itemRect.left + (itemRect.width() - totalWidth) / 2f;
        // The icon is also centered vertically, so an 80 px high item gives startY = top + 22.
        float startY = itemRect.top + (itemRect.height() - iconSize * SystemInfo.density)
                / 2f;
        iconRect.left = startX;
        iconRect.right = startX + iconSize * SystemInfo.density;
        iconRect.top = startY;
        iconRect.bottom = startY + iconSize * SystemInfo.density;

        // Null comes back both for a URL that was never cached and for one still downloading, and
        // either case falls back to the placeholder.
        Bitmap bitmap = getCachedIcon(model);
        if (bitmap != null) {
            try {
                // Any exception from drawing the bitmap is caught and ignored, which leaves the
                // icon area empty for that draw.
                canvas.drawBitmap(bitmap, null, iconRect, bitmapPaint);
            } catch (Exception e) {
            }
        } else {
            placeholderDrawable.setBounds((int) iconRect.left, (int) iconRect.top, (int) iconRect.right, (int) iconRect.bottom);
            placeholderDrawable.draw(canvas);
        }

        String text = null;
        if (model != null) {
            text = model.getName();
            if (!TextUtils.isEmpty(text)) {
                // Centers the name inside the reserved column, after a 2 dp gap following the
                // icon. A 56 px name with maxTextWidth 84 gets marginleft 14, so with density 2
                // txtStartX is startX + 36 + 14 + 4.
                float marginleft = (maxTextWidth - textPaint.measureText(text)) / 2;
                float txtStartX = startX + iconSize * SystemInfo.density + marginleft + SystemInfo.density * 2;
                float txtStartY = computeTextBaseline(itemRect,
                        textPaint.getFontMetrics());
                // The site's own day or night color replaces the color that applyTheme set and
                // stays on textPaint after drawing.
                int color = ThemeManager.getInstance().isNightMode() ? model.getNightcolor() : model.getColor();
                textPaint.setColor(color);
                canvas.drawText(text, txtStartX, txtStartY, textPaint);
            }
        }
    }

    @Override
    public void drawItemOverlay(Canvas canvas, int position, RectF itemRect) {
        SitesModel model = getItem(position);
        if (model == null || itemRect == null) {
            return;
        }

        // The highlight rectangle is filled first; the geometry below repeats drawItem's, so the
        // icon and name land in the same places on top of it.
        canvas.drawRect(itemRect, backgroundPaint);

        float totalWidth = maxTextWidth + iconSize * SystemInfo.density;
        float startX = itemRect.left + (itemRect.width() - totalWidth) / 2f;
        float startY = itemRect.top + (itemRect.height() - iconSize * SystemInfo.density) / 2f;
        iconRect.left = startX;
        iconRect.right = startX + iconSize * SystemInfo.density;
        iconRect.top = startY;
        iconRect.bottom = startY + iconSize * SystemInfo.density;

        Bitmap bitmap = getCachedIcon(model);
        if (bitmap != null) {
            try {
                canvas.drawBitmap(bitmap, null, iconRect, bitmapPaint);
            } catch (Exception e) {
            }
        } else {
            placeholderDrawable.setBounds((int) iconRect.left, (int) iconRect.top, (int) iconRect.right, (int) iconRect.bottom);
            placeholderDrawable.draw(canvas);
        }

        String text = null;
        if (model != null) {
            text = model.getName();
            if (!TextUtils.isEmpty(text)) {
                float marginleft = (maxTextWidth - textPaint.measureText(text)) / 2;
                float txtStartX = startX + iconSize * SystemInfo.density + marginleft + SystemInfo.density * 2;
                float txtStartY = computeTextBaseline(itemRect,
                        textPaint.getFontMetrics());
                int color = ThemeManager.getInstance().isNightMode() ? model.getNightcolor() : model.getColor();
                textPaint.setColor(color);
                canvas.drawText(text, txtStartX, txtStartY, textPaint);
            }
        }
    }

    private Bitmap getCachedIcon(SitesModel model) {
        Bitmap icon = null;
        String url = model.getIcon();
        // Returns null when the URL has no entry, which includes null or empty icon URLs because
        // setItems never stores them.
        if (iconCache.containsKey(url)) {
            icon = iconCache.get(url);
        }
        return icon;
    }

    // Baseline that centers the text vertically in the item
    private float computeTextBaseline(RectF itemRect, Paint.FontMetrics fontMetrics) {
        // fontMetrics.top is negative. With top -30 and bottom 8 the text box is 38 px, an 80 px
        // item leaves 21 px above it, and the baseline is itemRect.top + 21 + 30, that is top +
        // 51.
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float paddingTop = (itemRect.height() - textHeight) / 2f;
        return paddingTop + itemRect.top - fontMetrics.top;
    }

    @Override
    public void onItemPositioned(int index, RectF itemRect, View overlayView) {
        SitesModel model = getItem(index);
        // Needs styleProvider, a site at this index and a view to measure; if any is missing,
        // nothing is reported.
        if (styleProvider == null || model == null || overlayView == null) {
            return;
        }
        if (overlayView.getParent() != null) {
            // Stops the parent from intercepting the rest of this touch gesture.
            overlayView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        int[] location = new int[2];
        overlayView.getLocationOnScreen(location);
        // Converts the item rect to screen coordinates; an overlay at screen (0, 300) and an item
        // at (120, 40) give (120, 340).
        int offsetX = (int) (itemRect.left + location[0]);
        int offsetY = (int) (itemRect.top + location[1]);
        // The site model is already on the view's tag when onCardClick receives the view.
        overlayView.setTag(model);
        styleProvider.onCardClick(0, overlayView, model.getLink(), offsetX, offsetY);
    }

    @Override
    public void onIndexChanged(int index) {
        SitesModel model = getItem(index);
        // Logs a 1-based event name, so index 0 gives HomePage_Nav_FamousSite_1; this happens even
        // when no site exists at that index.
        UmengEventManager.getInstance().onEvent(context, "HomePage_Nav_FamousSite_" + (index + 1));
        if (adapter != null && model != null) {
            // Hands the site's link to adapter with a fixed action code, and is skipped when
            // either is missing.
            adapter.handleAction(65667086, model.getLink());
        }
    }

}
