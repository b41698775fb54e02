/*
 * Lays out a grid of ChinaTelecomEntry cells and forwards taps on them to an ActionListener. On
 * every measure pass, the column count, spacing and cell width are recomputed from the orientation
 * and the measured width, and GridCellAdapter reads them back through the static accessors. The
 * view registers itself with LifecycleManager on creation, and release() drops its adapter,
 * listener and bitmap cache.
 */
package com.qihoo.browser.thirdparty.chinatelecom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;
import java.util.WeakHashMap;

import unnamed.ChinaTelecomEntry;
import unnamed.GridCellAdapter;
import unnamed.ActionListener;
import unnamed.DisplayUtils;
import unnamed.SystemUtils;
import unnamed.LifecycleManager;
import unnamed.Releasable;

public class ChinatelecomGridView extends GridView implements AdapterView.OnItemClickListener,
        Releasable {

    private int columnCount = 3;

    private ActionListener actionListener;

    private int cellWidth = 80;

    private int sidePadding;
    private int verticalSpacing;
    private int spacing;

    /**
     * Bitmaps are keyed by string, and because the map is a WeakHashMap its entries can vanish
     * once no strong reference to the key remains.
     */
    private WeakHashMap<String, BitmapDrawable> bitmapCache = new WeakHashMap<String, BitmapDrawable>(
            13);

    private GridCellAdapter adapter;

    public ChinatelecomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here is what lets LifecycleManager call release() on this view later.
        LifecycleManager.getInstance().register(this);
        this.setOnItemClickListener(this);
    }

    public void setCellInfo(List<ChinaTelecomEntry> cells) {
        // Each call builds a fresh adapter that replaces the previous one.
        this.adapter = new GridCellAdapter(this, cells);
        adapter.attachToGrid(this);
    }

    private final void applyGridLayout(int width, int height) {
        // columnCount briefly holds the landscape flag before the real column count is set
        this.columnCount = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1
                : 0;
        Point point = SystemUtils.getScreenSize(this.getContext());
        // Landscape gets 5 columns when the screen height is at least 320, or 6 below that;
        // portrait always gets 3.
        if (this.columnCount != 0) {
            if (point.y >= 320)
                this.columnCount = 5;
            else
                this.columnCount = 6;
        } else
            this.columnCount = 3;
        // This cast requires the view to be inflated with an Activity context.
        this.sidePadding = DisplayUtils.dipToPx((Activity) this.getContext(), 6.0F);
        this.spacing = DisplayUtils.dipToPx((Activity) this.getContext(), 8.6F);
        this.verticalSpacing = spacing;
        // Integer division, for example with width 1080, 3 columns, spacing 26 and padding 18:
        // (1080 - 52 - 36) / 3 = 330.
        this.cellWidth = ((width - (this.columnCount - 1) * spacing - 2 * sidePadding) / this.columnCount);
        this.setNumColumns(columnCount);
        this.setHorizontalSpacing(spacing);
        this.setVerticalSpacing(verticalSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The layout is applied before super.onMeasure so the new column count and spacing take
        // effect in this pass.
        this.applyGridLayout(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void release() {
        this.removeAllViews();
        this.actionListener = null;
        this.bitmapCache.clear();
        this.bitmapCache = null;
        this.adapter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is expected to store the cell's entry as the view tag, and untagged cells
        // are ignored.
        ChinaTelecomEntry entry = (ChinaTelecomEntry) view.getTag();
        if (entry != null) {
            this.actionListener.onAction(65667083, entry.url);
        }
    }

    /**
     * GridCellAdapter-side callers reach this view's private state through these static accessors.
     */
    public static WeakHashMap getBitmapCache(ChinatelecomGridView view) {
        return view.bitmapCache;
    }

    public static int getCellWidth(ChinatelecomGridView view) {
        return view.cellWidth;
    }
}
