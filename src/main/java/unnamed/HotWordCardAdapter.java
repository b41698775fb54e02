/*
 * Paints hot search words as a grid of text cells, each optionally followed by a small "new" tag
 * icon. A tap becomes a search-URL action, and a long press becomes a context-menu request. The
 * ItemPainter side supplies cell rectangles. drawItem paints the normal state, and drawItemOverlay
 * adds a filled background for the pressed state. Both share textCache, so setWords clears it for
 * each new list. The tag icon is decoded from resources on every draw; when the word is not "new"
 * or decoding runs out of memory, it falls back to fallbackIcon.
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

import com.qihoo.browser.component.update.models.HotwordModel;

import java.util.List;
import com.qihoo.browser.R;

public class HotWordCardAdapter extends ItemPainter<HotwordModel.HotwordModelItem>
        implements IndexCallback, ItemPositionListener {
    private Context context = null;
    /**
     * Where these are read below, they are multiplied by SystemInfo.density before use.
     */
    private final int paddingLeft = 10;
    private final int paddingRight = 10;
    private final int paddingTop = 5;
    private final int textSize = 13;
    private final int iconOffset = 14;
    private final int iconSpacing = 2;
    private final int itemHeight = 40;
    private final int iconCornerRadius = 2;
    private final int backgroundColor = -1381138;
    private final int borderWidth = 2;
    /**
     * Compared with a word's stats value; getIconBitmap checks only newTag.
     */
    private final String hotTag = "hot";
    private final String newTag = "new";
    private final String recommendTag = "recommend";
    private Paint textPaint = null;
    private Paint backgroundPaint = null;
    private Paint bitmapPaint = null;
    /**
     * Reused for every icon draw; all four edges are overwritten each time.
     */
    private RectF iconRect = null;
    private Bitmap fallbackIcon = null;
    private SparseArray<String> textCache = null;
    private List<HotwordModel.HotwordModelItem> words = null;

    public HotWordCardAdapter(Context context) {
        this.context = context;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTypeface(Typeface.DEFAULT);
        // The text is fixed at 14 density units, while textSize (13) sizes the icon and its
        // vertical placement.
        textPaint.setTextSize(14 * SystemInfo.density);
        textPaint.setColor(this.context.getResources().getColor(R.color.c403));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        iconRect = new RectF();

        textCache = new SparseArray<String>();

        applyTheme(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeIndex(),
                ThemeManager.getInstance().getSkinName());
    }

    /**
     * Cached titles are per position of the old list, so they are cleared.
     */
    public void setWords(List<HotwordModel.HotwordModelItem> words) {
        this.words = words;
        if (textCache != null) {
            textCache.clear();
        }
    }

    @Override
    public void onItemPositioned(int position, RectF rect, View parent) {
        HotwordModel.HotwordModelItem word = getWord(position);
        if (styleProvider == null || adapter == null || word == null) {
            return;
        }
        if (TextUtils.isEmpty(word.getSearch_word())) {
            return;
        }
        // Stops the immediate parent from intercepting the rest of this gesture.
        if (parent.getParent() != null) {
            parent.getParent().requestDisallowInterceptTouchEvent(true);
        }

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = (int) (rect.left + location[0]);
        int y = (int) (rect.top + location[1]);

        // The word is stored in parent's tag before the call, so it can be read back from the view
        // passed to onCardItemLongPress.
        parent.setTag(word);
        // Uses the same search URL arguments and 0x20 flag value as the tap path in
        // onIndexChanged.
        styleProvider.onCardItemLongPress(0, parent, StringUtils.buildSearchUrl(context, word.getSearch_word(), 0, 2),
                x, y, 0x20);
    }

    @Override
    public void onIndexChanged(int index) {
        HotwordModel.HotwordModelItem word = getWord(index);
        if (word == null || TextUtils.isEmpty(word.getSearch_word()) || adapter == null) {
            return;
        }
        adapter.onActionWithFlags(65667086, StringUtils.buildSearchUrl(context, word.getSearch_word(), 0, 2), 0x20);

        // Resets the shared urlList after the search action is sent.
        AppGlobals.urlList = null;
        UmengEventManager.getInstance().onEvent(context, "HomePage_Card_Hotwords_summary");
    }

    @Override
    public int getColumnCount() {
        return (words != null) ? words.size() : 0;
    }

    public HotwordModel.HotwordModelItem getWord(int index) {
        if (words != null && index < getColumnCount() && index >= 0) {
            return words.get(index);
        } else {
            return null;
        }
    }

    @Override
    public float getItemSpacing() {
        return itemHeight * SystemInfo.density;
    }

    @Override
    public int getRowCount() {
        // The grid is fixed at two rows; columns follow the word count.
        return 2;
    }

    /**
     * Only night is read. Night takes the background from the application-wide context and the
     * text from c204; day restores c403 and backgroundColor.
     */
    public void applyTheme(boolean night, int special, String skin) {
        if (night) {
            backgroundPaint.setColor(AppGlobals.appContext.getResources().getColor(R.color.c404));
            textPaint.setColor(context.getResources().getColor(R.color.c204));
        } else {
            textPaint.setColor(context.getResources().getColor(R.color.c403));
            backgroundPaint.setColor(backgroundColor);
        }
    }

    @Override
    public void drawItem(Canvas canvas, int position, RectF rect) {
        HotwordModel.HotwordModelItem word = getWord(position);
        if (word == null) {
            return;
        }
        if (rect == null) {
            return;
        }

        // The text starts paddingLeft in, and the width left for the title also removes
        // paddingRight. For example, a 200-pixel cell at density 2 leaves 200 - 20 - 20 = 160.
        float xtext = rect.left + paddingLeft * SystemInfo.density;
        // Top of a textSize-high box centered vertically in the cell; the icon is placed from it.
        float yicon = rect.top + (rect.height() - textSize * SystemInfo.density) / 2;
        float ytext = getTextBaseline(rect, textPaint.getFontMetrics());
        float paddingright = paddingRight * SystemInfo.density;
        float width = rect.width() - (xtext - rect.left) - paddingright;
        String title = textCache.get(position);
        if (title == null || TextUtils.isEmpty(title)) {
            title = ellipsize(word.getText(), width);
            textCache.append(position, title);
        }

        canvas.drawText(title, xtext, ytext, textPaint);

        Bitmap bitmap = getIconBitmap(word);
        if (bitmap == null) {
            return;
        }

        // Moves past the drawn title so the icon follows it. The icon box is textSize density
        // units square, starts 6 unscaled pixels to the right and is shifted 4 pixels up. A title
        // ending at x 180 with density 2 gives left 186 and right 212.
        xtext += textPaint.measureText(title);

        iconRect.left = xtext + 10 - 4;
        iconRect.right = iconRect.left + textSize * SystemInfo.density;
        iconRect.top = yicon - 4;
        iconRect.bottom = yicon + textSize * SystemInfo.density - 4;
        // A drawing error is logged and does not end the paint pass.
        try {
            canvas.drawBitmap(bitmap, null, iconRect, bitmapPaint);
        }
        catch (Exception e) {
            Logger.log("HotWordCardAdapter", e.getMessage());
        }
    }

    @Override
    public void drawItemOverlay(Canvas canvas, int position, RectF rect) {
        HotwordModel.HotwordModelItem word = getWord(position);
        if (word == null) {
            return;
        }
        if (rect == null) {
            return;
        }

        // The background goes down first so the title and icon are drawn over it.
        canvas.drawRect(rect, backgroundPaint);

        float xtext = rect.left + paddingLeft * SystemInfo.density;
        float yicon = rect.top + (rect.height() - textSize * SystemInfo.density) / 2;
        float ytext = getTextBaseline(rect, textPaint.getFontMetrics());
        float paddingright = paddingRight * SystemInfo.density;
        float width = rect.width() - (xtext - rect.left) - paddingright;
        String title = textCache.get(position);
        if (title == null || TextUtils.isEmpty(title)) {
            title = ellipsize(word.getText(), width);
            textCache.append(position, title);
        }

        canvas.drawText(title, xtext, ytext, textPaint);

        Bitmap bitmap = getIconBitmap(word);
        if (bitmap == null) {
            return;
        }
        xtext += textPaint.measureText(title);

        iconRect.left = xtext + 10 - 4;
        iconRect.right = iconRect.left + textSize * SystemInfo.density;
        iconRect.top = yicon - 4;
        iconRect.bottom = yicon + textSize * SystemInfo.density - 4;
        try {
            canvas.drawBitmap(bitmap, null, iconRect, bitmapPaint);
        }
        catch (Exception e) {
            // Same layout as drawItem; here a failure prints the stack trace instead of being
            // logged.
            e.printStackTrace();
        }
    }

    private String ellipsize(String title, float width) {
        // A null title becomes an empty string. Otherwise the cut keeps fitCount - 1 fitting characters
        // plus "...".
        if (title == null) {
            title = "";
        } else {
            float twidth = width - 2 * SystemInfo.density;
            float measured = textPaint.measureText(title);
            if (measured > twidth) {
                String subfix = "...";
                int fitCount = textPaint.breakText(title, true, twidth, null);
                if (fitCount > 1) {
                    String newtitle = title.substring(0, fitCount - 1) + subfix;
                    title = newtitle;
                } else {
                    title = subfix;
                }
            }

        }
        return title;
    }

    /**
     * Only a stats value equal to "new" decodes an icon, choosing the night or day resource from
     * the current theme. Every other case, and an OutOfMemoryError while decoding, returns
     * fallbackIcon.
     */
    private Bitmap getIconBitmap(HotwordModel.HotwordModelItem word) {
        Bitmap bitmap = null;

        try {
            if (!TextUtils.isEmpty(word.getStats()) && word.getStats().equals(newTag)) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                ThemeManager.getInstance().isNightMode() ? R.drawable.night_new_tag : R.drawable.new_tag_new);
            }
            else {
                bitmap = null;
            }

        } catch (OutOfMemoryError e) {
            bitmap = fallbackIcon;
        }

        if (bitmap == null) {
            bitmap = fallbackIcon;
        }

        return bitmap;
    }

    /**
     * The same centering as the novel cells but with no extra lift. Height 40 with font top -15
     * and bottom 4 gives rect.top + 10.5 + 15 = rect.top + 25.5.
     */
    private float getTextBaseline(RectF rect, Paint.FontMetrics metrics) {
        return rect.top + (rect.height() - (metrics.bottom - metrics.top)) / 2 -
                metrics.top - 0;
    }
}
