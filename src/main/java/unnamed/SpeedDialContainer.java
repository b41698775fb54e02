/*
 * Hosts a horizontal pager of shortcut pages, a row of page dots, and the top and bottom edit
 * buttons. The pager's first child is a navigation page, and grid pages built from urlInfos,
 * columnsPerPage entries each, are added after it. For that reason a grid page's index in
 * gridViews is always currentScreen - 1. A drag begins in onDragMoveAt, which attaches an enlarged
 * floating copy of the item to the parent ExpandableView. onTouchEvent then moves that copy, runs
 * edge-scroll timers and posts reorder or folder messages to handler, and on release either merges
 * into a folder or calls endDrag. A folder opened by onItemDrop is added to the same parent, and
 * isFolderMode is true while it stays attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.component.update.models.RecommendAdModel;
import com.qihoo.browser.frequent.FrequentVisitGridView;
import com.qihoo.browser.model.weather.WeatherBean;
import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.thirdparty.chinatelecom.ChinatelecomGridView;
import com.qihoo.browser.view.HorizontalScroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import com.qihoo.browser.R;

/**
 * The five interfaces tie this view to drag callbacks from the grid pages, theme and theme-mode
 * events, city changes and pager scroll notifications.
 */
public class SpeedDialContainer extends FrameLayout implements
        View.OnClickListener, FrequentDragCallback, ThemeModeListener, ThemeListener, CityChangeListener, OnScrollToScreenListener {

    HorizontalScroller screenScroller;
    private NavigationPageView navigationPage;

    private TextView slideTip;
    private FrameLayout.LayoutParams slideTipParams;

    private LinearLayout indicatorLayout;
    private Animation indicatorAnimation;
    private GestureDetector gestureDetector;

    /**
     * Static, so every instance shares it, and it is reloaded from BrowserConfig.primaryLimit on
     * init and on each refreshPages. It splits a flat urlInfos index into a page and a cell: with
     * 8 per page, index 19 is grid page 19/8 = 2, cell 19%8 = 3.
     */
    public static int columnsPerPage;

    /**
     * Pager screen index, not a grid index. It stays -1 until initPages selects the default
     * screen, so that first setCurrentScreen call always counts as a change.
     */
    private int currentScreen = -1;

    ActionListener actionListener;
    BrowserSettings mainController;
    private SharedPreferences prefs;

    // Drag and move Screen related
    int edgeWidth = 80;
    /**
     * At most one timer is pending at a time, and null means none. scrollPage and closeFolder only
     * drop the reference, while onTouchEvent cancels it when the drag point leaves the edge band
     * or reaches the top bar.
     */
    Timer edgeScrollTimer;
    int edgeScrollDelay = 300;
    /**
     * What codes the handler messages carry: UPDATE_SOURCE is sent while hovering on a cell to
     * prepare a folder, and UPDATE_TARGET to move the dragged item to a new position.
     */
    private final static int UPDATE_SOURCE = 0;
    private final static int UPDATE_TARGET = 1;
    /**
     * Cell for which an UPDATE_TARGET message was last scheduled, so repeated moves over the same
     * cell do not restart its delay. -1 means none.
     */
    private int lastTargetIndex = -1;
    /**
     * Flat urlInfos index of the cell the dragged item would be merged with. Any value above -1 at
     * ACTION_UP makes the drop create or fill a folder instead of ending the drag normally.
     */
    int dropTargetIndex = -1;
    /**
     * Flat index (page * columnsPerPage + cell) of the last UPDATE_SOURCE request. It keeps the
     * folder highlight from being requested again on every move over the same cell.
     */
    private int lastMoveIndex = -1;

    /**
     * Size of the picked-up item, taken from startDrag's second and third arguments. The drag
     * sizes below are these values times dragScale, rounded.
     */
    private int itemWidth;
    private int itemHeight;
    private int dragWidth;
    private int dragHeight;
    FrequentVisitItem dragView;
    private int touchDownX;
    private int touchDownY;
    /**
     * Enlargement of the floating copy. endDrag shrinks it back by 1/dragScale when animating it
     * home.
     */
    private float dragScale = 1.15f;
    /**
     * Y of the previous move. Top-bar feedback changes only when y crosses topBarHeight relative
     * to this value, and it is reset to topBarHeight, meaning "below the bar".
     */
    private int lastTouchY;
    private int topBarHeight;
    private int bottomBarHeight;
    /**
     * Flat urlInfos index of the item being dragged, and the index it is heading for. -1 when no
     * drag is active; endDrag resets both along with the saved pair.
     */
    int dragSourceIndex = -1;
    int dragTargetIndex = -1;
    int savedSourceIndex = -1;
    int savedTargetIndex = -1;
    boolean dragging;
    /**
     * Centre of the picked-up item in this view's coordinates when the drag started. Finger
     * movement is added to it to place the floating copy.
     */
    private Point dragOffset;
    private int animDuration = 200;
    /**
     * Non-null does not mean open: isFolderMode also requires the folder to have a parent.
     */
    FoldView folderView = null;
    private FrameLayout.LayoutParams doneButtonParams;
    private FrameLayout.LayoutParams bottomButtonParams;
    FrameLayout.LayoutParams dragLayoutParams;
    private View placeholderView = null;

    /**
     * Receives the UPDATE_SOURCE and UPDATE_TARGET messages posted during a drag. ACTION_UP,
     * ACTION_CANCEL and returning to the source cell remove any still pending.
     */
    private Handler handler = new FrequentGridDragHandler(this);
    boolean nightMode;
    /**
     * Static and shared by every instance. setEditMode notifies each entry whenever it repaints
     * for an edit-mode change.
     */
    private static ArrayList<BarAware> editListeners = new ArrayList<BarAware>();

    private ScreenMoveListener screenMoveListener = new SpeedDialScreenListener(this);
    private int scrollerBottomMargin;
    List<FrequentVisitGridView> gridViews;
    List<UrlInfo> urlInfos;

    /**
     * Edit flag for the grid pages only. While a folder is open, its own editing flag is used
     * instead, and setEditMode keeps this one false.
     */
    private boolean editMode;
    TextView doneButtonTop;
    private TextView bottomButton;

    /**
     * initState must come first, because initPages reads the bar heights, the indicator margin and
     * nightMode that it fills in.
     */
    public SpeedDialContainer(Context context, int defaultScreen) {
        super(context);
        initState(context);
        initPages(defaultScreen, 1);
        // Set again after initPages, because refreshPages may have moved currentScreen while pages
        // were created.
        currentScreen = defaultScreen;
        initGestures(context);
        EventCenter.getInstance().register(this);
    }

    private void initGestures(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeNavigationListener(this));
    }

    /**
     * Takes bar heights and page size from static configuration once, so later layout math assumes
     * they do not change while this view lives.
     */
    private void initState(Context context) {
        nightMode = ThemeManager.getInstance().isNightMode();
        mainController = AppGlobals.getSharedManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        columnsPerPage = BrowserConfig.primaryLimit;
        topBarHeight = ExpandableView.urlBarHeight;
        bottomBarHeight = ExpandableView.bottomBarHeight;
        // Starting at topBarHeight counts as "not over the top bar", so the first move above the
        // bar is treated as a crossing.
        lastTouchY = topBarHeight;
        scrollerBottomMargin =  (int) getResources().getDimension(R.dimen.frequent_grid_page_indicator_height);
        urlInfos = new ArrayList<UrlInfo>();
        ThemeManager.getInstance().addListener(this, false);
    }

    /**
     * Both buttons start hidden: the top one is GONE and the bottom one has height 0. setEditMode
     * shows them by changing visibility and height rather than adding or removing views.
     */
    private void addBottomButtons() {

        doneButtonTop = new TextView(getContext());
        doneButtonTop.setId(R.id.frequent_top);
        doneButtonTop.setText(getResources().getString(R.string.grid_done));
        doneButtonTop.setGravity(Gravity.CENTER);
        doneButtonTop.setTextSize(15);
        doneButtonTop.setTextColor(getResources().getColor(nightMode ? R.color.bottom_grey_pressed_night : R.color.bottom_grey_pressed));
        doneButtonTop.setBackgroundResource(nightMode ? R.drawable.frequent_done_selector_night : R.drawable.frequent_done_selector);
        doneButtonTop.setOnClickListener(null);

        // Sized to the URL bar height so it covers that bar exactly. onTouchEvent treats any y
        // below topBarHeight as a drop on this button.
        doneButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topBarHeight);
        doneButtonParams.gravity = Gravity.TOP;
        if (StatusBarUtil.isTranslucent((Activity) getContext()) && !BrowserSettings.getInstance().isFullScreen()) {
            doneButtonParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        }
        doneButtonTop.setVisibility(View.GONE);

        bottomButton = new TextView(getContext());
        bottomButton.setId(R.id.frequent_bottom);
        bottomButton.setText(getResources().getString(R.string.grid_edit));
        bottomButton.setGravity(Gravity.CENTER);
        // ColorStateList takes the first state set that matches. The empty array matches
        // everything, so it must stay last or the pressed colour would never show.
        int[][] states = new int[][] {
                new int[]{android.R.attr.state_pressed},
                new int[] {}
        };

        bottomButton.setTextColor(new ColorStateList(states, new int[] {
                getResources().getColor(R.color.bottom_black_pressed), getResources().getColor(R.color.bottom_black_normal)}));
        bottomButton.setTextSize(15);
        bottomButton.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.browser_class_button_night : R.drawable.browser_class_button_day);
        bottomButton.setOnClickListener(new CollapseClickListener(this));
        // Height 0 keeps the button laid out but invisible. setEditMode sets it to bottomBarHeight
        // while editing.
        bottomButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
        bottomButtonParams.gravity = Gravity.BOTTOM;

        addView(doneButtonTop, doneButtonParams);
        addView(bottomButton, bottomButtonParams);
    }

    @SuppressWarnings("deprecation")
    private void initPages(int defaultScreen, int paddingTop) {

        screenScroller = new HorizontalScroller(getContext(), null);
        screenScroller.setScreenMoveListener(screenMoveListener);
        FrameLayout.LayoutParams scrLayoutParams = new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        scrLayoutParams.gravity = Gravity.TOP;
        scrLayoutParams.bottomMargin = scrollerBottomMargin;
        addView(screenScroller, scrLayoutParams);

        if (SystemInfo.telecomBuild) {
            ChinaTelecomLoader.addGridToView(screenScroller, getContext());
        }

        navigationPage = (NavigationPageView) inflate(getContext(),
                R.layout.navigation_page, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The navigation page is the pager's first child here, which is why grid code throughout
        // subtracts one from currentScreen.
        screenScroller.addView(navigationPage, lp);

        // The tip is built here but not attached in this method. setCurrentScreen only records
        // SLIDE_TIP when the tip has a parent.
        slideTip = new TextView(getContext());
        slideTip.setText(getContext().getString(R.string.slide_tip));
        slideTip.setBackgroundResource(R.drawable.slide_tip_bg);
        int padding = (int) (10 * SystemInfo.density);
        slideTip.setPadding(padding, padding, padding, padding);
        slideTip.setTextColor(getContext().getResources().getColor(R.color.white));
        slideTipParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        slideTipParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        slideTipParams.bottomMargin = (int) (25 * SystemInfo.density);

        // Starts empty. Grid pages appear only when refreshPages runs after urlInfos are set.
        gridViews = new ArrayList<FrequentVisitGridView>();

        screenScroller.setOnScrollToScreenListener(this);
        screenScroller.setToScreen(defaultScreen);
        addBottomButtons();

        if (indicatorLayout == null) {
            indicatorLayout = new LinearLayout(getContext());
        }
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, scrollerBottomMargin);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorLayout, indicatorParams);
        // At this point there is one dot per existing pager child, typically only the navigation
        // page before any shortcuts arrive.
        rebuildIndicators();
        setCurrentScreen(defaultScreen, false);
        dragLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.leftMargin = 0;
        dragLayoutParams.topMargin = 0;

        // Applies the current theme to the buttons and backgrounds. gridViews is still empty here,
        // so no grid is updated.
        ThemeManager themeManager = ThemeManager.getInstance();
        onThemeModeChanged(themeManager.isNightMode(), themeManager.getPaletteIndex(), themeManager.getPaletteValue());

    }

    @SuppressWarnings("deprecation")
    private void rebuildIndicators() {
        int pages = screenScroller.getChildCount();
        int indicatorSize = (int) getContext().getResources().getDimension(R.dimen.frequent_grid_indicator_size);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.frequent_grid_indicator_padding);
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pages; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setImageResource(R.drawable.frequent_grid_indicator_normal);
            indicatorLayout.addView(icon, layoutParams);
            // In edit state the first page cannot be scrolled to (setDisableScrollLeftPage(1)), so
            // its dot is hidden to match.
            if (i == 0) {
                icon.setVisibility(isInEditState() ? View.GONE : View.VISIBLE);
            }
        }
    }

    public HorizontalScroller getHorizontalScroller() {
        return screenScroller;
    }

    /**
     * Reaches only the grid pages that exist now. Pages created later get the stored
     * actionListener in refreshPages.
     */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
        if (SystemInfo.telecomBuild) {
            ((ChinatelecomGridView) findViewById(R.id.china_telecom_grid)).setActionListener(listener);
        }
        // A telecom build also forwards the listener to the view with id china_telecom_grid, which
        // this cast requires to be a ChinatelecomGridView.
        for(FrequentVisitGridView grid : gridViews) {
            grid.setActionListener(listener);
        }
        navigationPage.setActionListener(listener);
    }

    /**
     * Keeps the caller's list rather than a copy, so removeHiddenItems and the drag and folder
     * edits below change that same list.
     */
    public void setUrlInfos(List<UrlInfo> urlInfos) {
        this.urlInfos = urlInfos;
        refreshPages();
    }

    @Deprecated
    public void setUrlInfo(List<UrlInfo> urlInfos) {
        this.urlInfos = urlInfos;
        refreshPages();
    }

    /**
     * Brings the grid pages in line with urlInfos: it reuses existing pages, appends missing ones,
     * removes surplus ones and rebuilds the dots. Does nothing while urlInfos is null.
     */
    final void refreshPages() {
        if (urlInfos != null) {
            removeHiddenItems();
            columnsPerPage = BrowserConfig.primaryLimit;
            int size = urlInfos.size();
            // Full pages, plus one for a partial page, and outside edit mode always one more for a
            // page with free space. With 8 per page: 16 items give 3 pages normally and 2 in edit
            // mode, while 17 give 3 either way. With 0 items in edit mode the count is 0, but page
            // 0 is kept below.
            int pages = (size/ columnsPerPage);
            if ((size % columnsPerPage > 0) || !editMode) {
                pages ++;
            }

            for (int i = 0; i < pages; i++) {
                // Every page receives the whole list together with its page number, so the slice
                // shown depends on the page number set at creation.
                if (i < gridViews.size()) {
                    gridViews.get(i).setItems(urlInfos);
                } else {
                    FrequentVisitGridView gridView = new FrequentVisitGridView(getContext(), null);
                    gridView.setPage(i);
                    gridView.setActionListener(actionListener);
                    gridView.setNavigationActionListener(this);
                    gridViews.add(gridView);
                    android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    screenScroller.addView(gridView, lp);
                    gridView.setItems(urlInfos);
                }
            }

            // remove the pages that are no longer needed
            Iterator<FrequentVisitGridView> iterator = gridViews.iterator();
            // Each remaining page is looked up by indexOf. After a removal the next page moves
            // down into the freed position, which is still at least pages, so all surplus pages
            // go.
            FrequentVisitGridView temp;
            while (iterator.hasNext()) {
                temp = iterator.next();
                int position = gridViews.indexOf(temp);
                // Grid page 0 is never removed, so at least one grid page survives even when the
                // count is 0.
                if(position >= pages && position != 0) {
                    // If the user is on the page being removed, the pager steps back one screen.
                    // For example, on screen 3 (grid 2) with the count dropping to 2, it moves to
                    // screen 2.
                    if(currentScreen - 1 == position) {
                        currentScreen--;
                        screenScroller.setToScreen(currentScreen);
                    }
                    screenScroller.removeView(temp);
                    iterator.remove();
                }
            }
            // Redraws the dots after pages change and marks currentScreen, without animation.
            rebuildIndicators();
            selectIndicator(currentScreen, false);
        }
    }

    /**
     * Strips entries titled with the bd_realtime_cloud_browser string while BrowserPluginManager
     * reports no support. It edits the shared list in place, so the caller's list loses them too.
     */
    private void removeHiddenItems() {
        if (urlInfos != null) {
            Iterator<UrlInfo> iterator = urlInfos.iterator();
            UrlInfo temp;
            while(iterator.hasNext()) {
                temp = iterator.next();
                if (!TextUtils.isEmpty(temp.title) && temp.title.equals(getContext().getString(R.string.bd_realtime_cloud_browser)) && !BrowserPluginManager.isSupported()) {
                    iterator.remove();
                }
            }
        }
    }

    public void setPreloadPageInfo(ConfigSnapshot preLoadPageModel) {
        navigationPage.setPreLoadData(preLoadPageModel);
    }

    public void setNavigationPageInfo(ConfigSnapshot navigationPageModel) {
        navigationPage.setNavigationCard(navigationPageModel);
        // The deferred tasks run after the card is set, so they see the new navigation data.
        navigationPage.runDeferredTasks();
    }


    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            v.getId();
            actionListener.onAction(65667076, "http://www.portal.example");
        }
    }

    @Override
    public void onScrollToScreen(int screen, boolean total) {
        ItemPopupWindow.dismissFor(getContext());
        if(actionListener != null) {
            postDelayed(new CurrentScreenRunnable(this), screen);
        }
    }

    public void setCurrentPage(int index) {
        setCurrentScreen(index, true);
    }

    /**
     * Does nothing if page is already current. Otherwise it stores the page, marks its dot and
     * refreshes the theme icon in the address bar, which requires the context to be a
     * BrowserActivity.
     */
    public void setCurrentScreen(int page, boolean animate) {
        if (currentScreen != page) {
            // A page change made while the slide tip is attached records SLIDE_TIP as false in
            // preferences.
            if (slideTip != null && slideTip.getParent() != null) {
                CustomPrefs.commit(prefs.edit().putBoolean("SLIDE_TIP", false));
            }
            currentScreen = page;
            selectIndicator(page, animate);
            UrlBarView urlBarView = ((BrowserActivity)getContext()).getAddressBar();
            if (urlBarView != null) {
                urlBarView.refreshThemeIcon();
            }
        }
    }

    /**
     * Called during a drag when the drag point stays in an edge band. It moves exactly one screen.
     */
    final void scrollPage(boolean isLeft) {
        if (isLeft) {
            // Left scrolling stops at screen 1, so a drag never carries the item onto the
            // navigation page at screen 0.
            if(currentScreen > 1) {
                screenScroller.snapToScreen(currentScreen - 1, true);
                // Only the reference is dropped, without a cancel. The next move that is still
                // inside the band therefore schedules another scroll, so holding at the edge keeps
                // paging.
                edgeScrollTimer = null;
            }
        } else {
            if(currentScreen < screenScroller.getChildCount() - 1) {
                screenScroller.snapToScreen(currentScreen + 1, true);
                edgeScrollTimer = null;
            }
        }
    }

    /**
     * Ignores a page that has no dot. A negative page passes the size check but matches no dot, so
     * all dots end up unselected.
     */
    private void selectIndicator(int page, boolean animate) {
        int size = indicatorLayout.getChildCount();
        if (size >= page + 1) {
            ImageView indicator;
            for (int i = 0; i < size; i++) {
                indicator = (ImageView) indicatorLayout.getChildAt(i);
                final boolean selected = i == page;
                indicator.setSelected(selected);
                if (selected && animate) {
                    // The animation is loaded once and reused for every later selection.
                    if (indicatorAnimation == null) {
                        indicatorAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.frequent_grid_indicator_anim);
                    }
                    indicator.startAnimation(indicatorAnimation);
                }
            }
        }
    }

    /**
     * Wraps from the last pager child back to screen 0.
     */
    public void nextPage() {
        int nextScreen = screenScroller.getCurScreen() + 1;
        if (nextScreen >= screenScroller.getChildCount()) {
            nextScreen = 0;
        }
        screenScroller.snapToScreen(nextScreen, true);
        setCurrentPage(nextScreen);
    }

    /**
     * Pages beyond the last child, and the page already shown, are ignored.
     */
    public void goToPage(int page) {
        if (page < screenScroller.getChildCount() && screenScroller.getCurScreen() != page) {
            screenScroller.setToScreen(page);
            setCurrentPage(page);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // Extra fingers going down or up are ignored, so they cannot end or restart an active
        // drag.
        if(action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        if(dragging) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
            }
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // Releasing over the top bar saves the dragged entry through mergeIntoFolder.
                    // A folder cannot be saved and only shows a toast. Either way the code then
                    // falls through to the normal drag cleanup.
                    if(y < topBarHeight) {
                        UrlInfo temp;
                        // Inside a folder the entry is the dragged child of the folder's parent
                        // entry. Otherwise it is the top-level entry at dragSourceIndex.
                        if(isFolderMode()) {
                            temp = urlInfos.get(folderView.getParentIndex()).children.get(folderView.getDragedIndex());
                        } else {
                            temp = urlInfos.get(dragSourceIndex);
                        }
                        if (temp.isFolder()) {
                            ToastManager.getInstance().show(getContext(), R.string.mrd_invalid_all);
                        } else {
                            mergeIntoFolder(temp);
                        }
                    }
                    // falls through to finish the drag
                case MotionEvent.ACTION_CANCEL:
                    // Cleanup order matters: the timer and pending messages go first, so no scroll
                    // or reorder can run after the finger lifts, and only then is the item dropped
                    // or returned.
                    if (edgeScrollTimer != null) {
                        edgeScrollTimer.cancel();
                        edgeScrollTimer = null;
                    }
                    handler.removeMessages(UPDATE_TARGET);
                    handler.removeMessages(UPDATE_SOURCE);
                    clearFoldHighlight();
                    lastTouchY = topBarHeight;
                    lastTargetIndex = -1;
                    if(!isFolderMode()) {
                        ExpandableView expandableView = getBrowserView();
                        if(expandableView != null) {
                            expandableView.setFoldDraged(false);
                        }
                    }
                    // A pending folder target turns the drop into a merge. Otherwise
                    // endDrag(false) commits whatever order the grid already has.
                    if (dropTargetIndex > -1) {
                        dropDraggedItem();
                    } else {
                        endDrag(false);
                    }
                    dropTargetIndex = -1;
                    lastMoveIndex = -1;
                    return true;
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = y;
                    touchDownX = x;
                    touchDownY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The finger's movement since touch-down is added to the item's starting
                    // centre. Example: start centre (200,300), down at (210,310), now at (260,330)
                    // gives (250,320). A 115 px wide copy then gets leftMargin 250 - 57 = 193.
                    int dragPointX = x - touchDownX + dragOffset.x;
                    int dragPointY = y - touchDownY + dragOffset.y;
                    if (dragView.getParent() != null) {
                        // set the position of the dragging view.
                        dragLayoutParams.leftMargin = dragPointX - dragWidth / 2;
                        // Vertical clamp: the copy may rise 20 dp above the top (-40 px at density
                        // 2), and may go no lower than where its bottom meets the bottom bar.
                        int minY = (int)(-20 * SystemInfo.density);
                        int maxY = getMeasuredHeight() - bottomBarHeight - dragHeight;
                        int newTopMargin = dragPointY - dragHeight / 2;
                        if(newTopMargin < minY) {
                            dragLayoutParams.topMargin = minY;
                        } else if(newTopMargin > maxY){
                            dragLayoutParams.topMargin = maxY;
                        } else {
                            dragLayoutParams.topMargin = newTopMargin;
                        }
                        dragView.setLayoutParams(dragLayoutParams);
                        if(!isFolderMode()) {
                            // Near the left or right edge (edgeWidth px) one timer at a time
                            // schedules a page scroll after edgeScrollDelay ms. It is cancelled
                            // only when the drag point leaves both edge bands.
                            if (dragPointX < edgeWidth && edgeScrollTimer == null) {
                                edgeScrollTimer = new Timer();
                                edgeScrollTimer.schedule(new EdgeScrollTimerTask(this, true), edgeScrollDelay);
                            } else if(dragPointX > getMeasuredWidth() - edgeWidth && edgeScrollTimer == null) {
                                edgeScrollTimer = new Timer();
                                edgeScrollTimer.schedule(new EdgeScrollTimerTask(this, false), edgeScrollDelay);
                            }
                            if(dragPointX < edgeWidth || dragPointX > getMeasuredWidth() - edgeWidth) {
                            } else if(edgeScrollTimer != null) {
                                edgeScrollTimer.cancel();
                                edgeScrollTimer = null;
                            }
                        } else {
                            // Inside a folder, leaving the folder's bounds starts a single 500 ms
                            // PeriodicRefreshTask in place of page scrolling, and drops any
                            // reorder still pending inside the folder.
                            boolean isOut = folderView.isOutOfBounds(dragPointY, dragHeight, dragPointX, dragWidth);
                            if(isOut && edgeScrollTimer == null) {
                                edgeScrollTimer = new Timer();
                                edgeScrollTimer.schedule(new PeriodicRefreshTask(this), 500);
                                handler.removeMessages(UPDATE_TARGET);
                            }
                            if(!isOut && edgeScrollTimer != null) {
                                edgeScrollTimer.cancel();
                                edgeScrollTimer = null;
                            }
                        }
                    }
                    // change the display of the top bar buttons if necessary.
                    boolean overTopbar = false;
                    // Styling changes only when y crosses topBarHeight. overTopbar is true only on
                    // the move that enters the bar, and dragView's pressed state records that the
                    // finger is still above it.
                    if(y < topBarHeight && lastTouchY >= topBarHeight) {
                        doneButtonTop.setTextColor(getResources().getColor(nightMode ? R.color.bottom_grey_normal_night : R.color.bottom_grey_normal));
                        doneButtonTop.setBackgroundResource(nightMode ? R.drawable.frequent_done_selector_night_clk : R.drawable.frequent_done_selector_clk);
                        dragView.setPressed(true);
                        overTopbar = true;
                    } else if(y >= topBarHeight && lastTouchY < topBarHeight) {
                        doneButtonTop.setTextColor(getResources().getColor(nightMode ? R.color.bottom_grey_pressed_night : R.color.bottom_grey_pressed));
                        doneButtonTop.setBackgroundResource(nightMode ? R.drawable.frequent_done_selector_night : R.drawable.frequent_done_selector);
                        dragView.setPressed(false);
                    }
                    lastTouchY = y;
                    // if over top bar, no need to scroll the page after a delay
                    if(dragView.isPressed() && edgeScrollTimer != null) {
                        // While the finger is over the top bar no page or folder timer may fire,
                        // so any pending one is cancelled.
                        edgeScrollTimer.cancel();
                        edgeScrollTimer = null;
                    }
                    if(isFolderMode()) {
                        FrequentVisitGridView gridView = folderView.getGridView();
                        int target;
                        // Entering the top bar sends the item back to its original slot in the
                        // folder, immediately rather than after a delay.
                        if(overTopbar) {
                            target = folderView.getOriginalIndex();
                        } else {
                            target = folderView.getItemIndexAt(dragPointX, dragPointY);
                        }

                        // On a page that is not full, a position past the end snaps to the last
                        // item: with 5 items and 8 columns, target 7 becomes 4.
                        int totalCount = gridView.getTotalCount();
                        if(totalCount < columnsPerPage && target >= totalCount) {
                            target = totalCount - 1;
                        }
                        int source = folderView.getDragedIndex();
                        // Integer.MIN_VALUE marks "no cell under the point". A new request is
                        // posted only when the target differs from both the source and the last
                        // scheduled target.
                        if(source != target && target != Integer.MIN_VALUE && lastTargetIndex != target) {
                            // schedule moving the dragged item to the target position.
                            handler.removeMessages(UPDATE_TARGET);
                            FrequentVisitHolder holder = new FrequentVisitHolder(this);
                            holder.gridView = gridView;
                            holder.rowIndex = source;
                            holder.columnIndex = target;
                            holder.dirty = overTopbar;
                            Message msg = handler.obtainMessage(UPDATE_TARGET, holder);
                            if(overTopbar) {
                                handler.sendMessage(msg);
                            } else {
                                handler.sendMessageDelayed(msg, 300);
                            }
                            lastTargetIndex = target;
                        }
                    } else {
                        // get target page index
                        int target;
                        // Over the top bar the page comes from dragTargetIndex, where the item
                        // currently sits. Otherwise it is the grid page being shown.
                        if(overTopbar) {
                            target = dragTargetIndex/ columnsPerPage;
                        } else {
                            target = currentScreen - 1;
                        }
                        // Stops on the navigation page (target -1), on a missing page, or when no
                        // drag source is recorded.
                        if(target < 0 || target >= gridViews.size() || dragSourceIndex == -1) {
                            return true;
                        }
                        FrequentVisitGridView gridView = gridViews.get(target);
                        int index;
                        if(overTopbar) {
                            index = dragTargetIndex % columnsPerPage;
                        } else {
                            index = gridView.getPositionAt(dragPointX, dragPointY);
                        }
                        int totalCount = gridView.getTotalCount();
                        if(totalCount < columnsPerPage && index >= totalCount) {
                            index = totalCount - 1;
                        }
                        // Source relative to the target page. It can fall outside
                        // 0..columnsPerPage-1 when the item came from another page: source 3 shown
                        // on grid page 1 with 8 columns gives -5, which matches no cell.
                        int source = dragSourceIndex - target * columnsPerPage;
                        // dont update and remove all pending updates and messages
                        if (source == index || index == Integer.MIN_VALUE) {
                            // Back on its own cell, or over no cell: every pending move and folder
                            // highlight is dropped and the drag state is reset.
                            handler.removeMessages(UPDATE_SOURCE);
                            handler.removeMessages(UPDATE_TARGET);
                            lastTargetIndex = -1;
                            clearFoldHighlight();
                            dropTargetIndex = -1;
                            lastMoveIndex = -1;
                            return true;
                        }
                        // Hovering close to a cell with a non-folder item prepares a folder rather
                        // than a reorder. The UPDATE_SOURCE message goes out 10 ms later, and only
                        // once for each distinct flat cell.
                        if(!((UrlInfo) dragView.getTag()).isFolder() && gridView.isNearCell(dragPointX, dragPointY, index)) {
                            // hovering over a cell: prepare a folder
                            handler.removeMessages(UPDATE_TARGET);
                            lastTargetIndex = -1;
                            if(lastMoveIndex != target * columnsPerPage + index) {
                                handler.removeMessages(UPDATE_SOURCE);
                                clearFoldHighlight();
                                FrequentVisitHolder holder = new FrequentVisitHolder(this);
                                holder.gridView = gridView;
                                holder.itemCount = target;
                                holder.rowIndex = source;
                                holder.columnIndex = index;
                                holder.dirty = overTopbar;
                                Message msg = handler.obtainMessage(UPDATE_SOURCE, holder);
                                handler.sendMessageDelayed(msg, 10);
                                lastMoveIndex = target * columnsPerPage + index;
                            }
                            return true;
                        } else {
                            clearFoldHighlight();
                            dropTargetIndex = -1;
                            lastMoveIndex = -1;
                            handler.removeMessages(UPDATE_SOURCE);
                            // Reorder delays: immediate over the top bar, 50 ms when moving onto a
                            // page after the source's page, and 500 ms otherwise, so a brief pass
                            // over a cell does not shuffle the grid.
                            if(lastTargetIndex != index) {
                                // schedule moving the dragged item to the target position.
                                handler.removeMessages(UPDATE_TARGET);
                                lastTargetIndex = -1;
                                FrequentVisitHolder holder = new FrequentVisitHolder(this);
                                holder.gridView = gridView;
                                holder.itemCount = target;
                                holder.rowIndex = source;
                                holder.columnIndex = index;
                                holder.dirty = overTopbar;
                                Message msg = handler.obtainMessage(UPDATE_TARGET, holder);
                                if(overTopbar) {
                                    handler.sendMessage(msg);
                                } else if(target > dragSourceIndex/ columnsPerPage){
                                    handler.sendMessageDelayed(msg, 50);
                                } else {
                                    handler.sendMessageDelayed(msg, 500);
                                }
                                lastTargetIndex = index;
                            }
                        }
                    }
                    return true;
                default:
                    break;
            }
            // Only ACTION_DOWN and unlisted actions reach the default handling.
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Assumes the highlighted cell is on the grid page now shown and finds it by dropTargetIndex %
     * columnsPerPage. Callers reset dropTargetIndex themselves.
     */
    private void clearFoldHighlight(){
        if(dropTargetIndex > -1) {
            FrequentVisitGridView gridView = gridViews.get(currentScreen - 1);
            FrequentVisitItem cell = gridView.getChildAtPosition(dropTargetIndex % columnsPerPage);
            cell.setCreateFoldBg(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The touch-down point is recorded here as well, because a drag can start after this view
        // has already seen the down event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
        }
        // Outside edit state the swipe detector decides whether to take the gesture. During an
        // edit-mode drag every event is taken, so moves arrive in onTouchEvent.
        if (gestureDetector != null && !isInEditState()) {
            return gestureDetector.onTouchEvent(event);
        } else if (isInEditState() && dragging) {
            // A release seen during interception ends the drag at once, without the return
            // animation.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                endDrag(false);
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        // A configuration change rebuilds the pages through onDragStart, which only calls
        // refreshPages.
        super.onConfigurationChanged(configuration);
        // rebuild the pages for the new configuration
        onDragStart();
    }

    // whether is in edit state
    private boolean isInEditState() {
        // Edit state covers both the grid pages' flag and an attached folder that is in its own
        // edit mode.
        return editMode || (folderView != null && folderView.getParent() != null
                && folderView.editing);
    }

    @Override
    public void destroy() {
        ThemeManager.getInstance().removeListener(this);
        EventCenter.getInstance().unregister(this);
        if (isFolderMode()) {
            //if folderview exists, remove it
            ((ViewGroup)folderView.getParent()).removeView(folderView);
        } else {
            // After this, the pager, navigation page, lists and gesture detector are null. Methods
            // that guard against a null navigationPage or screenScroller return early, while those
            // that do not guard require a live instance.
            removeAllViews();
            actionListener = null;
            screenScroller = null;
            navigationPage.removeAllViews();
            navigationPage = null;
            gestureDetector = null;
            if (gridViews != null) {
                gridViews.clear();
                gridViews = null;
            }
            if (urlInfos != null) {
                urlInfos.clear();
                urlInfos = null;
            }
        }
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int palleteIdx, String palleteValue) {
        // The stored flag decides colours picked later during drags and when a drag ends.
        nightMode = isNightMode;
        if(doneButtonTop != null) {
            doneButtonTop.setTextColor(getResources().getColor(isNightMode ? R.color.bottom_grey_pressed_night : R.color.bottom_grey_pressed));
            doneButtonTop.setBackgroundResource(isNightMode ? R.drawable.frequent_done_selector_night : R.drawable.frequent_done_selector);
        }
        // The pager and indicator row use the plain page background of the mode.
        // setNavigationLayoutBg requires screenScroller to still exist.
        if(isNightMode) {
            setNavigationLayoutBg(R.color.page_bg_night);
            if(bottomButton != null) {
                bottomButton.setBackgroundResource(R.drawable.browser_class_button_night);
            }
        } else {
            setNavigationLayoutBg(R.color.page_bg);
            if(bottomButton != null) {
                bottomButton.setBackgroundResource(R.drawable.browser_class_button_day);
            }
        }
        if(navigationPage != null) {
            navigationPage.applyThemeMode(isNightMode, palleteIdx, palleteValue);
        }
        for(FrequentVisitGridView grid : gridViews) {
            grid.updateChildren(isNightMode, palleteIdx, palleteValue);
        }
    }

    @Override
    public void onThemeChanged(int themeResId, boolean isNightTheme) {
        onThemeModeChanged(isNightTheme, themeResId, ThemeManager.getInstance().getPaletteValue());
    }

    /** Whether an open folder is still animating open or closed. */
    public boolean isAnimating() {
        return folderView != null && folderView.runningAnimator != null && folderView.runningAnimator.isRunning();
    }

    /** Lays the pages out again for the new orientation, also while the pager is detached. */
    public void onOrientationChanged() {
        refreshPages();
    }

    /**
     * Both views get the same background, so the dot row blends with the page above it.
     */
    private void setNavigationLayoutBg(int id) {
        screenScroller.setBackgroundResource(id);
        indicatorLayout.setBackgroundResource(id);
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setCardList(ArrayList<VisitItem> list) {
        if(navigationPage != null) {
            navigationPage.setFrequentVisits(list);
        }
    }

    public void setModelData(BaseModel baseModel, String token) {
        if(navigationPage != null) {
            navigationPage.setCardModel(baseModel, token);
        }
    }

    public void setSkinModel(ActivitySkinModel model) {
        if (navigationPage != null) {
            navigationPage.applySkin(model);
        }
    }

    /**
     * Same call as loadNavigationData: both reload the card from AppConfigState.primaryModel.
     */
    public void reloadNavigation() {
        if (navigationPage != null) {
            navigationPage.setNavigationCard(AppConfigState.primaryModel);
        }
    }

    public void setHotWords(HotwordModel model) {
        navigationPage.setHotWords(model);
    }

    @Override
    public synchronized boolean onDragEnd(boolean enableEditMode) {
        return setEditMode(enableEditMode, true);
    }

    /**
     * 设置页面所处的编辑模式， 页面实时性的操作也放在这里
     * @param enableEditMode 编辑模式
     * @param paintUI 绘制指示器、按钮背景等UI
     * @return 是否切换了状态
     */
    public synchronized boolean setEditMode(boolean enableEditMode, final boolean paintUI) {
        // The call counts as a change only if the requested state differs from the current one.
        // That is the folder's editing flag while a folder is attached, and editMode otherwise.
        final boolean success;
        if (isFolderMode()) {
            success = (folderView.editing && !enableEditMode) || (!folderView.editing && enableEditMode);
        } else {
            success = (editMode && !enableEditMode) || (!editMode && enableEditMode);
        }
        // Runs even when nothing changes, so the screen orientation is locked or restored on every
        // call.
        applyOrientation(enableEditMode);

        // Everything below runs only on a real change. Flags are stored first, because
        // setGridViewEdit can call setUrlInfos, and its page count depends on editMode.
        if (success) {
            if (isFolderMode()) {
                folderView.editing = enableEditMode;
            } else {
                editMode = enableEditMode;
            }

            //cancel dragging
            if(!enableEditMode && dragging) {
                endDrag(false);
            }

            if(isFolderMode()) {
                if(enableEditMode) {
                    folderView.getGridView().enterEditMode();
                    screenScroller.setDisableScrollLeftPage(1);
                } else {
                    folderView.getGridView().exitEditMode();
                    folderView.setTopVisiable(true);
                    screenScroller.setDisableScrollLeftPage(0);
                }
                // While a folder owns edit mode, the page-level flag stays off.
                editMode = false;
            } else {
                setGridViewEdit(enableEditMode);
            }

            //update indicators
            if (paintUI) {
                // Dots are rebuilt so the navigation page's dot follows the new edit state. The
                // activity is told about the new mode as well.
                rebuildIndicators();
                selectIndicator(currentScreen, false);
                AppGlobals.currentActivity.setGridEditMode(enableEditMode);
            }
            // The folder is brought to the front, then the floating copy, so the copy stays above
            // the open folder.
            if (paintUI) {
                if (isFolderMode()) {
                    if (folderView != null) {
                        folderView.bringToFront();
                    }
                    if (dragView != null) {
                        dragView.bringToFront();
                    }
                }
            }
            if (paintUI) {
                // Shows the top Done bar and gives the bottom button its height only while
                // editing.
                doneButtonTop.setVisibility(enableEditMode ? View.VISIBLE : View.GONE);
                bottomButtonParams.height = enableEditMode ? bottomBarHeight : 0;
                bottomButton.setLayoutParams(bottomButtonParams);

                //navigation indicator pos
                FrameLayout.LayoutParams layout = (android.widget.FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
                // The dot row and the pager both move up by bottomBarHeight while editing.
                // Example: with scrollerBottomMargin 30 and bottomBarHeight 96, the pager's bottom
                // margin is 126 in edit mode and 30 otherwise.
                layout.bottomMargin = enableEditMode ? bottomBarHeight : 0;
                indicatorLayout.setLayoutParams(layout);

                FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) screenScroller.getLayoutParams();
                int baseMargin = scrollerBottomMargin;
                params.bottomMargin = (enableEditMode ? bottomBarHeight : 0) + baseMargin;
                screenScroller.setLayoutParams(params);

                // Leaving edit mode passes the edited list to the listener once, so the new order
                // can be stored.
                if (!enableEditMode && urlInfos != null && actionListener != null) {
                    actionListener.onAction(65667091, urlInfos);
                }
                for(BarAware p : editListeners) {
                    p.onEditModeChanged(enableEditMode);
                }

                // The top margin is recomputed on each change, because the translucent-status-bar
                // and full-screen settings can change between edits.
                if (StatusBarUtil.isTranslucent((Activity) getContext()) && !BrowserSettings.getInstance().isFullScreen()) {
                    doneButtonParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
                } else {
                    doneButtonParams.topMargin = 0;
                }
            }
        }
        return success;
    }

    /**
     * Switches every grid page, then adjusts the page count when the list fills its pages exactly.
     * In that case refreshPages differs by the trailing empty page. With 0 items nothing is
     * adjusted.
     */
    private void setGridViewEdit(boolean enableEditMode) {
        for(FrequentVisitGridView grid : gridViews) {
            if (enableEditMode) {
                grid.enterEditMode();
            } else {
                grid.exitEditMode();
            }
        }
        int size = urlInfos.size();
        if(enableEditMode) {
            screenScroller.setDisableScrollLeftPage(1);
            if(size > 0 && size % columnsPerPage == 0) {
                // full pages only: rebuild so the trailing empty page matches the edit state
                if(size/ columnsPerPage == screenScroller.getChildCount() - 2) {
                    // Entering edit with 16 items and 8 per page: the pager holds the navigation
                    // page plus 3 grids (4 children), and 16/8 = 2 = 4 - 2, so the rebuild drops
                    // the empty third grid.
                    setUrlInfos(urlInfos);
                }
            }
        } else {
            screenScroller.setDisableScrollLeftPage(0);
            // Leaving edit with 16 items: the pager holds 1 + 2 = 3 children, and 2 = 3 - 1, so
            // the rebuild adds the empty grid back.
            if(size > 0 && size % columnsPerPage == 0) {
                if(size/columnsPerPage == screenScroller.getChildCount() - 1) {
                    setUrlInfos(urlInfos);
                }
            }
        }
    }

    /**
     * While editing, the activity is locked to the orientation it is in now, so rotation cannot
     * rebuild pages during a drag. Leaving edit mode restores the orientation from settings.
     */
    private void applyOrientation(boolean editState) {
        if(editState) {
            Configuration configuration = getResources().getConfiguration();
            switch (configuration.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    // The reverse orientation constants exist only from API level 9, so older
                    // devices lock to the plain orientation.
                    if(Build.VERSION.SDK_INT < 9) {
                        AppGlobals.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        int rotation = AppGlobals.currentActivity.getWindowManager().getDefaultDisplay().getRotation();
                        // In landscape, rotations of 180 and 270 map to reverse landscape. In
                        // portrait, 90 and 180 map to reverse portrait.
                        if( rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
                            AppGlobals.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        } else {
                            AppGlobals.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    if(Build.VERSION.SDK_INT < 9) {
                        AppGlobals.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        int rotation = AppGlobals.currentActivity.getWindowManager().getDefaultDisplay().getRotation();
                        if( rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
                            AppGlobals.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        } else {
                            AppGlobals.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            AppGlobals.currentActivity.setRequestedOrientation(AppGlobals.getSharedManager().getScreenOrientation());
        }
    }

    @Override
    public void onDragMoveAt(int itemIndex,int width, int height, Point location) {
        // Source and target both start at the picked item's flat index, so the first move compares
        // against the item's own cell.
        dragSourceIndex = itemIndex;
        dragTargetIndex = dragSourceIndex;
        startDrag(urlInfos.get(itemIndex), width, height,
                location);
    }


    /**
     * The second and third arguments are used as the item's width and height. The last argument is
     * the item's top-left corner in this view.
     */
    public void startDrag(UrlInfo urlInfo, int originalTouchX,
                          int originalTouchY, Point dragOffset) {
        itemWidth = originalTouchX;
        itemHeight = originalTouchY;
        // Rounded enlargement: a 100 x 120 item drags as 115 x 138.
        dragWidth = (int) (dragScale * itemWidth + 0.5f);
        dragHeight = (int) (dragScale * itemHeight + 0.5f);
        // The floating view is created once and reused by later drags. Its size is written into
        // dragLayoutParams only at that first creation.
        if (dragView == null) {
            dragView = new FrequentVisitItem(getContext(), dragWidth, dragHeight, true);
            dragLayoutParams.width = dragWidth;
            dragLayoutParams.height = dragHeight;
        }
        dragging = true;
        // Item centre = corner plus half the size. An item at (40,200) of 100 x 120 gives
        // (90,260), and the 115 x 138 copy is then placed at margins (33,191).
        this.dragOffset = new Point();
        this.dragOffset.x = dragOffset.x + itemWidth / 2;
        this.dragOffset.y = dragOffset.y + itemHeight / 2;
        dragLayoutParams.leftMargin = this.dragOffset.x - dragWidth / 2;
        dragLayoutParams.topMargin = this.dragOffset.y -  dragHeight / 2;
        // The edit badge is hidden on the copy, which shows only the title and content.
        dragView.setEditImageVisiable(View.GONE);
        dragView.bindTitle(urlInfo);
        dragView.bindContent(urlInfo);
        // The copy is added to the parent ExpandableView, not to this view, so it can float over
        // the pages and an open folder.
        attachDragView();
    }

    /**
     * index is a flat urlInfos index, but the cell is taken from the grid page shown now.
     */
    public void updateGridItem(int index, UrlInfo urlInfo) {

        int position = currentScreen - 1;
        FrequentVisitGridView gridView = gridViews.get(position);
        FrequentVisitItem visitItem = gridView.getChildAtPosition(index%columnsPerPage);
        // With no entry given, the current one at index is read again, and a folder left with 0 or
        // 1 children is collapsed before binding.
        if (urlInfo == null) {
            urlInfo = urlInfos.get(index);
            removeEmptyFolder(urlInfo);
        }
        visitItem.bind(urlInfo, gridView);

        Logger.d("FrequentGrid", "FCV->" + visitItem.getId() + "  currentView->" + position);

    }

    /**
     * Valid only on a grid page: on screen 0 the index is -1.
     */
    public FrequentVisitGridView getCurrentGridView() {
        int position = currentScreen - 1;
        return gridViews.get(position);
    }

    public List<FrequentVisitGridView> getGridViewList() {
        return gridViews;
    }

    private void dropDraggedItem() {
        // Runs only during a drag whose source page exists and with a merge target set.
        if (dragging && dragSourceIndex >= 0 && dragSourceIndex / columnsPerPage < gridViews.size() && dropTargetIndex > -1) {
            UrlInfo targetItem = urlInfos.get(dropTargetIndex);
            // A plain target is replaced by a new folder at the same index, holding the target as
            // its first child. The dragged item is then taken out of the list and added to that
            // folder.
            if (!targetItem.isFolder()) {
                UrlInfo folder = UrlInfo.createFolder();
                targetItem = urlInfos.remove(dropTargetIndex);
                urlInfos.add(dropTargetIndex, folder);
                folder.addChild(targetItem);
                targetItem = folder;
            }
            UrlInfo dragItem = urlInfos.remove(dragSourceIndex);
            targetItem.addChild(dragItem);
            updateGridItem(dropTargetIndex, targetItem);
            detachDragView();
            FrequentVisitGridView gridView = getCurrentGridView();
            // The grid animation is posted, so it runs after the floating copy has been removed
            // and the cell rebound.
            post(new GridAnimationRunnable(this, gridView));

            //clear to default status.
            dragView.setPressed(false);
            doneButtonTop.setTextColor(getResources().getColor(nightMode ? R.color.bottom_grey_pressed_night : R.color.bottom_grey_pressed));
            doneButtonTop.setBackgroundResource(nightMode ? R.drawable.frequent_done_selector_night : R.drawable.frequent_done_selector);
        }
    }

    /**
     * cancled animates the copy back to its cell, and a listener finishes the reset. Otherwise the
     * grid is rebound from the data and the drag state is cleared at once.
     */
    public void endDrag(boolean cancled) {
        if (isFolderMode()) {
            if (dragging) {
                dragView.clearAnimation();

                if (cancled) {
                    // if cancled, animate the item back to its cell
                    Point location = folderView.getItemLocation(folderView.getDragedIndex());
                    // Position of the enlarged copy centred on the cell: for a cell at x 40 with
                    // 115 vs 100 px, 40 - 7 = 33.
                    int targetX = location.x - (dragWidth - itemWidth)/2;
                    int targetY = location.y - (dragHeight - itemHeight)/2;
                    // The layout is moved to the target first, and the translation runs from the
                    // old offset to 0. The copy therefore appears to slide from where the finger
                    // left it.
                    int xOffset = dragLayoutParams.leftMargin - targetX;
                    int yOffset = dragLayoutParams.topMargin - targetY;
                    AnimationSet as = new AnimationSet(true);
                    TranslateAnimation ta = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE, xOffset,
                            TranslateAnimation.ABSOLUTE, 0,
                            TranslateAnimation.ABSOLUTE, yOffset,
                            TranslateAnimation.ABSOLUTE, 0);
                    ta.setDuration(animDuration);
                    // Shrinks about the copy's centre from drag size back to item size.
                    // setFillAfter holds the end frame until the listener resets the view.
                    ScaleAnimation sa=new ScaleAnimation(1f, 1f/dragScale, 1f, 1f/dragScale, dragWidth/2, dragHeight/2);
                    sa.setDuration(animDuration);
                    as.addAnimation(ta);
                    as.addAnimation(sa);
                    as.setFillAfter(true);
                    as.setAnimationListener(new ResetAfterMoveListener(this));
                    dragLayoutParams.leftMargin = targetX;
                    dragLayoutParams.topMargin = targetY;
                    dragView.setLayoutParams(dragLayoutParams);
                    dragView.startAnimation(as);
                } else {
                    // Commits the folder grid from the folder entry's children, whose order the
                    // handler has already changed.
                    UrlInfo urlInfo = urlInfos.get(folderView.getParentIndex());
                    folderView.getGridView().setItems(urlInfo.children );
                    dragging = false;
                    dragSourceIndex = -1;
                    dragTargetIndex = -1;
                    savedSourceIndex = -1;
                    savedTargetIndex = -1;
                    doneButtonTop.setTextColor(getResources().getColor(nightMode ? R.color.bottom_grey_pressed_night : R.color.bottom_grey_pressed));
                    doneButtonTop.setBackgroundResource(nightMode ? R.drawable.frequent_done_selector_night : R.drawable.frequent_done_selector);
                    dragView.setPressed(false);
                    detachDragView();
                }
            }
        } else {
            // Same guard as dropDraggedItem: a drag must be active and its source page must exist.
            if(dragging && dragSourceIndex >= 0 && dragSourceIndex / columnsPerPage < gridViews.size()) {
                dragView.clearAnimation();
                if(cancled) {
                    // if cancled, animate the item back to its cell
                    AnimationSet as = new AnimationSet(true);
                    // Page that owns the source, compared with the grid page shown now.
                    int index = dragSourceIndex / columnsPerPage;
                    int currentScreen = this.currentScreen - 1;
                    FrequentVisitGridView gridView = gridViews.get(dragSourceIndex/ columnsPerPage);
                    Point location = gridView.getCellOrigin(dragSourceIndex % columnsPerPage);
                    int targetX = location.x - (dragWidth - itemWidth)/2;
                    int targetY = location.y - (dragHeight - itemHeight)/2;
                    // If the source page is not on screen, the target moves by one container width
                    // toward it, so the copy slides off that side.
                    if(index > currentScreen) {
                        targetX += getMeasuredWidth();
                    } else if(index < currentScreen){
                        targetX -= getMeasuredWidth();
                    }
                    int xOffset = dragLayoutParams.leftMargin - targetX;
                    int yOffset = dragLayoutParams.topMargin - targetY;
                    TranslateAnimation ta = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE, xOffset,
                            TranslateAnimation.ABSOLUTE, 0,
                            TranslateAnimation.ABSOLUTE, yOffset,
                            TranslateAnimation.ABSOLUTE, 0);
                    ta.setDuration(animDuration);
                    ScaleAnimation sa=new ScaleAnimation(1f, 1f/dragScale, 1f, 1f/dragScale, dragWidth/2, dragHeight/2);
                    sa.setDuration(animDuration);
                    as.addAnimation(ta);
                    as.addAnimation(sa);
                    as.setFillAfter(true);
                    as.setAnimationListener(new ResetAfterRemoveListener(this));
                    dragView.clearAnimation();
                    dragLayoutParams.leftMargin = targetX;
                    dragLayoutParams.topMargin = targetY;
                    dragView.setLayoutParams(dragLayoutParams);
                    dragView.startAnimation(as);
                } else {
                    // not cancled
                    gridViews.get(dragSourceIndex / columnsPerPage).setItems(urlInfos);
                    // Non-cancelled end: the source page is rebound from urlInfos and every drag
                    // index returns to -1.
                    dragging = false;
                    dragSourceIndex = -1;
                    dragTargetIndex = -1;
                    savedSourceIndex = -1;
                    savedTargetIndex = -1;
                    doneButtonTop.setTextColor(getResources().getColor(nightMode ? R.color.bottom_grey_pressed_night : R.color.bottom_grey_pressed));
                    doneButtonTop.setBackgroundResource(nightMode ? R.drawable.frequent_done_selector_night : R.drawable.frequent_done_selector);
                    dragView.setPressed(false);
                    detachDragView();
                }

            }
        }
    }

    /**
     * The folder counts as open only while attached to a parent.
     */
    public boolean isFolderMode() {
        return folderView != null && folderView.getParent() != null;
    }

    /**
     * Requires the parent to be an ExpandableView or absent. Drag copies and folders are added
     * there.
     */
    public ExpandableView getBrowserView() {
        return (ExpandableView) this.getParent();
    }

    @Override
    public void onItemDrop(int parentIndex, final FrequentVisitItem item, UrlInfo urlInfo) {
        if(isFolderMode()) {
            ((ViewGroup)folderView.getParent()).removeView(folderView);
        }
        ExpandableView view = getBrowserView();
        // This reduces to: a parent exists and its URL bar mode is not 1.
        if(view != null && (view == null || view.getUrlBarMode() != 1)) {
            view.setmIsGridViewFolderEditMode(true);
            folderView = new FoldView(this, getContext());
            folderView.setPage(101);
            folderView.setUrlInfo(urlInfo);
            folderView.setParentIndex(parentIndex);
            // The folder's top area covers the URL bar, plus the status bar when that bar is
            // translucent and not full-screen.
            int topOffset = topBarHeight;
            if (StatusBarUtil.isTranslucent((Activity) getContext()) && !BrowserSettings.getInstance().isFullScreen()) {
                topOffset += StatusBarUtil.getStatusBarHeight(getContext());
            }
            folderView.setTopViewHeight(topOffset);
            folderView.setTopVisiable(!editMode);
            folderView.setActionListener(actionListener);
            folderView.setStartAnimChild(item.getImageLayout());
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            view.addView(folderView, layoutParams);
            view.setFoldDraged(true);
            // When the pages are in edit mode, the folder records that it must restore it, page
            // editing is switched off, and RefreshCallback is attached for the folder's open
            // event.
            if(editMode) {
                folderView.restoreEditMode = true;
                setGridViewEdit(false);
                folderView.setFoldOpenListener(new RefreshCallback(this));
            }
        }
    }

    /**
     * Returns true whenever a folder was attached. It closes at once when needFolder is set and
     * the folder allows it, and otherwise leaves its edit mode and animates closed.
     */
    public boolean closeFolder(boolean cancled, boolean needFolder) {
        boolean removed = false;
        // With no folder there is nothing to close, and only the timer reference is dropped.
        if(!isFolderMode()) {
            edgeScrollTimer = null;
        } else {
            // reset the folder edit flag of the parent view
            if (getBrowserView() != null) {
                getBrowserView().setmIsGridViewFolderEditMode(false);
            }
            if (needFolder && folderView.canCloseDirectly()) {
                folderView.closeDirectly();
                edgeScrollTimer = null;
                removed = true;
            } else {
                if (folderView.editing) {
                    folderView.getGridView().exitEditMode();
                }
                folderView.animateClose(new DragRemoveListener(this, cancled));
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Keeps folders meaningful after an item is taken out: an empty folder is removed, and a
     * single-entry folder is replaced by its entry at the same index.
     */
    public void removeEmptyFolder(UrlInfo urlInfo) {
        if (urlInfo.isFolder()) {
            if (urlInfo.children.size() == 0) {
                urlInfos.remove(urlInfo);
            } else if (urlInfo.children.size() == 1) {
                // a folder with a single entry is replaced by that entry
                int folderIndex = urlInfos.indexOf(urlInfo);
                urlInfos.remove(urlInfo);
                UrlInfo singleUrlInfo = urlInfo.children.get(0);
                // The lone entry is marked with parentId -1. Example: a folder at index 4 with one
                // child leaves that child at index 4.
                singleUrlInfo.parentId = -1;
                urlInfos.add(folderIndex, singleUrlInfo);
            }
        }
    }

    public void setRecommendAd(RecommendAdModel ad) {
        if (navigationPage != null) {
            navigationPage.addRecommendAd(ad);
        }
    }

    @Override
    public void onDragStart() {
        refreshPages();
    }

    /**
     * Adds the copy only if it has no parent, so repeated calls do nothing, and only when the
     * parent ExpandableView exists.
     */
    private void attachDragView() {
        if (dragView.getParent() == null) {
            ExpandableView parent = getBrowserView();
            if (parent != null) {
                parent.addView(dragView, dragLayoutParams);
            }
        }
    }

    /**
     * After removal the source grid, or the folder grid, is laid out again so its cells take their
     * final positions.
     */
    final void detachDragView() {
        if (dragView.getParent() != null) {
            ((ViewGroup) dragView.getParent()).removeView(dragView);
            if(!isFolderMode()) {
                gridViews.get(dragSourceIndex/ columnsPerPage).requestLayout();
            } else {
                folderView.getGridView().requestLayout();
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored, and the shared list is recreated if it was ever
     * null.
     */
    public static void addEditListener(BarAware listener) {
        if (listener != null) {
            if (editListeners == null) {
                editListeners = new ArrayList<>();
            }
            if (!editListeners.contains(listener)) {
                editListeners.add(listener);
            }
        }
    }

    public static void clearEditListeners() {
        if (editListeners != null) {
            editListeners.clear();
        }
    }

    /**
     * dragSourceIndex is copied before the task starts, because the cleanup that follows ACTION_UP
     * resets it to -1.
     */
    private final void mergeIntoFolder(UrlInfo information) {
        int sourceIndex = dragSourceIndex;
        ShortcutSaveTask shortcutSaveTask = new ShortcutSaveTask(this, information, sourceIndex);
        shortcutSaveTask.execute(new Void[0]);
    }

    /**
     * Empty text schedules nothing.
     */
    private void loadUrlDelayed(String url, long delay) {
        if (!TextUtils.isEmpty(url)) {
            postDelayed(new SetTitleRunnable(this, url), delay);
        }
    }

    /** ShortcutSaveTask's status line: shows text on the top bar after delay ms. */
    static void postStatusText(SpeedDialContainer owner, String text, long delay) {
        owner.loadUrlDelayed(text, delay);
    }

    public NavigationPageView getNavigationPageView() {
        return navigationPage;
    }

    public void resetNavigationPage() {
        if (navigationPage != null) {
            navigationPage.releaseResources();
        }
    }

    public void setWeatherInfo(WeatherBean weatherBean, int type, boolean needAnim) {
        if(navigationPage != null){
            navigationPage.setWeather(weatherBean,type,needAnim);
        }
    }

    /**
     * Returns -1 when there is no navigation page, for example after destroy.
     */
    public int getWeatherHeaderBottom(){
        if(navigationPage != null){
            return navigationPage.getWeatherBottom();
        }
        return -1;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void loadNavigationData() {
        if (navigationPage != null) {
            navigationPage.setNavigationCard(AppConfigState.primaryModel);
        }
    }

    /**
     * Does nothing after destroy, when the pager is null.
     */
    public void setToScreen(int screen) {
        if (screenScroller != null) {
            screenScroller.setToScreen(screen);
        }
    }

}
