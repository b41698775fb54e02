/*
 * Lays out a fixed pool of icon cells in a grid, binds one page's slice of UrlInfo records to
 * them, and animates cells sliding between slots while the user drags or edits. The constructor
 * builds MAX_CHILD_COUNT children sized from the screen. setItems then cuts the page's slice and
 * refreshViews binds each child, putting an "添加" cell right after the last item on normal pages.
 * Page index 101 is the folder page: it shows the whole list in four columns, has no add cell, and
 * sizes its height to its contents. During a drag, occupiedPosition, movingPosition and
 * positionOrder (child index to visual slot) are shared by placeChildAt, animateShift, onLayout
 * and getChildAtPosition, and onLayout does a full placement only while occupiedPosition is
 * Integer.MIN_VALUE.
 */
package com.qihoo.browser.frequent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.AddFrequentActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BrowserConfig;
import unnamed.BaseDialog;
import unnamed.MenuActionListener;
import unnamed.FrequentVisitItem;
import unnamed.AddFrequentClickListener;
import unnamed.FrequentItemClickListener;
import unnamed.DeleteItemDialogListener;
import unnamed.GridAnimationListener;
import unnamed.FrequentItemListener;
import unnamed.FrequentDragCallback;
import unnamed.UrlInfo;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.ActionListener;
import unnamed.SystemInfo;
import unnamed.UmengEventManager;
import unnamed.ExpandableView;
import unnamed.CrashLogger;
import unnamed.StatusBarUtil;
import unnamed.LifecycleManager;
import unnamed.Releasable;

/**
 * 界面上的网格
 */
public class FrequentVisitGridView extends ViewGroup implements MenuActionListener, View.OnClickListener, View.OnLongClickListener, Releasable {


    /**
     * Parallel to navKeys: onItemNameClicked finds a clicked title's index here and sends the key
     * at the same index, so the two arrays must stay in the same order.
     */
    private final String[] navTitles = {
            "网址导航", // 0
            "应用市场", // 1
            "好搜", // 2
            "新闻", // 3
            "天气", // 4
            "影视", // 5
            "小说", // 6
            "美女", // 7
            "热帖", // 8
            "笑话", // 9
            "游戏", // 10
            "爱淘宝", // 11
            "购物", // 12
            "彩票",
            "云中心",
            "免费WiFi",
            "ROOT",
            "清理大师",
            "美化手机",
            "火车票",
    };
    private final String[] navKeys = {
            "HomePage_Nav_Grid_detail_First_Nav",
            "HomePage_Nav_Grid_detail_First_Soft",
            "HomePage_Nav_Grid_detail_First_Search",
            "HomePage_Nav_Grid_detail_First_News",
            "HomePage_Nav_Grid_detail_First_Weather",
            "HomePage_Nav_Grid_detail_First_Video",
            "HomePage_Nav_Grid_detail_First_Book",
            "HomePage_Nav_Grid_detail_First_Beauty",
            "HomePage_Nav_Grid_detail_First_Forum",
            "HomePage_Nav_Grid_detail_First_Joke",
            "HomePage_Nav_Grid_detail_First_Game",
            "HomePage_Nav_Grid_detail_First_Atb",
            "HomePage_Nav_Grid_detail_First_Shop",
            "HomePage_Nav_Grid_detail_First_Lottery",
            "HomePage_Nav_Grid_detail_First_CloudCenter",
            "HomePage_Nav_Grid_detail_First_freewifi",
            "HomePage_Nav_Grid_detail_First_Root",
            "HomePage_Nav_Grid_detail_First_clean",
            "HomePage_Nav_Grid_detail_First_beautify",
            "HomePage_Nav_Grid_detail_First_Ticket",

    };

    public static String applicationKey = "_application";

    private Context context;
    private static final String TAG = FrequentVisitGridView.class
            .getName();
    /**
     * Cells per page; used for page slicing, the size of the child pool, and the bounds in
     * getPositionAt and getCellOrigin.
     */
    public static int MAX_CHILD_COUNT = BrowserConfig.primaryLimit;

    /**
     * 图标控件的上下左右边距
     */

    private int paddingVertical, paddingHorizontal;

    /**
     * Recomputed by updateMetrics, which adds the status bar height when the bar is translucent
     * and not fullscreen; marginTop holds its pixel value.
     */
    private int topMarginDp = 68;
    private final int defaultTopMarginDp=68;
    private int marginTop;
    /**
     * Set by computeCellSize; cellWidth is cellHeight divided by cellAspectRatio (49/40).
     */
    private int cellWidth, cellHeight;
    /**
     * 碰撞半径
     */
    public static float hitRadiusX, hitRadiusY;
    /**
     * 图标的宽高比
     */
    public static float cellAspectRatio = (float) (49.0 / 40.0);
    /**
     * 每次动画的执行时间
     */
    public static int animationDuration = 300;
    /**
     * 页面中实际显示图标的数量
     */
    private int itemCount = 0;
    /**
     * 每页的图标的列数和行数
     */
    private int columnCount = 4, maxColumns = 4, rowCount = 0;
    /**
     * 图标拖动过程中占用的位置
     */
    private int occupiedPosition = Integer.MIN_VALUE, movingPosition = Integer.MIN_VALUE;
    /**
     * 根据差异值，对视图播放动画
     */
    private ArrayList<Integer> positionOrder = new ArrayList<Integer>();
    /**
     * 页面中所有图标的Url记录
     */
    private List<UrlInfo> items = new ArrayList<UrlInfo>();
    /**
     * 页面index
     */
    private int currentPage = 0;

    /**
     * Read by refreshViews and dispatchDraw to decide whether the add cell is clickable and drawn;
     * enterEditMode and exitEditMode keep it in step with the badges and spin animations.
     */
    public boolean editMode;

    /**
     * 图标事件监听
     */
    private View.OnClickListener itemClickListener;

    private ActionListener actionListener;

    private FrequentDragCallback navigationListener;
    private FrequentItemListener folderListener = null;

    /**
     * Set by shiftItem for a negative source id and cleared by the next full onLayout; while set,
     * getChildAtPosition looks one index further.
     */
    private boolean pendingRemoval = false;

    /**
     * Static accessors hand private fields and methods to code outside the class that holds a grid
     * reference.
     */
    public static Context getOwnerContext(FrequentVisitGridView gridView) {
        return gridView.context;
    }

    public static UrlInfo getItemInfo(FrequentVisitGridView gridView, View view) {
        return gridView.getInfoFromView(view);
    }

    public static void dispatchRemoveItem(FrequentVisitGridView gridView, UrlInfo info, FrequentVisitItem item) {
        gridView.removeItem(info, item);
    }

    public static void dispatchItemClick(FrequentVisitGridView gridView, String title) {
        gridView.onItemNameClicked(title);
    }

    public static ActionListener getActionListener(FrequentVisitGridView gridView) {
        return gridView.actionListener;
    }

    public int getPaddingHorizontal() {
        return paddingHorizontal;
    }

    public static FrequentDragCallback getNavigationListener(FrequentVisitGridView gridView) {
        return gridView.navigationListener;
    }

    public static String getClassName() {
        return TAG;
    }

    /**
     * Registers with LifecycleManager so release() can be called later, then builds the full cell
     * pool; updateMetrics casts the context to Activity, so the view must be inflated with an
     * Activity context.
     */
    public FrequentVisitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LifecycleManager.getInstance().register(this);

        setItemCount(MAX_CHILD_COUNT);

    }

    /**
     * Rebuilds the children first because the hit radii depend on the cell size computed there;
     * cellWidth / 2 is integer division, so a cellWidth of 121 gives 60 * 0.55 = 33.
     */
    public void setItemCount(int itemCount) {
        addChildren(this, itemCount);
        hitRadiusX = cellWidth / 2 * 0.55f;//计算冲突区的水平半径
        hitRadiusY = cellHeight / 2 * 0.55f;//计算冲突区的竖直半径
        initItemClickListener();
    }

    /**
     * Metrics and geometry are recomputed before any cell is created because FrequentVisitItem
     * takes the cell size in its constructor; each child's id equals its index, which removeItem
     * later uses as its slot.
     */
    private void addChildren(ViewGroup parent, int iconCount) {
        parent.removeAllViews();
        updateMetrics();
        int[] size = getGridSize(getContext());
        updateGeometry(size[0], size[1]);
        for (int i = 0; i < iconCount; i++) {
            FrequentVisitItem item = new FrequentVisitItem(getContext(), cellWidth, cellHeight);
            parent.addView(item);
            item.setId(i);
        }
        // Appends one identity entry per new child to positionOrder; refreshViews later resets the
        // entries of existing children to identity.
        for (int i = 0; i < iconCount; i++) {
            positionOrder.add(i);
        }
    }

    /**
     * Example: a 72 px status bar at density 3 is 24 dp, so topMarginDp becomes 92 and marginTop
     * 276 px; otherwise the margin falls back to 68 dp.
     */
    public void updateMetrics() {
        if (StatusBarUtil.isTranslucent((Activity) context) && !BrowserSettings.getInstance().isFullScreen()) {
            topMarginDp = (int) (defaultTopMarginDp + StatusBarUtil.getStatusBarHeight(context) / SystemInfo.density);
        } else {
            topMarginDp = defaultTopMarginDp;
        }
        marginTop = (int) (topMarginDp * SystemInfo.density);
    }

    /**
     * Swaps the metrics in landscape so width is always the short side and height the long side,
     * then subtracts the status bar, the bottom bar and the bottom margin from the height.
     */
    public static int[] getGridSize(Context context) {
        int[] size = new int[2];
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = 0, height = 0;
        int origin = context.getResources().getConfiguration().orientation;

        if (origin == Configuration.ORIENTATION_LANDSCAPE) {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        } else {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        height -= FrequentVisitGridView.getStatusBarHeight(context);
        height -= ExpandableView.bottomBarHeight;
        //底部边距
        height -= (int) context.getResources().getDimension(R.dimen.frequentgridview_marginbottom);
        size[0] = width;
        size[1] = height;
        return size;
    }

    public void setNavigationActionListener(FrequentDragCallback listener) {
        this.navigationListener = listener;
    }

    public void setOnFolderListener(FrequentItemListener listener) {
        this.folderListener = listener;
    }

    public int getTotalCount() {
        return itemCount;
    }

    public int getOccupied() {
        return occupiedPosition;
    }

    public void setOccupied(int occupied) {
        this.occupiedPosition = occupied;
    }

    /**
     * 按当前页截取数据并刷新图标
     */
    public void setItems(List<UrlInfo> list) {
        items = list;
        // A null list is stored, but nothing is refreshed.
        if (items == null) {
            return;
        }
        final int len = items.size();
        List<UrlInfo> infos = new ArrayList<UrlInfo>();
        //兼容folder
        if (currentPage == 101) {
            infos.addAll(items);
        } else {
            // Example with MAX_CHILD_COUNT 8 and page 1: a list of 20 gives subList(8, 16) and a
            // list of 12 gives subList(8, 12); the page start must not exceed the list size, or
            // subList throws.
            if (MAX_CHILD_COUNT * (currentPage + 1) < len) {
                infos.addAll(list.subList(MAX_CHILD_COUNT * currentPage, MAX_CHILD_COUNT
                        * (currentPage + 1)));
            } else {
                infos.addAll(list.subList(MAX_CHILD_COUNT * currentPage, len));
            }
        }
        refreshViews(infos);
    }

    private void refreshViews(List<UrlInfo> layoutData) {
        CrashLogger.info("kcc", "refreshViewByUrlInfosRaw" + "   page->" + currentPage);

        if (layoutData == null) {
            return;
        }
        // Normal pages refuse a slice larger than one page and leave the cells unchanged.
        if (currentPage != 101){
            if(layoutData.size() > MAX_CHILD_COUNT){
                return;
            }
        }
        // The pool grows to the slice size plus one for the add cell, capped at MAX_CHILD_COUNT;
        // the folder page has no add cell, so it uses the exact size.
        if (layoutData.size() > getChildCount()) {
            int max = layoutData.size() + 1;
            max = max > MAX_CHILD_COUNT ? MAX_CHILD_COUNT : max;
            final int finalMax = currentPage == 101 ? layoutData.size() : max;
            setItemCount(finalMax);

        }

        itemCount = layoutData.size();
        int count = getChildCount();
        boolean isFolderPage = true;
        for (int i = 0; i < count; ++i) {
            if (i < itemCount) {//根据改变后的对象数量，给每个item对象重新赋值
                UrlInfo urlInfo = layoutData.get(i);
                isFolderPage = isFolderPage && urlInfo.isFolderFlag;

                FrequentVisitItem item = (FrequentVisitItem) getChildAt(i);
                item.reset();
                item.bind(urlInfo, this);
            } else if (i == itemCount && currentPage != 101) {//新增按钮，index是（itemCount）
                FrequentVisitItem item = (FrequentVisitItem) getChildAt(itemCount);
                boolean dark = ThemeManager.getInstance().isDarkTheme();
                item.reset();
                int iconId = dark ? R.drawable.favorite_item_addmore_selector_dark
                        : R.drawable.favorite_item_addmore_selector;
                item.setAddMoreIcon(iconId);
                item.setTitle("添加");
                item.setOnClickListener(editMode ? null : addClickListener);
                item.setNewTipVisiable(false);
            } else {
                FrequentVisitItem ivbti = (FrequentVisitItem) getChildAt(i);
                ivbti.reset();
            }
            // Every cell goes back to its own slot, undoing any order left from an earlier drag
            // animation.
            positionOrder.set(i, i);
        }
        // Clearing the occupied slot lets the next onLayout place every cell again.
        occupiedPosition = Integer.MIN_VALUE;

    }

    /**
     * Marks the slot as both occupied and moving, and collapses the cell to zero size at its
     * origin; with occupiedPosition set, onLayout no longer repositions cells, so the drag
     * animations control placement.
     */
    public void placeChildAt(int index) {
        if (index < getChildCount()) {
            occupiedPosition = index;
            movingPosition = occupiedPosition;
            FrequentVisitItem view = (FrequentVisitItem) getChildAt(index);
            Point pos = getCellOrigin(index);
            view.layoutBounds(pos.x, pos.y, pos.x, pos.y);
        }

    }

    /**
     * A rotation changes the column layout and the screen size, so the pool is rebuilt with fresh
     * cell sizes and the stored list is bound again.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onConfigurationChanged(Configuration newConfig) {
        updateColumns();
        setItemCount(MAX_CHILD_COUNT);
        setItems(items);
    }


    /**
     * Landscape is detected by width > height: seven columns (four on the folder page) and two
     * rows. Portrait uses four columns, and the row count is MAX_CHILD_COUNT / columnCount, plus
     * one when topMarginDp % columnCount is nonzero, e.g. 8 cells and 68 dp give 2 rows.
     */
    private void updateColumns() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //页面是横向
        if (dm.widthPixels > dm.heightPixels) {
            if (currentPage == 101) {
                columnCount = 4;
            } else {
                columnCount = 7;
            }
            rowCount = 2;
            maxColumns = 7;
        } else {
            columnCount = 4;
            maxColumns = 4;

            int rowL = MAX_CHILD_COUNT / columnCount;

            rowCount = topMarginDp % columnCount > 0 ? rowL + 1 : rowL;
        }
    }

    /**
     * w and h come from getGridSize; marginTop is recomputed here so computeCellSize subtracts the
     * current top margin.
     */
    private final void updateGeometry(int w, int h) {
        int rowL = MAX_CHILD_COUNT / columnCount;
        rowCount = topMarginDp % columnCount > 0 ? rowL + 1 : rowL;

        marginTop = (int) (topMarginDp * SystemInfo.density);
        computeCellSize(h, w);
        CrashLogger.debug(
                "tag",
                "width=" + w + "  height=" + h + " MAX_CHILD_COUNT="
                        + MAX_CHILD_COUNT + "  mColumnCount=" + columnCount);

        CrashLogger.debug("tag", "mRowCount=" + rowCount
                + "  mMarginTop=" + marginTop + "  mPaddingVertical="
                + paddingVertical + "  mPaddingHorizontal="//水平
                + paddingHorizontal + "  mCellHeight=" + cellHeight
                + "  mCellWidth=" + cellWidth);
    }


    /**
     * Rows are taken as secondaryLimit / 4, which must be at least 1. Example: height 1404,
     * marginTop 204 and 4 rows give 300; minus 6 px of padding at density 3, cellHeight is 294,
     * cellWidth (int)(294 / 1.225) = 240, and for width 1080 with 4 columns paddingHorizontal is
     * (1080 - 960) / 5 = 24.
     */
    private void computeCellSize(int availableHeight, int availableWidth) {

        int spare = BrowserConfig.secondaryLimit;
        int bHeight = (availableHeight - marginTop) / (spare / 4);//去除marginTop后的剩余高度按行数平分
        paddingVertical = (int) (2 * SystemInfo.density);
        cellHeight = bHeight - paddingVertical;

        cellWidth = (int) ((cellHeight / cellAspectRatio));
        paddingHorizontal = (availableWidth - (cellWidth) * (maxColumns)) / (maxColumns + 1);
    }


    /**
     * Columns are updated on every measure, and each cell is measured exactly at the cell size.
     * paddingHorizontal is recomputed from the measured width and replaces the screen-based value.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateColumns();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellWSpecs = MeasureSpec.makeMeasureSpec(cellWidth,
                MeasureSpec.EXACTLY);
        int cellHSpecs = MeasureSpec.makeMeasureSpec(cellHeight,
                MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.measure(cellWSpecs, cellHSpecs);
        }
        paddingHorizontal = (width - (cellWidth) * (maxColumns)) / (maxColumns + 1);
        // The folder page sizes itself to its contents: 6 items give (6 + 3) / 4 = 2 rows, and the
        // width is four cells plus their gaps.
        if (currentPage == 101) {
            height = (cellHeight + paddingVertical) * ((items.size() + 3) / 4);
            width = (cellWidth + paddingHorizontal) * (4);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * setItemCount and refreshViews first use it.
     */
    private View.OnClickListener addClickListener = new AddFrequentClickListener(this);


    /**
     * Returns null when the view or its tag is null; a tag that isn't a UrlInfo throws
     * ClassCastException.
     */
    private UrlInfo getInfoFromView(View v) {
        return (v != null && v.getTag() != null) ? (UrlInfo) v.getTag() : null;
    }

    /**
     * The count is capped at 8, so the result is at most two rows: a count of 3 gives one row, and
     * 5 gives two.
     */
    public int computeHeightForCount(Context context, int count) {
        if (count > 8) {
            count = 8;
        }

        int h = (cellHeight + paddingVertical) * ((count + 3) / 4);
        return h;
    }


    public void setActionListener(ActionListener l) {
        actionListener = l;
    }

    /**
     * Null user data is ignored. Actions 2 and 3 change the folder flag only when it differs from
     * the target state and then report the record; the other forwarding cases pass only the url.
     * Every forwarding case needs actionListener set, and release() clears it.
     */
    @Override
    public void onMenuAction(int actionId, Object userData) {
        if (userData == null) {
            return;
        }
        UrlInfo info = (UrlInfo) userData;
        switch (actionId) {
            case 0: // 删除
                removeItem(info, null);
                break;
            case 2: // 移出文件夹
                if (info.isFolderFlag) {
                    info.isFolderFlag = false;
                    info.folderId = -1;
                    actionListener.onAction(65667081, info);
                }

                break;
            case 3: // 加入文件夹
                if (!info.isFolderFlag) {
                    info.isFolderFlag = true;
                    actionListener.onAction(65667081, info);
                }
                break;
            case 4:
                AddFrequentActivity.launch(getContext());
                break;
            case 66453511:
                actionListener.onAction(65667080, info.url);
                break;
            case 66453512:
                actionListener.onAction(65667079, info.url);
                break;
            default:
                break;
        }
    }


    /**
     * A full layout runs only when no slot is occupied. It resets the drag markers and places the
     * bound cells, plus the add cell when the page isn't full and this isn't the folder page.
     * During a drag, nothing is laid out, so the cells keep the bounds that animateShift and
     * placeChildAt gave them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        CrashLogger.info("kcc", "FrequentGridView->onLayout->" + occupiedPosition
                + "  page->" + currentPage);
        if (occupiedPosition == Integer.MIN_VALUE) {
            pendingRemoval = false;
            movingPosition = Integer.MIN_VALUE;
            int childCount = currentPage == 101 ? itemCount : (itemCount < MAX_CHILD_COUNT ? itemCount + 1
                    : itemCount);
            for (int i = 0; i < childCount; ++i) {
                Point pos = getCellOrigin(i);
                if (getChildAt(i) != null) {
                    ((FrequentVisitItem) getChildAt(i)).layoutBounds(pos.x, pos.y,
                            pos.x + cellWidth, pos.y + cellHeight);
                }
            }
            return;
        }
    }

    /**
     * Drops the children and the action listener; a new action listener must be set before menu
     * actions can be forwarded again.
     */
    @Override
    public void release() {
        removeAllViews();
        actionListener = null;
    }

    // view相对于左上角。x,y 查找出所在行列
    public int getPositionAt(int x, int y) {


        int position = Integer.MIN_VALUE;
        int column = getColumnIndex(x);
        int row = getRowIndex(y);

        if (column != -1 && row != -1 && column < columnCount
                && row < rowCount) {
            // Example with 4 columns: column 2, row 1 gives slot 6. A point outside the grid, or a
            // slot of MAX_CHILD_COUNT or more, leaves Integer.MIN_VALUE.
            int r = row * (columnCount) + column;
            if (r < MAX_CHILD_COUNT) {
                position = r;
            }
        }
        return position;
    }

    protected int getColumnIndex(int x) {
        // 文件夹页以外先减去半个水平间距
        if (currentPage != 101) {
            x -= paddingHorizontal / 2;
        }

        // Walks right one cell pitch at a time. Example: paddingHorizontal 24 and cellWidth 240, x
        // = 300 becomes 288, which is at least 264, so count is 1 and x is 24, giving column 1. x
        // <= 0 gives -1. The result can exceed the column count, so callers check it.
        int count = 0;
        while (x > 0) {
            if (x < (cellWidth + (paddingHorizontal))) {
                return count;
            }
            count++;
            x -= (cellWidth + (paddingHorizontal));
        }
        return -1;
    }

    protected int getRowIndex(int y) {
        // 边界处理，先减去顶部边距或半个纵向间距

        if (currentPage != 101) {
            y -= marginTop;
        } else {
            y -= paddingVertical / 2;
        }
        // Accepts y below cellHeight plus half a gap, but steps by a full pitch. Example:
        // marginTop 204, cellHeight 294, padding 6: y = 520 becomes 316, which is at least 297, so
        // count is 1 and y is 16, giving row 1.
        int count = 0;
        while (y > 0) {
            if (y < (cellHeight + (paddingVertical / 2))) {
                return count;
            }
            count++;
            y -= (cellHeight + paddingVertical);
        }
        return -1;
    }

    public Point getCellOrigin(int nIndex) {
        if (currentPage != 101){
        // A negative index is the slot just off the left edge: the last column of the last row,
        // shifted left by the measured width. An index of MAX_CHILD_COUNT or more is off the right
        // edge on the top row. Both are used as start or end points for slide animations.
        if (nIndex < 0) {// 向左移出的位置
            int x = paddingHorizontal
                    + (cellWidth + paddingHorizontal) * (columnCount - 1)
                    - getMeasuredWidth();
            int y = marginTop + (paddingVertical + cellHeight)
                    * (rowCount - 1);
            return new Point(x, y);
        } else if (nIndex >= MAX_CHILD_COUNT) {// 向右移出的位置
            int x = paddingHorizontal + getMeasuredWidth();
            int y = marginTop;
            return new Point(x, y);
        } else {
            // Example: index 5 with 4 columns is column 1, row 1, so x = 24 + 264 = 288 and y =
            // 204 + 300 = 504.
            int x = nIndex % columnCount;
            int y = nIndex / columnCount;
            x = paddingHorizontal + x * (cellWidth + paddingHorizontal);
            y = marginTop + y * (paddingVertical + (cellHeight));
            return new Point(x, y);
        }
    }else{//文件夹页

            // The folder page has no top margin and starts half a gap in from the left and top
            // edges, matching the offsets in getColumnIndex and getRowIndex.
            int x = nIndex % columnCount;
            int y = nIndex / columnCount;
            x = (paddingHorizontal / 2) + x * (cellWidth + paddingHorizontal);
            y = (paddingVertical / 2) + y * ((paddingVertical) + (cellHeight));
            return new Point(x, y);
        }
    }

    public Point getCellCenter(int nIndex) {
        Point p = getCellOrigin(nIndex);
        return new Point(p.x + cellWidth / 2, p.y + cellHeight / 2);
    }

    /**
     * A box test, not a circle: the point must lie within hitRadiusX horizontally and hitRadiusY
     * vertically of the cell centre, and a point exactly on the edge still counts.
     */
    public boolean isNearCell(float x, float y, int nIndex) {
        Point center = getCellCenter(nIndex);
        float dx = Math.abs(x - center.x);
        float dy = Math.abs(y - center.y);

        if (dx > hitRadiusX) {
            return false;
        }

        if (dy > hitRadiusY) {
            return false;
        }

        return true;
    }


    @Override
    public boolean onLongClick(View v) {
        // indexOfView finds only bound cells, so long-pressing the add cell or an empty cell
        // returns false and the event isn't consumed.
        int index = indexOfView(v);
        boolean bResult = true;
        // The folder listener takes precedence. The navigation listener gets a list-wide index:
        // page 1 with 8 cells per page and index 2 gives 10. Either way the pressed cell is then
        // collapsed into the drag hole.
        if (index != -1 && folderListener != null) {
            if (folderListener != null) {
                folderListener.onDragMove(index, cellWidth, cellHeight, getCellOrigin(index));
            }
            placeChildAt(index);
        } else if (index != -1 && navigationListener != null) {
            navigationListener.onDragEnd(true);
            navigationListener.onDragMoveAt((currentPage * MAX_CHILD_COUNT) + index, cellWidth, cellHeight, getCellOrigin(index));
            placeChildAt(index);
        } else {
            bResult = false;
        }
        return bResult;

    }

    /**
     * Returns true only when edit mode is newly entered. The add cell loses its click listener so
     * it can't open the add screen while editing.
     */
    public boolean enterEditMode() {
        boolean isEdit = false;
        if (!editMode) {
            isEdit = true;
        }
        if (currentPage != 101 && itemCount < MAX_CHILD_COUNT) {
            getChildAt(itemCount).setOnClickListener(null);
        }
        if (!editMode){
            setEditModel(true);
        }
        editMode = true;
        return isEdit;
    }

    /**
     * Returns whether edit mode was on, and gives the add cell back its listener.
     */
    public boolean exitEditMode() {
        if (currentPage != 101 && itemCount < MAX_CHILD_COUNT) {
            getChildAt(itemCount).setOnClickListener(addClickListener);
        }
        boolean isEdit = editMode;
        if (editMode) {
            setEditModel(false);
        }
        editMode = false;
        return isEdit;
    }

    @SuppressLint("NewApi")
    private void setEditModel(boolean bSet) {
        if (bSet) {
            for (int index = 0; index < getChildCount(); index++) {
                FrequentVisitItem item = (FrequentVisitItem) getChildAt(index);
                if (item.getVisibility() == View.VISIBLE) {
                    UrlInfo info = (UrlInfo) item.getTag();
                    if (info != null && !info.isFolderFlag) {
                        item.setEditImageVisiable(View.VISIBLE);
                    }else{
                        item.setEditImageVisiable(View.GONE);
                    }
                    final Animation spin = createSpinAnimation();
                    item.startAnimation(spin);
                    item.setEditImageListener(this);
                }
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                FrequentVisitItem item = (FrequentVisitItem) getChildAt(i);
                item.clearAnimation();
                item.setEditImageVisiable(View.GONE);
                item.setEditImageListener(null);
            }
        }
    }


    /**
     * Passes color as the source-slot argument with type 0. A negative value also marks a pending
     * removal; Integer.MIN_VALUE additionally clears the occupied slot once the shift ends.
     */
    public void shiftItem(int desIndex, int color) {
        animateShift(desIndex, color, 0, null);
        if (color < 0) {
            pendingRemoval = true;
        }
    }

    /**
     * @param desIndex          移动的目的位置
     * @param NoID              移动源位置，Integer.MIN_VALUE 表示动画结束后清除占用位置
     * @param type              加入文件夹 1，移出文件夹 2，改变位置 0
     * @param animationListener 第一个移动动画的监听
     */
    public void animateShift(
            int desIndex, int NoID, int type,
            Animation.AnimationListener animationListener) {
        // Takes NoID only when no slot is occupied yet, so repeated shifts during one drag keep
        // moving the same hole.
        if (occupiedPosition == Integer.MIN_VALUE) {
            occupiedPosition = NoID;
        }
        int oID = -1;
        boolean bStart = false;

        for (int j = 0; j < itemCount; j++) {

            // j is the child index and clIndex is its current slot; the child sitting in the
            // occupied slot is skipped and remembered in oID.
            int clIndex = positionOrder.get(j);

            if (clIndex == occupiedPosition) {
                oID = j;
                continue;
            }

            FrequentVisitItem view = (FrequentVisitItem) getChildAt(j);

            int newPositionIndex = positionOrder.get(j);
            switch (type) {
                case 0: {

                    // Example with the hole at slot 2 and desIndex 5: slots 3, 4 and 5 each move
                    // back one. With the hole at 5 and desIndex 2, slots 2, 3 and 4 each move
                    // forward one.
                    if (occupiedPosition < desIndex) {
                        if (clIndex >= occupiedPosition + 1 && clIndex <= desIndex) {
                            newPositionIndex--;
                        }
                    } else {
                        if (desIndex < occupiedPosition) {
                            if (clIndex >= desIndex && clIndex < occupiedPosition) {
                                newPositionIndex++;
                            }
                        }
                    }
                }
                break; // moving around existing items - shift those between
                case 1: {
                        // Type 1 closes the hole. With the hole before the target, every later
                        // slot moves back one; with the hole after the target, only the slots past
                        // the hole move back.
                        if (occupiedPosition < desIndex) {
                            if (clIndex >= (occupiedPosition + 1)) {
                                newPositionIndex--;
                            }
                        } else {
                            if (occupiedPosition > desIndex) {
                                if (clIndex > occupiedPosition) {
                                    newPositionIndex--;
                                }
                            }
                        }

                    }
                break;
                case 2:
                    // app移出文件夹
                    {
                        // Type 2 pulls back every slot after desIndex by one, closing the gap left
                        // by an item taken out of the folder.
                        if (newPositionIndex > desIndex) {
                            newPositionIndex--;
                        }
                    }
                    break;
            }
            // The view is laid out at its new slot right away and then animated from its old
            // offset to zero, so it slides into place without a layout pass. positionOrder records
            // the new slot.
            if (clIndex != newPositionIndex) {
                view.clearAnimation();
                Point pos = getCellOrigin(newPositionIndex);
                view.layoutBounds(pos.x, pos.y, pos.x + cellWidth, pos.y + cellHeight);

                AnimationSet animationSet = new AnimationSet(true);
                Animation animation = createMoveAnimation(clIndex, newPositionIndex);
                // removing this would place view in corner after animation
                animationSet.addAnimation(animation);
                // Only the first moving view's translation carries the caller's listener, so it
                // fires once per shift.
                if (!bStart) {
                    animation.setAnimationListener(animationListener);
                    bStart = true;
                }
                // adding a spin to every icons
                animationSet.addAnimation(createSpinAnimation());
                view.startAnimation(animationSet);
                positionOrder.set(j, newPositionIndex);
            }
        }

        // When nothing moved, the listener's end callback is called directly with a null animation
        // so the caller still continues.
        if (null != animationListener && !bStart) {
            animationListener.onAnimationEnd(null);
        }

        // The hole now sits at desIndex, and the dragged child is recorded there.
        occupiedPosition = desIndex;
        if (oID != -1) {
            positionOrder.set(oID, occupiedPosition);
        }
        if (NoID == Integer.MIN_VALUE) {
            occupiedPosition = Integer.MIN_VALUE;
        }
    }

    /**
     * Wobbles between -1 and 1 degrees around the item's centre, 150 ms per swing, reversing and
     * repeating for Integer.MAX_VALUE cycles.
     */
    private Animation createSpinAnimation() {
        RotateAnimation animation = new RotateAnimation(
                -1.0F, 1.0F,
                FrequentVisitItem.centerX, FrequentVisitItem.centerY);
        animation.setDuration(animationDuration - 150);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(false);
        return animation;
    }

    /**
     * The view is already laid out at endPosition, so the translation starts at the old-minus-new
     * offset and ends at zero. Example: moving from (288, 504) to (24, 504) starts 264 px to the
     * right.
     */
    private Animation createMoveAnimation(int startPosition, int endPosition) {
        Point startPoint = getCellOrigin(startPosition);
        Point endPoint = getCellOrigin(endPosition);
        Point delta = new Point(startPoint.x - endPoint.x, startPoint.y - endPoint.y);
        Point zeroPoint = new Point(0, 0);

        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, delta.x,
                Animation.ABSOLUTE, zeroPoint.x, Animation.ABSOLUTE, delta.y,
                Animation.ABSOLUTE, zeroPoint.y);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        return animation;

    }

    /**
     * Scans only the first itemCount children, so the add cell and unused cells give -1.
     */
    public int indexOfView(View v) {
        for (int i = 0; i < itemCount; ++i) {
            View c = getChildAt(i);

            if (c.equals(v)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Uses the first exact title match: a title at index 3 sends navKeys[3] as the event value.
     * Unknown or empty names send nothing.
     */
    private void onItemNameClicked(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        CrashLogger.info(TAG, "on click " + name);
        int edidx = -1;
        int num = navTitles.length;
        for (int j = 0; j < num; j++) {
            if (name.equals(navTitles[j])) {
                edidx = j;
                break;
            }
        }
        if (edidx >= 0 && edidx < navKeys.length) {
            UmengEventManager.getInstance().onEvent(context, "HomePage_Nav_Grid_detail_First", navKeys[edidx]);
        }

    }

    public void initItemClickListener() {
        itemClickListener = new FrequentItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A badge tap is resolved to its parent cell and handled only in edit mode, for records
        // not flagged isFolderFlag. Folders ask for confirmation through a dialog; other items are
        // removed at once.
        if (v.getId() == R.id.frequent_item_edit_image) {
            FrequentVisitItem parent = (FrequentVisitItem) v.getParent();
            int index = indexOfView(parent);
            if (index != -1 && editMode) {

                UrlInfo info = (UrlInfo) parent.getTag();

                if (info == null || !info.isFolderFlag) {
                    if (info.isFolder()) {
                        confirmDelete(info, parent);
                    } else {
                        removeItem(info, parent);
                    }

                }
            }
            return;
        } else {
            // A folder cell goes to the navigation listener with its list-wide index even in edit
            // mode. Other cells are handled only outside edit mode: on the folder page the folder
            // listener is told first, then the shared item click listener runs.
            int index = indexOfView(v);
            if (index != -1) {
                FrequentVisitItem fvi = (FrequentVisitItem) v;
                UrlInfo info = (UrlInfo) fvi.getTag();
                if (info.isFolder() && navigationListener != null) {
                    navigationListener.onItemDrop(currentPage * MAX_CHILD_COUNT + indexOfView(v), (FrequentVisitItem) v, info);
                } else if (itemClickListener != null && !editMode) {
                    if (currentPage == 101) {
                        if (folderListener != null) {
                            folderListener.onItemRelease(fvi);
                        }
                    }
                    itemClickListener.onClick(v);
                }
            }
        }


    }

    /**
     * Maps a visual slot to a child during a drag: one more for a pending removal, one less past
     * the occupied slot, one more at or after the moving slot, then clamped to the child range.
     * Example: occupied and moving at 2, slot 4 becomes 3 and then 4 again.
     */
    public FrequentVisitItem getChildAtPosition(int Hori_i) {
        if (pendingRemoval) {
            Hori_i++;
        }
        if (Hori_i > occupiedPosition && occupiedPosition != Integer.MIN_VALUE) {
            Hori_i--;
        }
        if (Hori_i >= movingPosition && movingPosition != Integer.MIN_VALUE) {
            Hori_i++;
        }
        if (Hori_i >= getChildCount()) {
            Hori_i = getChildCount() - 1;
        }

        return (FrequentVisitItem) getChildAt(Hori_i >= 0 ? Hori_i : 0);
    }


    /**
     * Titles longer than 8 characters are cut to their first 8 plus "..."; the yes button hands
     * the record and cell to DeleteItemDialogListener, and the no button only dismisses.
     */
    private void confirmDelete(final UrlInfo info,
                               final FrequentVisitItem item) {
        if (items == null) {
            return;
        }
        BaseDialog dialog = new BaseDialog(getContext());
        dialog.setTitle(R.string.favorites_confirm_delete);
        String title = info.title;
        if (info.title.length() > 8) {
            title = info.title.substring(0, 8) + "...";
        }
        dialog.setMessage(getContext().getString(
                R.string.frequent_folder_delete, title));
        dialog.setPositiveButton(
                R.string.alert_dialog_yes,
                new DeleteItemDialogListener(this, info, item));

        dialog.setNegativeButtonDismiss(R.string.alert_dialog_no);
        dialog.show();

    }

    private void removeItem(UrlInfo info, FrequentVisitItem item) {
        // 移除
        if (items == null) {
            return;
        }
        // Removes the first record not flagged isFolderFlag whose url matches. fol is left as the
        // element where the iteration stopped.
        UrlInfo fol = null;
        Iterator<UrlInfo> it = items.iterator();
        while (it.hasNext()) {
            fol = it.next();
            if (!fol.isFolderFlag && fol.url.equals(info.url)) {
                it.remove();
                break;
            }
        }
        // If that record is a folder, its children flagged isFolderFlag are detached (parentId -1)
        // and appended to the stored list.
        if (fol != null && fol.isFolder()) {
            for (UrlInfo child : fol.children) {
                if (child.isFolderFlag) {
                    child.parentId = -1;
                    items.add(child);
                }
            }
        }
        // On the folder page, the folder listener handles the view. Otherwise the cell is
        // collapsed at its own id and a type 2 shift closes the gap, with GridAnimationListener
        // following the first slide.
        if (folderListener != null) {
            folderListener.onItemPress(item);
        } else if (navigationListener != null && item != null) {
            placeChildAt(item.getId());
            animateShift(item.getId(), item.getId(), 2, new GridAnimationListener(this));
        }
    }

    public int getPage() {
        return currentPage;
    }

    /**
     * Columns are updated here because page 101 changes the landscape column count; call this
     * before setItems so the slice uses the new page.
     */
    public void setPage(int index) {
        currentPage = index;
        updateColumns();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        final long drawingTime = getDrawingTime();

        // Draws the bound cells, plus the add cell when the page isn't full and edit mode is off.
        // Page 0 with no items draws nothing, not even the add cell.
        int childCount = itemCount < MAX_CHILD_COUNT && !editMode ? itemCount + 1
                : itemCount;
        if (itemCount != 0 || currentPage != 0) {

            for (int i = 0; i < childCount; ++i) {
                if (getChildAt(i) != null) {
                    drawChild(canvas, getChildAt(i), drawingTime);
                }
            }
        }
    }

    /**
     * Swaps the add cell's icon for the theme first, then restyles every child in the pool,
     * including unbound ones.
     */
    public void updateChildren(boolean darkTheme, int colorWT, String themeName) {
        if (currentPage != 101 && itemCount < MAX_CHILD_COUNT) {
            FrequentVisitItem item = (FrequentVisitItem) getChildAt(itemCount);
            int iconId = darkTheme ? R.drawable.favorite_item_addmore_selector_dark
                    : R.drawable.favorite_item_addmore_selector;
            item.setAddMoreIcon(iconId);

        }
        for (int i = 0; i < getChildCount(); ++i) {
            FrequentVisitItem vfi = (FrequentVisitItem) getChildAt(i);
            vfi.updateStyle(darkTheme, colorWT, themeName);
        }

    }

    /**
     * Reads the status bar dimension id through reflection on the platform's internal resources;
     * any exception is printed and the result stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Off the folder page, secondary-pointer down and up events are consumed here and never reach
     * the cells, so extra fingers can't start a second touch on another cell; the folder page
     * passes everything through.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        //非文件夹页拦截多指触控
        if (currentPage == 101) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                return true;

            default:
                return super.dispatchTouchEvent(ev);
        }
    }

}
