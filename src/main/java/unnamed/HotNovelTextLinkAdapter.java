/*
 * Paints a fixed grid of novel title links onto a canvas and turns taps and presses on its cells
 * into link actions. The ItemPainter side supplies each cell's rectangle. drawItem renders the
 * plain state, and drawItemOverlay renders the pressed state over a filled background. Both draw
 * paths share textCache, which holds each position's ellipsized title, so setModels clears it
 * whenever the list changes. Theme colors live in the two Paint objects; the constructor sets them
 * first and applyTheme resets them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.qihoo.browser.component.update.models.HotNovelTextLinkModel;
import com.qihoo.browser.navigation.card.NavigationCardManager;

import java.util.List;
import com.qihoo.browser.R;

public class HotNovelTextLinkAdapter extends ItemPainter<HotNovelTextLinkModel>
    implements IndexCallback, ItemPositionListener {
    /**
     * Used for color resources and for logging the click event.
     */
    private Context context = null;
    private final int titleOffset = 0;
    private final int textSize = 14;
    private final int borderWidth = 2;
    private final int itemHeight = 35;
    private final int itemSpacing = 5;
    /**
     * Day-mode fill for the overlay background; at night applyTheme replaces it with a resource
     * color.
     */
    private final int backgroundColor = -1381138;
    private Paint textPaint = null;
    private Paint backgroundPaint = null;
    /**
     * Ellipsized titles keyed by position; both draw methods fill it lazily and setModels empties
     * it.
     */
    private SparseArray<String> textCache = null;
    private List<HotNovelTextLinkModel> models = null;

    public HotNovelTextLinkAdapter(Context context) {
        this.context = context;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        // Text size scales with density, e.g. 14 at density 2.0 gives 28 pixels.
        textPaint.setTextSize(textSize * SystemInfo.density);
        textPaint.setColor(this.context.getResources().getColor(R.color.c301));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        textCache = new SparseArray<String>();

        // Runs last because applyTheme writes to both paints, which must already exist at this
        // point.
        applyTheme(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeIndex(),
                ThemeManager.getInstance().getSkinName());
    }

    /**
     * Cached titles belong to the old list's positions, so they are dropped. A null list is
     * accepted and yields zero columns.
     */
    public void setModels(List<HotNovelTextLinkModel> models) {
        this.models = models;
        if (textCache != null) {
            textCache.clear();
        }
    }

    @Override
    public void onItemPositioned(int position, RectF rect, View parent) {
        // getModel returns null for out-of-range positions, which ends the call here.
        HotNovelTextLinkModel model = getModel(position);
        if (styleProvider == null || model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getLink())) {
            return;
        }

        // The cell rectangle is relative to parent, so the parent's screen origin is added and the
        // point is moved 20 density units inward. For example, rect.left 100, screen x 0 and
        // density 2 give x 140.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = (int) (rect.left + location[0] + 20 * SystemInfo.density);
        int y = (int) (rect.top + location[1] + 20 * SystemInfo.density);
        styleProvider.onCardClick(0, parent, model.getLink(), x, y);

        // Keep an enclosing horizontal scroller from taking over the gesture
        View p = parent;
        // Walks up the view ancestors and stops at the first HorizontalScrollView, or when a
        // parent is not a View.
        while (p.getParent() != null && p.getParent() instanceof View) {
            if (p.getParent() instanceof HorizontalScrollView) {
                p.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            else {
                p = (View)(p.getParent());
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Sends the link through adapter. It then clears the nav_hot_novel new flag and refreshes
        // that card, and logs the click.
        HotNovelTextLinkModel model = getModel(index);
        if (adapter == null || model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getLink())) {
            return;
        }

        adapter.onAction(65667106, model.getLink());

        // The flag is written and the card refreshed only while the flag is still set, so repeat
        // taps skip this step.
        if (BrowserSettings.getInstance().isShowNew("nav_hot_novel")) {
            BrowserSettings.getInstance().setShowNew("nav_hot_novel", false);
            NavigationCardManager.getInstance().refreshCardUI("nav_hot_novel");
        }
        UmengEventManager.getInstance().onEvent(context, "Card_Story_Link_Click");
    }

    @Override
    public int getColumnCount() {
        // Columns equal the model count; getRowCount separately fixes the rows at 5.
        return (models == null ? 0 : models.size());
    }

    public HotNovelTextLinkModel getModel(int index) {
        // The check covers a null list and negative or too-large indices, so callers get null
        // instead of an exception.
        if (models != null && index < getColumnCount() && index >= 0) {
            return models.get(index);
        } else {
            return null;
        }
    }

    @Override
    public float getItemSpacing() {
        // Scaled by density, e.g. 35 at density 3.0 gives 105 pixels.
        return itemHeight * SystemInfo.density;
    }

    @Override
    public int getRowCount() {
        return 5;
    }

    /**
     * Only night selects the colors; special and skin are accepted but not read. Night takes the
     * background from the application-wide context and the text from c303. Day restores c301 and
     * backgroundColor.
     */
    public void applyTheme(boolean night, int special, String skin) {
        if (night) {
            backgroundPaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.c404));
            textPaint.setColor(this.context.getResources().getColor(R.color.c303));
        } else {
            textPaint.setColor(this.context.getResources().getColor(R.color.c301));
            backgroundPaint.setColor(backgroundColor);
        }
    }

    @Override
    public void drawItem(Canvas canvas, int position, RectF rect) {
        HotNovelTextLinkModel model = getModel(position);
        if (model == null) {
            return;
        }
        if (rect == null) {
            return;
        }

        // The paint is center-aligned, so x is the cell midpoint. The width left for text is
        // therefore the whole cell, e.g. 200 of a 200-pixel cell.
        float xoffset = rect.left + rect.width() / 2;
        float yoffset = getTextBaseline(rect, textPaint.getFontMetrics());

        float paddingright = 0 * SystemInfo.density;
        float width = rect.width() - paddingright;

        // A title cut on an earlier draw is reused. It keeps the width of the first draw until
        // setModels clears the cache.
        String title = textCache.get(position);
        if (title == null || TextUtils.isEmpty(title)) {
            title = ellipsize(model.getTitle(), width);
            textCache.append(position, title);
        }

        canvas.drawText(title, xoffset, yoffset, textPaint);
    }

    @Override
    public void drawItemOverlay(Canvas canvas, int position, RectF rect) {
        HotNovelTextLinkModel model = getModel(position);
        if (model == null) {
            return;
        }
        if (rect == null) {
            return;
        }

        // The background is painted first so the title lands on top of it.
        canvas.drawRect(rect, backgroundPaint);

        float xoffset = rect.left + rect.width() / 2;
        float yoffset = getTextBaseline(rect, textPaint.getFontMetrics());

        float paddingright = 0 * SystemInfo.density;
        float width = rect.width() - paddingright;

        String title = textCache.get(position);
        if (title == null || TextUtils.isEmpty(title)) {
            title = ellipsize(model.getTitle(), width);
            textCache.append(position, title);
        }

        canvas.drawText(title, xoffset, yoffset, textPaint);
    }

    /**
     * Keeps the title when it fits in width minus 2 density units. Otherwise breakText counts the
     * characters that fit, and one of them is dropped to make room for the dots. If 10 characters
     * fit, the result is the first 9 plus "..."; if at most one fits, the result is only "...".
     */
    private String ellipsize(String title, float width) {
        float twidth = width - 2 * SystemInfo.density;
        float measured = textPaint.measureText(title);
        if (measured > twidth) {
            String subfix = "...";
            int kk = textPaint.breakText(title, true, twidth, null);
            if (kk > 1) {
                String newtitle = title.substring(0, kk - 1) + subfix;
                title = newtitle;
            } else {
                title = subfix;
            }
        }
        return title;
    }

    /**
     * Centers the font's full top-to-bottom height in rect and turns that box top into a baseline
     * by subtracting metrics.top, which is negative. It then lifts the result 5 density units.
     * Example with top 0, height 100, font top -20, bottom 5, density 1: 0 + 75/2 + 20 - 5 = 52.5.
     */
    private float getTextBaseline(RectF rect, Paint.FontMetrics metrics) {
        return rect.top + (rect.height() - (metrics.bottom - metrics.top)) / 2 -
                metrics.top - 5 * SystemInfo.density;
    }
}
