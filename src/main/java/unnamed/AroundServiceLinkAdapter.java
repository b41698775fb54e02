package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.AroundServiceListModel.ServiceItem;

import java.util.List;

/**
 * Draws the around-service card's entries as centered titles, five to a row, and opens an entry's
 * url on click; a long press asks the card's menu provider for the link menu.
 */
public class AroundServiceLinkAdapter extends ItemPainter<ServiceItem>
        implements IndexCallback, ItemPositionListener {
    protected Context context;
    private Paint textPaint;
    private Paint backgroundPaint;
    private List<ServiceItem> items;

    public AroundServiceLinkAdapter(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(14 * SystemInfo.density);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        onThemeModeChanged(ThemeManager.getInstance().isNightMode(), 0, null);
    }

    public void setList(List<ServiceItem> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public ServiceItem getItem(int index) {
        return (items != null && index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    public void onThemeModeChanged(boolean night, int themeIndex, String themeName) {
        textPaint.setColor(context.getResources().getColor(night ? R.color.c303 : R.color.c301));
        backgroundPaint.setColor(night ? context.getResources().getColor(R.color.c404) : -1381138);
    }

    @Override
    public void onIndexChanged(int index) {
        ServiceItem item = getItem(index);
        if (adapter != null && item != null && !TextUtils.isEmpty(item.getUrl())) {
            adapter.onAction(65667086, item.getUrl());
            UmengEventManager.getInstance().onEvent(context, "HomePage_Card_AroundService_Click");
        }
    }

    @Override
    public void onItemPositioned(int index, RectF rect, View parent) {
        ServiceItem item = getItem(index);
        if (styleProvider != null && item != null && !TextUtils.isEmpty(item.getUrl())) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            int x = (int) (rect.left + location[0] + 20 * SystemInfo.density);
            int y = (int) (rect.top + location[1] + 20 * SystemInfo.density);
            styleProvider.onCardClick(0, parent, item.getUrl(), x, y);
        }
    }

    @Override
    public int getColumnCount() {
        return getItemCount();
    }

    @Override
    public int getRowCount() {
        return 5;
    }

    @Override
    public float getItemSpacing() {
        return 35 * SystemInfo.density;
    }

    @Override
    public void drawItem(Canvas canvas, int position, RectF rect) {
        ServiceItem item = getItem(position);
        if (item == null || rect == null || item.getTitle() == null) {
            return;
        }
        String title = item.getTitle();
        int fit = textPaint.breakText(title, true, rect.width() - 2 * SystemInfo.density, null);
        if (fit < title.length()) {
            title = fit > 1 ? title.substring(0, fit - 1) + "..." : "...";
        }
        Paint.FontMetrics m = textPaint.getFontMetrics();
        float y = rect.top + (rect.height() - (m.bottom - m.top)) / 2 - m.top;
        canvas.drawText(title, rect.left + rect.width() / 2, y, textPaint);
    }

    @Override
    public void drawItemOverlay(Canvas canvas, int position, RectF rect) {
        if (getItem(position) == null || rect == null) {
            return;
        }
        canvas.drawRect(rect, backgroundPaint);
        drawItem(canvas, position, rect);
    }
}
