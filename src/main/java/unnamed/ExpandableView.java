/*
 * Stacks a browser screen inside one FrameLayout: a top address-bar header, the page content, a
 * bottom footer with a shadow strip, optional search, tab switcher, page switcher and overlay
 * views, and a status-bar placeholder that the overridden bringChildToFront lifts above any child
 * it raises. Layout params are built once in initLayoutParams and shared, and setTopY pushes the
 * status-bar offset into the header, search and content margins. Bottom panels open in a
 * PopupWindow, and dispatchTouchEvent hit-tests cached screen rects of header, footer and anchor
 * to pass a touch on, dismiss the panel or collapse the footer. hideFooter and showFooter switch
 * full-screen state, and release() drops the layout listener, the pending hide task and child
 * references.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.qihoo.browser.frequent.FrequentVisitGridView;
import com.qihoo.browser.view.TabStrip;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

/**
 * The constructor registers each instance with LifecycleManager. release() is the Releasable hook
 * that removes the global layout listener, cancels the delayed hide task, dismisses any popup and
 * clears the view references this class holds.
 */
public class ExpandableView extends FrameLayout implements Releasable {

    /**
     * Static, so it is shared by every instance and the most recently constructed one sets it: 300
     * ms when DeviceUtils reports animation support, otherwise 0.
     */
    public static int animationDuration = 0; // 动画时间
    /**
     * Set in initLayoutParams to 48 dp in pixels, for example 144 px at density 3.0. It is used
     * for content top margins, popup offsets and the popup heights of the bottom panels.
     */
    public static int urlBarHeight = 0;
    /**
     * Copy of urlBarHeight taken at init. minOffset is a tenth of it by integer division, so 144
     * px gives 14 px.
     */
    public static int defaultUrlBarHeight = 0;
    /**
     * Nine pixels plus the intrinsic height of the history container background drawable. It
     * serves as the footer height, the content bottom margin and the shadow's bottom margin, so
     * all three line up.
     */
    public static int bottomBarHeight = 0;
    /**
     * Written in onSizeChanged as SystemInfo.screenHeight minus this view's new height. For
     * example, a screen height of 1920 and a view height of 1776 give 144.
     */
    public static int windowHeightDiff = 0; // 窗口高度变化

    /**
     * Added by setOverlayView. hideFooter makes it VISIBLE if it was INVISIBLE, and showFooter(…,
     * true) makes it INVISIBLE.
     */
    private View overlayView; // 遮罩视图

    /**
     * Taken from the panel content (popup_close_01) each time a bottom panel opens. The
     * non-animated path of hideBottomSlider makes it INVISIBLE.
     */
    View sliderCloseButton; // 底部板块关闭按钮
    protected View statusBarView;  // 顶部状态栏 背景绘制使用而已
    /**
     * Vertical offset reserved for the status-bar placeholder: its height when the placeholder is
     * present, otherwise 0. It is changed only through setTopY so that the dependent margins stay
     * in step.
     */
    protected int topY; // 顶部Y坐标

    /**
     * The popup that currently shows a bottom panel. It is replaced on every show call and set to
     * null by a non-animated hide or by release().
     */
    PopupWindow popupWindow; // 底部活动面板所用的popwindow

    View contentView; // 当前页面的内容视图
    ImageView footerShadowView; // 底部阴影ImageView
    ImageView downloadButton; // 下载按钮
    View footerView; // 底部栏面板
    private View animateHeaderView; // 动态切换地址栏视图
    /**
     * The view that gets the enter and exit slide animations. It is the inner slider_img or
     * slider_grid child when the panel has one, otherwise the whole panel.
     */
    View sliderView; // 底部活动面板中做动画的View
    View fullScreenExitButtonView; // 全屏退出 按钮
    View headerView; // 顶部URLBar地址栏视图

    /**
     * Captured from the header before a bottom panel is shown. hideBottomSlider only checks it for
     * GONE, and in that case hides the header again and switches the content to full-screen
     * params.
     */
    private int savedHeaderVisibility; // 保存顶部栏的可见性

    private View pageSwitcherView; // 页面切换栏view

    private View bottomSliderContent; // 底部活动面板, 在弹出活动面板的时候被赋值，传进来的 content

    /**
     * Its on-screen rect is re-read into anchorRect on every DOWN or MOVE while a panel shows, so
     * touches on the anchor reach the normal dispatch.
     */
    private View anchorView; // 底部活动面板的锚点视图

    /**
     * A bottom of -1 marks this rect as stale. updateVisibleRect refills it only in that state,
     * and resetRects returns all three rects to it.
     */
    private final Rect footerRect = new Rect(); // 底部栏的可见区域
    private final Rect headerRect = new Rect(); // 地址栏header的可见区域
    private final Rect anchorRect = new Rect(); // 锚点视图的可见区域

    /**
     * These param objects are shared, so a change to, for example, contentLayoutParams.topMargin
     * affects every child already laid out with them once it requests layout.
     */
    private FrameLayout.LayoutParams headerLayoutParams; // 地址栏的参数
    private FrameLayout.LayoutParams searchLayoutParams; // 搜索面板的参数
    private FrameLayout.LayoutParams contentLayoutParams; // 内容面板的参数
    private FrameLayout.LayoutParams contentFullLayoutParams; // 全屏内容面板的参数
    private FrameLayout.LayoutParams animateHeaderLayoutParams; // 动画头的参数
    private FrameLayout.LayoutParams footerLayoutParams; // 底部栏的参数
    private FrameLayout.LayoutParams footerShadowLayoutParams; // 底部阴影参数
    /**
     * Used only by setRelativeParams(false). It has no top margin and a bottom margin of
     * bottomBarHeight, so the content starts at the very top but stays clear of the footer.
     */
    private FrameLayout.LayoutParams hiddenContentLayoutParams = null; // 地址栏隐藏时内容面板的参数
    private FrameLayout.LayoutParams downloadButtonLayoutParams; // 下载按钮的参数


    /**
     * Kept so that cancelHeaderAnimation can stop a slide-up that is still running and put
     * translationY back to 0.
     */
    private ObjectAnimator headerAnimator; // 地址栏上拉动画

    /**
     * Starts from the full-screen setting on KitKat and later. hideFooter sets it to true and
     * showFooter sets it to false. While it is true, dispatchTouchEvent skips all custom handling.
     */
    private boolean fullScreen = false; // 目前全屏状态
    /**
     * Set by showFooter to its expandFooter argument and cleared by hideFooter. While it is true,
     * a touch outside the header and footer collapses the footer.
     */
    private boolean footerExpanded = false; // 底部栏展开状态
    /**
     * While true and the content is a SpeedDialContainer, onInterceptTouchEvent and onTouchEvent
     * are forwarded straight to the content.
     */
    private boolean foldDragged; // 内容片段拖动
    /** 底部活动面板是否在显示 */
    boolean bottomSliderShowing = false;

    /**
     * Set when a gesture starts while isBusy() is true, or when a touch lands outside an open
     * panel. Every later event is swallowed until an ACTION_UP clears it.
     */
    private boolean touchBlocked = false; // 触摸阻断
    private boolean gridFolderEditMode = false; // 编辑模式中

    /**
     * Raised by the footer slide animations in hideFooter and showFooter. It is part of isBusy(),
     * so new gestures are blocked while it is set.
     */
    public boolean footerAnimating = false; // 页面底部栏是否在动画中
    public boolean contentAnimating = false; // 内容面板是否在动画中
    /** 底部活动面板是否处于显示状态, 主要应用于 isBusy 判断*/
    public boolean bottomSliderShown = false;

    /**
     * Part of isBusy(). slideHeaderUp also refuses to run while it is true.
     */
    public boolean pageTransitioning = false; // 页面过渡中
    boolean specialSite; // 特殊站点
    boolean urlBarVisible = true; // url栏是否可见

    private final static boolean DEF_URL_BAR_TIP_VISIBLE = false; // 底部提示是否显示
    private final static boolean DEF_SLIDE_ANIMATION_ENABLED = true; // 地址栏上下滚动动画
    /**
     * Static and shared by all instances. While it is true, slideHeaderUp does nothing.
     * resetUrlBarState clears it.
     */
    private static boolean urlBarTipVisible = DEF_URL_BAR_TIP_VISIBLE;  // 地址栏提示是否显示, 显示时阻止地址栏上滑
    /**
     * Static switch checked by slideHeaderUp. Nothing shown here changes it from its default of
     * true.
     */
    static boolean slideAnimationEnabled = DEF_SLIDE_ANIMATION_ENABLED; // 地址栏上下滚动动画

    /**
     * While true, refreshLayoutListener leaves the global layout listener as it is.
     */
    boolean layoutListenerPaused = false; // 布局变化监听是否暂停
    public boolean pendingRefresh = true;
    boolean transitionPending = false;
    /**
     * Static height of the header that is currently out of view. setUrlbarUnvisibelHeight writes
     * it, and resetUrlBarState and a non-animated showHeader reset it to 0.
     */
    static float unvisibleUrlBarHeight = 0.0F;  // 不可见的Urlbar高度  滑动等操作中有用到

    /**
     * 0 is the default mode. Any other value makes setFooterPadding pad the header instead of the
     * content, and makes dispatchTouchEvent skip the header, footer and panel logic.
     * setStatusBarMode only reacts to 0 and 1.
     */
    private int urlBarMode = 0;
    final Rect scratchRect = new Rect();

    // 全局布局变化监听
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
            = new LayoutChangeListener(this);

    /**
     * Field initialisers such as the listeners and handlers run after super(context) but before
     * this body. initLayoutParams then builds every params object before anything else in the
     * class reads them. The listener is added only to a live ViewTreeObserver, and any exception
     * while adding it is printed rather than thrown.
     */
    public ExpandableView(final Context context) {
        super(context);
        initLayoutParams(context); //该方法主要初始化控件的组件大小相关参数
        LifecycleManager.getInstance().register(this);

        animationDuration = DeviceUtils.isAnimationSupported() ? 300 : 0;

        ViewTreeObserver obs = getViewTreeObserver();
        if (obs != null && obs.isAlive()) {
            try {
                obs.addOnGlobalLayoutListener(globalLayoutListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In the default mode the content gets the bottom padding, reduced by the footer height when
     * padding outside full screen. For example, emptyHeight 300 and bottomBarHeight 60 give 240.
     * In other modes the header gets the full emptyHeight. needPad false always resets the bottom
     * padding to 0.
     */
    void setFooterPadding(boolean needPad , int emptyHeight) {
        View targetView = null;
        if (getUrlBarMode() != 0) { // 非默认模式 地址栏作为pad目标
            targetView = headerView;
        } else {
            targetView = contentView; // 默认的话 内容面板作为目标
            if (needPad && !fullScreen) {
                emptyHeight -= bottomBarHeight;
            }
        }

        if (targetView != null) {
            targetView.setPadding(0, 0, 0, needPad ? emptyHeight : 0);
        }
    }

    /**
     * Builds every shared params object, then sets up the status-bar placeholder. On KitKat and
     * later outside full screen the placeholder is added first. The following setStatusBarShown
     * call then finds it already present and sets topY to the same height, which does not count as
     * a change. In full screen, setStatusBarShown(true) leaves topY at 0.
     */
    private void initLayoutParams(final Context context) {
        final Resources resources = getResources(); // 获取资源

        urlBarHeight = (int) (48.0F * SystemInfo.density);
        defaultUrlBarHeight = urlBarHeight;
        // Integer division of the default URL-bar height. It is the floor that
        // setRelativeParams(false) restores currentOffset to.
        minOffset = defaultUrlBarHeight / 10;
        bottomBarHeight = (9 + resources.getDrawable(R.drawable.history_content_container_bg).getIntrinsicHeight());
        headerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.gravity = Gravity.TOP;
        searchLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchLayoutParams.gravity = Gravity.TOP;
        animateHeaderLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animateHeaderLayoutParams.gravity = Gravity.TOP;
        contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayoutParams.gravity = Gravity.TOP;
        contentLayoutParams.topMargin = 0;
        contentLayoutParams.bottomMargin = bottomBarHeight; // 与底部有一定距离

        contentFullLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentFullLayoutParams.gravity = Gravity.TOP;
        hiddenContentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hiddenContentLayoutParams.topMargin = 0;
        hiddenContentLayoutParams.bottomMargin = bottomBarHeight; // 与底部有一定距离
        // The footer is exactly bottomBarHeight tall at the bottom, matching the bottom margin
        // given to content and shadow.
        footerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight);
        footerLayoutParams.gravity = Gravity.BOTTOM;
        footerShadowView = new ImageView(context); // 底部阴影view
        footerShadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        footerShadowView.setImageResource(R.drawable.expandable_footer_shadow_view_icon);
        // The shadow is a fixed 8 px strip. Its bottomMargin of bottomBarHeight sits it directly
        // on top of the footer.
        footerShadowLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8);
        footerShadowLayoutParams.gravity = Gravity.BOTTOM;
        footerShadowLayoutParams.bottomMargin = bottomBarHeight;

        downloadButtonLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadButtonLayoutParams.gravity = Gravity.CENTER;

        if (StatusBarUtil.isKitKatOrLater()) {
            fullScreen = BrowserSettings.getInstance().isFullScreen();
            if (!fullScreen) { // 如果不是全屏的话,需要针对状态栏绘制背景和UrlBar的位置平移占位
                addStatusBarPlaceholder(); // 添加顶部放置的状态栏，占位视图
            }
        }
        // The flag passed means the system status bar stays visible, so true removes the
        // placeholder and false reserves space for it.
        setStatusBarShown(BrowserSettings.getInstance().isFullScreen());
        if (StatusBarUtil.isKitKatOrLater()) {
            setFitsSystemWindows(false);
        }
        // Marks all cached hit-test rects as stale so that the first touch reads real screen
        // positions.
        resetRects(); // 清空所有的Rect为无效区域
    }

    public int getTopY() {
        return topY;
    }
    /** 添加顶部放置的状态栏 主要绘制背景 并且占位整个上部 */
    protected void addStatusBarPlaceholder() {
        // Casts the context to Activity, so this view must be created with an Activity context or
        // the cast throws. The placeholder is a plain view of status-bar height at the top.
        // setTopY then pushes the header, search and content down by that height.
        Activity activity = (Activity) getContext();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity); // 状态栏的高度
        statusBarView = new View(activity);
        FrameLayout.LayoutParams statusBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarLayoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(statusBarLayoutParams); // 设置参数
        addView(statusBarView, statusBarLayoutParams); // 添加view
        setTopY(statusBarHeight); // 设置顶部Y坐标

    }
    /** 设置顶部Y坐标，有变化时更新布局参数 */
    protected final void setTopY(int topY) {
        // Dependent margins are updated only on a real change. For example, going from 0 to 72
        // runs updateTopMargin(0, 72), and setting 72 again does nothing.
        int old = this.topY; // 保存老的值
        this.topY = topY; // 新的值
        if (old != this.topY) { // 如果有变化的需要更新布局参数
            updateTopMargin(old, this.topY);
        }
    }
    /** 更新顶部跟随top变化的内容函数 参考 setTopY */
    protected void updateTopMargin(int oldTopY, int newTopY) {
        // Header and search always follow the new offset. The content follows only when it is a
        // TouchInterceptFlipper outside full screen, because other content keeps its own top
        // margin. The header container height is then recomputed.
        headerLayoutParams.topMargin = newTopY;
        searchLayoutParams.topMargin = newTopY;
        if (headerView != null) { // 地址栏的headview
            headerView.setLayoutParams(headerLayoutParams);
        }
        if (searchView != null) { // 搜索view
            searchView.setLayoutParams(searchLayoutParams);
        }

        if (!fullScreen && contentView != null && contentView instanceof TouchInterceptFlipper) { // 内容界面的顶部距离
            contentLayoutParams.topMargin = newTopY;
            contentView.setLayoutParams(contentLayoutParams);
        }
        updateHeaderHeight(); // 更新地址栏高度
    }
    /** 更新地址栏的高度 */
    protected void updateHeaderHeight() {
        // Grows the URL-bar container so that its background also fills the area behind the status
        // bar. For example, a dimen of 144 and topY 72 give 216 px. In full screen the height is
        // left as it is.
        if (!fullScreen) { // 非全屏时地址栏高度需要包括状态栏占位
            View urlBarContainer = findViewById(R.id.layout_urlbar_container); // 地址栏
            if (urlBarContainer != null) { // 地址栏高度包括顶部距离
                urlBarContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.expandable_height) + topY;
                urlBarContainer.requestLayout();
            }
        }
    }
    /** 监听地址栏背景的变化 */
    protected void listenHeaderBackground(View view) {
        // Only a UrlBarView header reports background changes. Other header types are not listened
        // to.
        if (view instanceof UrlBarView) {
            ((UrlBarView) view).setOnBackgroundChangedListener(new BackgroundChangedListener(this));
        }
    }

    /** 兼容性具体设置view背景*/
    protected void setBackgroundCompat(View view, Drawable background) {
        // A null view is ignored. setBackground needs Jelly Bean or later, so older releases use
        // the deprecated setter.
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(background);
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(background);
            }
        }
    }

    /** 内容面板设置后的处理， 子类可以重载 */
    protected void onContentAttached(View contentView) {
        // A speed-dial content re-syncs the header height. Every attach then copies the header's
        // background onto the status-bar placeholder.
        if (contentView instanceof SpeedDialContainer) {
            updateHeaderHeight(); // 更新地址栏高度
        }
        setStatusBarBackground(true); // 设置状态栏背景
    }

    /** 更新状态栏的背景 */
    protected void setStatusBarBackground(boolean inContent) {
        // inContent copies the UrlBarView header's background through its constant state, which
        // gives the placeholder its own Drawable instance instead of sharing the header's. A
        // non-UrlBarView header, or one without a background, clears it. Otherwise a night or day
        // resource is used.
        if (inContent) {
            setBackgroundCompat(statusBarView,
                    (headerView instanceof UrlBarView && headerView.getBackground() != null) ?
                            headerView.getBackground().getConstantState().newDrawable() :
                            null);
        } else {
            final int bg = AppGlobals.getSharedManager().isNightMode() ?
                    R.color.safe_protect_scan_top_bar_bg_color_on :
                    R.drawable.browser_bg; // 状态栏替换 白天黑夜模式
            if (statusBarView != null) {
                statusBarView.setBackgroundResource(bg);
            }
        }

    }

    public void setStatusBarShown(boolean show) {
        // show true removes the placeholder and makes topY 0. show false on KitKat and later makes
        // the status bar translucent and adds the placeholder once if it is missing, which also
        // sets topY to the status-bar height.
        if (show) {
            if (statusBarView != null && statusBarView.getParent() instanceof ViewGroup) {
                ((ViewGroup) statusBarView.getParent()).removeView(statusBarView);
                statusBarView = null;
            }
        } else {
            if (StatusBarUtil.isKitKatOrLater()) {
                StatusBarUtil.setStatusBarTranslucent((Activity) getContext(), true);
                if (statusBarView == null) {
                    addStatusBarPlaceholder();
                    setFitsSystemWindows(false);
                    setStatusBarBackground(true);
                }
            }
        }

        // For example, with a 72 px status bar this is 72 when the bar is hidden on KitKat or
        // later, and 0 in every other case.
        final int newMargin = !show && StatusBarUtil.isKitKatOrLater() ?
                StatusBarUtil.getStatusBarHeight(getContext()) : 0; // 顶部距离与状态栏是否显示有关

        setTopY(newMargin); // 调用Y的变化接口

        // Speed-dial grids re-measure because the space left for them changed with topY.
        if (contentView instanceof SpeedDialContainer) {
            final List<FrequentVisitGridView> grids = ((SpeedDialContainer) contentView).getGridViewList();
            if (grids != null) {
                for (final FrequentVisitGridView grid : grids) {
                    if (grid != null) {
                        grid.updateMetrics();
                        grid.requestLayout();
                    }
                }
            }
        }
    }
    /** 设置urlBar是否可见，可见时内容面板下移*/
    public void setUrlBarVisible(boolean visible) {
        // Only the visible case changes layout. Hiding just records the flag.
        urlBarVisible = visible;
        if (urlBarVisible && contentView instanceof TouchInterceptFlipper) { // 显示urlbar
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            // The top margin becomes header height plus topY minus 2 dp. For example, 144 + 72 − 6
            // = 210 at density 3. The flipper's first child is scrolled by the same amount unless
            // DeviceUtils reports content scrolling as locked.
            params.topMargin = (int) (headerView.getHeight() + topY - SystemInfo.density * 2.0F);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            if (contentView instanceof TouchInterceptFlipper && ((TouchInterceptFlipper) contentView).getChildAt(0) != null && !DeviceUtils.isContentScrollLocked()) {
                ((TouchInterceptFlipper) contentView).getChildAt(0).scrollBy(0, (int) (headerView.getHeight() + topY - SystemInfo.density * 2.0F));
            }

            contentView.requestLayout();
        }
    }

    public void setStatusBarMode(int mode) {
        // 1 gives the placeholder the themed day or night background, 0 copies the header
        // background, and any other value leaves it unchanged.
        if (mode == 1) {
            setStatusBarBackground(false);
        } else if (mode == 0) {
            setStatusBarBackground(true);
        }
    }

    public void setStatusBarHidden(boolean hide) {
        // The placeholder is shown again only when the Activity is translucent and the view is not
        // in full screen. Hiding is unconditional.
        if (statusBarView != null) {
            if (hide) {
                statusBarView.setVisibility(GONE);
            } else if (StatusBarUtil.isTranslucent((Activity) getContext()) && !fullScreen) {
                statusBarView.setVisibility(VISIBLE);
            }
        }

        // Unhiding re-runs onContentAttached, so the placeholder gets a fresh copy of the header
        // background.
        if (!hide) {
            onContentAttached(contentView);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Rects are invalidated before the configuration change is handled, because rotation moves
        // header and footer on screen.
        resetRects();
        super.onConfigurationChanged(newConfig);
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-sized passes and unchanged sizes are skipped. Exceptions from refreshing SystemInfo
        // are ignored so that layout can go on.
        if ((w > 0 && h > 0) && (w != oldw || h != oldh)) {
            try {
                //sync display metrics here
                SystemInfo.init(getResources());
            } catch (final Exception e) {
            }

            windowHeightDiff = SystemInfo.screenHeight - h; // 屏幕高度与实际高度的差

            // An open panel is resized in place. A TabStrip panel spans from this view's top to
            // above the footer. A BottomMenu panel starts one URL-bar height below the header's
            // window y and is shorter by the URL bar and footer heights.
            if (popupWindow != null && popupWindow.isShowing()) { // 需要更新底部活动面板
                final int[] headerLocation = new int[2];
                headerView.getLocationInWindow(headerLocation);
                final int[] viewLocation = new int[2];
                getLocationInWindow(viewLocation);

                if ((this.bottomSliderContent instanceof TabStrip)) {
                    popupWindow.update(0, viewLocation[1], getWidth(), getHeight() - bottomBarHeight);
                } else if (this.bottomSliderContent instanceof BottomMenu) {
                    // 从地址栏下边一个urlbar高度位置开始
                    popupWindow.update(0, headerLocation[1] + urlBarHeight, getWidth(),
                            getHeight() - urlBarHeight - bottomBarHeight);
                }
            }
        }
    }

    /**
     * This will cache the visible rect of the anchor
     */
    public void cacheVisibleRect(final View anchor) {
        // Unlike updateVisibleRect, this reads the rect every time a non-null anchor is passed,
        // without checking the -1 marker.
        if (anchor != null) {
            anchor.getGlobalVisibleRect(anchorRect);
        }
    }

    public void setTransitionEnabled(boolean enabled) {
        transitionPending = enabled;
    }

    public void refreshLayoutListener() {
        // Removing before adding keeps the listener registered only once. Nothing is done while
        // the listener is paused or when DeviceUtils says no refresh is needed.
        if (DeviceUtils.shouldRefreshLayoutListener() && !layoutListenerPaused) {
            getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void cancelPendingHide() {
        // Clears the footer padding and drops any queued delayedHideTask.
        setFooterPadding(false, 0);
        removeCallbacks(delayedHideTask);
    }

    final void resetRects() {
        // Only the bottom is set. Rect.contains is false whenever bottom is not greater than top,
        // so a stale rect with a non-negative top matches no touch until it is refilled.
        footerRect.bottom = -1;
        headerRect.bottom = -1;
        anchorRect.bottom = -1;
    }

    /**监听事件*/
    ActionListener actionListener;

    public void setActionListener(final ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSpecialSite(boolean specialSite) {
        this.specialSite = specialSite;
    }

    /** 替换或者设置传进来的View 为 Header地址栏
     *  @param v 待设置的view*/
    public void setHeaderView(final View v) {
        // Null removes the current header from the layout but keeps the field pointing to it. Null
        // with no header throws.
        if (v == null) { // 不能传递空的view
            if (headerView != null) {
                removeView(headerView); // 删除原头
            } else {
                throw new RuntimeException("Can not set an null header");
            }
        } else {
            // Re-setting the same header only raises it, and only when no search view is shown, so
            // search stays on top.
            if (headerView != null && headerView.equals(v)) { // 相同视图
                if (searchView == null) {
                    bringChildToFront(headerView); // 保持在顶部
                }
            } else {
                // The new header is added before the old one is removed, and is then tagged with a
                // fixed id. The background listener is attached in every case, including after a
                // null removal.
                addView(v, headerLayoutParams); // 添加顶部地址栏
                if (headerView != null) {
                    removeView(headerView); // 删除原头
                }
                headerView = v;
            }
            headerView.setId(R.id.set_header_view_set);
        }
        listenHeaderBackground(headerView); //监听此Header地址栏的背景变换
    }

    private View searchView;
    /** 设置当前的搜索界面为顶部栏*/
    public void setSearchView(final View v) {
        // A new different view replaces the old one. The same view is only raised. Null only
        // triggers the status-bar update below.
        if (v != null) {
            if (searchView == null) {
                searchView = v;
                addView(searchView, searchLayoutParams);
            } else if (searchView == v) { // 相同视图
                bringChildToFront(searchView);
            } else { // 清空后更新
                removeView(searchView);
                searchView = v;
                addView(searchView, searchLayoutParams);
            }
        }
        // Runs for every call, even with null, and switches the placeholder to the themed
        // background while search is shown.
        setStatusBarBackground(false);
    }


    /** 移除搜索界面 */
    public void removeSearchView(final View v) {
        // Removes both the given view and the tracked search view when they differ, then forgets
        // the tracked one in every case.
        if (v != null) {
            if (searchView == null) {
                removeView(v);
            } else if (searchView == v) {
                removeView(searchView);
            } else {
                removeView(searchView);
                removeView(v);
            }
        } else if (searchView != null) {
            removeView(searchView);
        }
        //置为空
        searchView = null;

        //重新显示UrlBar
        if (headerView != null) {
            // The header is raised again and the placeholder gets the header's background back
            // through onContentAttached.
            bringChildToFront(headerView);
        }
        onContentAttached(contentView);
    }


    /**
     * Returns the Qihoo search view, or null if it is not available
     */
    public View getQihooSearchView() {
        return searchView;
    }

    /** 返回地址栏头*/
    public View getmHeader() {
        return headerView != null ? headerView : null;
    }

    private int getHeaderVisible() {
        // A header that is not a UrlBarView counts as GONE.
        final UrlBarView header = asNewUrlBar(headerView);

        return header != null ? header.getUrlBarVisibility() : View.GONE;
    }

    /** 设置地址栏是否可见*/
    public void setHeaderVisibility(final boolean visible) {
        // Ignored in full screen or when there is no header. The show or hide animation runs only
        // when the visibility reported by the UrlBarView differs from the one asked for, but the
        // progress bar is toggled every time.
        if (headerView == null || fullScreen) {
            return;
        }

        final int visi = getHeaderVisible();
        if (visible) {
            setmVisible(visi);
        } else {
            setmGone(visi);
        }

        // 切换进度条可见性
        setProgressBarVisibility(visible);

    }

    private void setmVisible(int visi) {
        // Animates the bar in only when it is not already VISIBLE.
        if (visi != View.VISIBLE) {
            final UrlBarView header = asNewUrlBar(headerView);
            if (header != null) {
                header.animateShowUrlBar(false);
            }
        }
    }

    private void setmGone(int visi) {
        // Animates the bar out only when it is not already GONE.
        if (visi != View.GONE) {
            final UrlBarView header = asNewUrlBar(headerView);
            if (header != null) {
                header.animateHideUrlBar(false);
            }
        }
    }

    /** 隐藏地址栏 */
    public void hideHeaderMenu() {
        final UrlBarView header = asNewUrlBar(headerView);
        if (header != null) {
            header.animateHideUrlBar(false);
        }
    }

    Runnable delayedHideTask = new PostLayoutTask(this);

    final Runnable layoutRunnable = new LayoutRunnable(this);

    /**
     * Returns null for a null view or any other view type, so the many callers only need a null
     * check.
     */
    private UrlBarView asNewUrlBar(final View v) {
        return (v != null && v instanceof UrlBarView) ? (UrlBarView) v : null;
    }

    public void resetHeaderUrlBar() {
        final UrlBarView header = asNewUrlBar(headerView);
        if (header != null) {
            header.slowProgress();
        }
    }

    public void setProgressBarVisibility(boolean visible) {
        final UrlBarView header = asNewUrlBar(headerView);
        if (header != null) {
            header.setProgressBarVisibility(visible);
        }
    }

    public void setRelativeParams(boolean visible) {
        // Needs a header whenever a content view exists, because the header's visibility is read
        // right away. Showing makes the header visible and sends message 1001 to scrollHandler.
        // Hiding resets currentOffset to minOffset, drops pending 1001 and 1002 messages and
        // applies hiddenContentLayoutParams.
        if (contentView != null && !fullScreen) {
            final int oldVisi = headerView.getVisibility();
            if (visible) {
                if (oldVisi != View.VISIBLE) {
                    headerView.setVisibility(View.VISIBLE);
                }
                scrollHandler.sendEmptyMessage(1001);
            } else {
                currentOffset = minOffset;
                scrollHandler.removeMessages(1001);
                scrollHandler.removeMessages(1002);
                contentView.setLayoutParams(hiddenContentLayoutParams);
            }
        }
    }

    public void setAnimateHeader(View view) {
        // Null removes the current animated header but keeps the reference, and throws when there
        // is none. An unparented view is added full size at the top, and one that already has a
        // parent is only raised.
        if (view == null) {
            if (animateHeaderView != null) {
                removeView(animateHeaderView);
            } else {
                throw new RuntimeException("Can not set an null AnimateHeader");
            }
        } else {
            animateHeaderView = view;

            if (animateHeaderView.getParent() == null) {
                addView(view, animateHeaderLayoutParams);
            } else {
                bringChildToFront(animateHeaderView);
            }
        }
    }

    /**
     * Sets a content for this browser without any animation
     *
     * @param v the content
     */
    public void setContentOnly(final View v) {
        // Swaps the content with no animation. Setting the same view again is a no-op.
        final View content = contentView;

        if (v == null) {
            if (content != null) {
                removeView(content);
            } else {
                throw new RuntimeException("Can not set a null content view");
            }
        } else {
            if (content == null || content != v) {
                // The shared content params change here. For example, a flipper gets urlBarHeight
                // + topY = 144 + 72 = 216, and speed dial gets 0.
                if (v instanceof SpeedDialContainer) { // 书签表格扩展view
                    contentLayoutParams.topMargin = 0;
                } else if (v instanceof TouchInterceptFlipper) {
                    contentLayoutParams.topMargin = (urlBarHeight + topY);
                }

                // 应用到内容层
                final FrameLayout.LayoutParams contentLP = fullScreen ? contentFullLayoutParams : contentLayoutParams;

                // An unparented view replaces the old content. A view already inside this layout
                // only becomes current. A view owned by another parent leaves contentView
                // unchanged, although onContentAttached still runs. Both taking paths keep the tab
                // switcher above and remove older views tagged as content.
                if (v.getParent() == null) {
                    if (content != null) {
                        removeView(content);
                    }

                    addView(v, contentLP);
                    contentView = v;
                    contentView.setId(R.id.set_content_only_set);
                    if (tabSwitcherView!=null) {
                        bringChildToFront(tabSwitcherView);
                    }
                    removeStaleContent(v);
                } else if (v.getParent() == this) {
                    contentView = v;
                    contentView.setId(R.id.set_content_only_set);
                    if (tabSwitcherView!=null) {
                        bringChildToFront(tabSwitcherView);
                    }
                    removeStaleContent(v);
                }

                onContentAttached(contentView);
            }
        }
    }

    private View tabSwitcherView;

    /**
     * Sets the tab switcher view
     *
     * @param v the tab switcher
     */
    public void setTabSwitcherView(final View v) {
        // The tab switcher goes in, then the content, header and footer are raised above it in
        // that order, so the switcher ends up below them. Null is ignored.
        if (v != null) {
            if (tabSwitcherView == null) {
                tabSwitcherView = v;
                addView(tabSwitcherView);
            } else if (tabSwitcherView!=v){
                removeView(tabSwitcherView);
                tabSwitcherView = v;
                addView(tabSwitcherView);
            }
            bringContentToFront();

            if(headerView!=null) {
                bringChildToFront(headerView);
            }

            if (footerView!=null){
                bringChildToFront(footerView);
            }
        }
    }

    public void bringTabSwitcherToFront(){
        if(tabSwitcherView!=null){
            bringChildToFront(tabSwitcherView);
        }
    }

    public void removeTabSwitcher(final View v){
        // Removes the given view and the tracked one when they differ, forgets the tracked
        // switcher, then raises the header.
        if(v!=null){
            if (tabSwitcherView == null) {
                removeView(v);
            } else if (tabSwitcherView == v) {
                removeView(tabSwitcherView);
            } else {
                removeView(tabSwitcherView);
                removeView(v);
            }
        } else if (tabSwitcherView!=null){
            removeView(tabSwitcherView);
        }

        tabSwitcherView = null;

        // 重新显示顶部视图
        if(headerView!=null) {
            bringChildToFront(headerView);
        }
    }

    public boolean hasTabSwitcher(){
        return tabSwitcherView!=null;
    }

    public View getTabSwitcherView(){ return tabSwitcherView; }

    /**
     * Bring the exit full screen button to top
     */
    public void bringFullScreenExitToFront(){
        if(fullScreenExitButtonView!=null){
            bringChildToFront(fullScreenExitButtonView);
        }
    }

    /**
     * Sets a content for this browser, with prev animation
     *
     * @param v         the content
     * @param animation the animation between current and previous content
     */
    public void setContentWithAnimation(final View v, final int animation) {
        // animation 1 and 2 pick two sets of out and in animations, and 0 swaps at once. Outgoing
        // and incoming views stay in the layout together while animating. The block at the end
        // restores the stacking order of all fixed views.
        final View prev = contentView;

        if (v == null) {
            if (prev != null) {
                removeView(prev);
            } else {
                throw new RuntimeException("Can not set an null content");
            }
        } else {
            // Setting the current content again is ignored completely, including the restacking
            // below.
            if (prev != null && prev.equals(v)) {
                ;//Ignored to set the same content
            } else {
                //Avoid illegal parent mutation without remove from its parent
                if (v.getParent() != null && v.getParent() != this) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }

                // 旧内容面板的布局参数
                final FrameLayout.LayoutParams prevLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A new params object lets the outgoing view keep its geometry while the shared
                // contentLayoutParams is changed for the incoming one. A previous flipper gets top
                // 216 and bottom 60 with urlBarHeight 144, topY 72 and bottomBarHeight 60.
                prevLayoutParams.gravity = contentLayoutParams.gravity;
                prevLayoutParams.height = contentLayoutParams.height;

                if (prev instanceof TouchInterceptFlipper) {
                    //Make space for the header
                    prevLayoutParams.topMargin = (urlBarHeight + topY);
                    prevLayoutParams.bottomMargin = bottomBarHeight;
                } else if (prev instanceof SpeedDialContainer) {
                    prevLayoutParams.topMargin = 0;
                    prevLayoutParams.bottomMargin = bottomBarHeight; // 底部添加长度间距
                    // With the full-screen setting on, a previous speed dial keeps only topY at
                    // the top instead of 0.
                    if (BrowserSettings.getInstance().isFullScreen()) {  // 全屏
                        prevLayoutParams.topMargin = topY;
                        prevLayoutParams.bottomMargin = bottomBarHeight; // 底部添加长度间距
                    }
                }

                if (v instanceof SpeedDialContainer) {
                    contentLayoutParams.topMargin = 0;
                } else if (v instanceof TouchInterceptFlipper) {
                    contentLayoutParams.topMargin = (urlBarHeight + topY); // 顶部添加urlbar距离
                }

                // 应用到内容层
                final FrameLayout.LayoutParams contentLP = fullScreen ? contentFullLayoutParams : contentLayoutParams;

                // A new view is added with the current content params and the old one gets its own
                // params. A view already inside this layout only gets new params.
                if (v.getParent() == null) {
                    addView(v, contentLP);
                    if (prev != null) {
                        prev.setLayoutParams(prevLayoutParams);
                    }
                } else {
                    v.setLayoutParams(contentLP);
                }

                // 创建新内容面板
                if (prev == null) {
                    // First content: it is tagged and both listener action codes fire with no
                    // animation.
                    contentView = v;
                    contentView.setId(R.id.set_content_only_set);

                    if (actionListener != null) {
                        actionListener.onAction(65667092);
                        actionListener.onAction(65667103);
                    }
                } else {
                    // While the out animation plays, contentAnimating makes isBusy() true. Outside
                    // full screen, a listener on the out animation gets the new view. In full
                    // screen, stale content is removed at once. Animated paths fire only the first
                    // action code, and the second is left to the animation listeners.
                    if (animation == 1) {
                        contentAnimating = true; // 正在动画中

                        if (!BrowserSettings.getInstance().isFullScreen()) {
                            final Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.expandable_set_content_with_animation_out_anim);
                            outAnim.setAnimationListener(new FirstSwitchAnimationListener(this,v));
                            prev.startAnimation(outAnim);
                        } else {
                            // Full screen plays the same out animation with no listener, so stale
                            // content is removed right away.
                            prev.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.expandable_set_content_with_animation_out_anim));
                            removeStaleContent(v);
                        }

                        contentView = v;
                        contentView.setId(R.id.set_content_only_set);
                        setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);

                        if (actionListener != null) {
                            actionListener.onAction(65667092);
                        }

                        // The in animation ends in animationEndListener, which this method shares
                        // with the animation 2 branch.
                        final Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.expandable_set_content_with_animation_in_anim);
                        inAnim.setAnimationListener(animationEndListener);
                        v.startAnimation(inAnim);
                    } else if (animation == 2) {
                        // Same flow as animation 1 but with the second set of out and in
                        // animations and its own out listener.
                        contentAnimating = true; // 正在动画中

                        if (!BrowserSettings.getInstance().isFullScreen()) {
                            final Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.expandable_set_content_with_animation_out_anim_2);
                            outAnim.setAnimationListener(new SecondSwitchAnimationListener(this,v));
                            prev.startAnimation(outAnim);
                        } else {
                            prev.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.expandable_set_content_with_animation_out_anim_2));
                            removeStaleContent(v);
                        }

                        contentView = v;
                        contentView.setId(R.id.set_content_only_set);
                        setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);

                        if (actionListener != null) {
                            actionListener.onAction(65667092);
                        }

                        final Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.expandable_set_content_with_animation_in_anim_2);
                        inAnim.setAnimationListener(animationEndListener);
                        v.startAnimation(inAnim);
                    } else if(animation == 0) {
                        // Immediate swap: old content views are removed, the frame background
                        // follows the theme and both action codes fire.
                        removeStaleContent(v);
                        contentView = v;
                        contentView.setId(R.id.set_content_only_set);
                        setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
                        if (actionListener != null) {
                            actionListener.onAction(65667092);
                            actionListener.onAction(65667103);
                        }
                    }

                }

                // 调整各个顶级视图的层次
                if (downloadButton != null) {
                    // Each later call lands above the earlier ones: download button, exit button,
                    // overlay, footer, page switcher, header, progress bar, shadow and then tab
                    // switcher. Footer and header are skipped while search is shown, so search
                    // stays on top.
                    bringChildToFront(downloadButton);
                }

                if (fullScreenExitButtonView != null) {
                    bringChildToFront(fullScreenExitButtonView);
                }

                if (overlayView != null) {
                    bringChildToFront(overlayView);
                }

                // 没有搜索界面时放到顶层
                if (footerView != null && searchView == null) {
                    bringChildToFront(footerView);
                }

                if (pageSwitcherView != null) {
                    bringChildToFront(pageSwitcherView);
                }

                if (headerView != null && searchView == null) {
                    bringChildToFront(headerView);
                }

                UrlBarView newHeader = asNewUrlBar(headerView);
                if (newHeader != null && newHeader.getProgressBar() != null) {
                    bringChildToFront(newHeader.getProgressBar());
                }

                if (footerShadowView != null) {
                    bringChildToFront(footerShadowView);
                }

                if(tabSwitcherView!=null) {
                    bringChildToFront(tabSwitcherView);
                }
                // Runs for every real content change, so the status bar picks up the header
                // background again.
                onContentAttached(contentView);
            }
        }
    }

    /**
     * Ends the in animation of setContentWithAnimation. The same instance is reused for each
     * switch.
     */
    private Animation.AnimationListener animationEndListener = new HeaderAnimationEndListener(this);


    public void bringContentToFront() {
        if(contentView!=null) {
            bringChildToFront(contentView);
        }
    }

    @Override
    public void bringChildToFront(View child) {
        // Null is ignored. After any other child is raised, the status-bar placeholder is raised
        // again so nothing covers it. View.bringToFront on a child calls its parent's
        // bringChildToFront, so those calls also go through this override.
        if(child!=null) {
            super.bringChildToFront(child);
            if (statusBarView != null && child != statusBarView) {
                super.bringChildToFront(statusBarView);
            }
        }
    }

    public void bringAllToFront(){
        // 重新将所有的view设置到顶层
        if (downloadButton != null) {
            bringChildToFront(downloadButton);
        }

        if (fullScreenExitButtonView != null) {
            bringChildToFront(fullScreenExitButtonView);
        }

        if (overlayView != null) {
            bringChildToFront(overlayView);
        }

        if (pageSwitcherView != null) {
            bringChildToFront(pageSwitcherView);
        }

        if (headerView != null) {
            bringChildToFront(headerView);
        }

        UrlBarView newHeader = asNewUrlBar(headerView);
        if (newHeader != null && newHeader.getProgressBar() != null) {
            bringChildToFront(newHeader.getProgressBar());
        }

        if (footerView != null) {
            bringChildToFront(footerView);
        }

        if (footerShadowView != null) {
            bringChildToFront(footerShadowView);
        }
        showHeader(false, true);
        updateContentMargin(false, true);
    }

    /**读取contentView*/
    public View getContent() {
        return contentView;
    }

    /**
     * 移除除当前内容面板之外的旧内容面板
     * @param oldView 保留的内容面板
     */
    final void removeStaleContent(final View oldView) {
        // Children are collected first and removed afterwards, because removing inside the index
        // loop would shift the indices and skip children.
        final int childCount = getChildCount();
        final List<View> toRemove = new ArrayList<View>(childCount);

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // The shared content id marks every content view, so any tagged child other than the
            // one kept is treated as stale.
            if (child.getId() == R.id.set_content_only_set && child != oldView) {
                toRemove.add(child);
            }
        }

        for (final View view : toRemove) {
            removeView(view);
        }
    }

    /** 添加内容到底部
     * @param v view*/
    public void addContentAtBottom(final View v) {
        // Index 0 places the view under every other child. The content tag lets a later
        // removeStaleContent take it out. A null view throws here.
        if (v.getParent() == null || v.getParent() != this) {
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }

            v.setId(R.id.set_content_only_set);
            addView(v, 0, (fullScreen ? contentFullLayoutParams : contentLayoutParams));
        }
    }

    public void setFooterView(final View v) {
        // Null removes the footer and its shadow but keeps the reference, and throws when there is
        // no footer.
        if (v == null) {
            if (footerView != null) {
                removeView(footerView);
                if (footerShadowView != null && footerShadowView.getParent() != null) {
                    removeView(footerShadowView);
                }
            } else {
                throw new RuntimeException("Can not set an null footer");

            }
        } else {
            // The new footer is added before the old one is removed. The shadow is added only if
            // it has no parent yet.
            if (footerView == null || !footerView.equals(v)) {
                addView(v, this.footerLayoutParams);

                if (footerShadowView != null && footerShadowView.getParent() == null) {
                    addView(footerShadowView, footerShadowLayoutParams);
                }

                if (footerView != null) {
                    removeView(footerView);
                }

                footerView = v;
                // The class must be BottomMenuBar exactly, not a subclass, for the footer to be
                // registered as a speed-dial edit listener.
                final Class<? extends View> clazz = footerView.getClass();
                if(clazz.equals(BottomMenuBar.class)){
                    SpeedDialContainer.addEditListener((BottomMenuBar)footerView);
                }
            }
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public void setProgress(int progress) {
        // A header that is not a UrlBarView only leaves a debug log entry.
        final UrlBarView header = asNewUrlBar(headerView);
        if (header != null) {
            header.setProgress(progress);
        } else {
            CrashLogger.debug("progress",
                    "mHeader is not NewUrlBar");
        }
    }

    public void setProgressImmediate(final int progress) {
        final UrlBarView header = asNewUrlBar(headerView);
        if(header != null) {
            header.setProgressImmediate(progress);
        }
    }

    public void finishHeaderProgress() {
        final UrlBarView header = asNewUrlBar(headerView);
        if (header != null) {
            header.finishProgress();
        }
    }

    public void setProgressVisibility(final int visibility) {
        final UrlBarView header = asNewUrlBar(headerView);
        if (header != null) {
            header.setProgressBarVisibility(visibility);
        }
    }

    public void setDownloadButtonBitmap(final Bitmap bitmap, final boolean runAnimation) {
        // Null hides the button unless it is INVISIBLE, which is the state an animated reveal
        // leaves it in while its runnable is pending.
        if (bitmap == null) {
            if (downloadButton != null && downloadButton.getVisibility() !=View.INVISIBLE) {
                downloadButton.setVisibility(View.GONE);
                downloadButton.postInvalidate();
            }
            CrashLogger.debug("downloadBtn", " GONE ");
        } else {
            // The button is created on first use and added centered.
            if (downloadButton == null) {
                downloadButton = new ImageView(getContext());
                addView(downloadButton, downloadButtonLayoutParams);
            }

            downloadButton.setImageBitmap(bitmap);

            // The animated path hides the button and clears any running animation, then posts a
            // runnable that shows it 10 ms later.
            if (runAnimation) {
                downloadButton.setVisibility(View.INVISIBLE);
                downloadButton.clearAnimation();

                // 增加10毫秒的延迟
                final Runnable runnable = new DownloadButtonShowRunnable(this, bitmap);
                postDelayed(runnable, 10);
            } else if (downloadButton.getVisibility() != View.INVISIBLE){
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setFullScreenExitButtonView(View view) {
        // Only stored. hideFooter(false) adds it when it has no parent and showFooter removes it.
        fullScreenExitButtonView = view;
    }


    private View freeTrafficButton = null;
    public void setFreeTrafficBtnView(View view) {
        // A new view is ignored while an earlier one is still attached, and null removes the
        // attached one.
        if (view == null) {
            if (freeTrafficButton!=null && freeTrafficButton.getParent() != null){
                removeView(freeTrafficButton);
            }
        } else if (freeTrafficButton == null || freeTrafficButton.getParent() == null) {
            freeTrafficButton = view;
            addView(freeTrafficButton);
        }
    }

    public void setOverlayView(View view, boolean animated) {
        // While this whole view is animating, overlay animations are not started.
        if (getAnimation() != null) {
            animated = false;
        }

        // Null removes the overlay at once, after starting its hide animation if allowed. A
        // non-null view is ignored while an overlay already exists.
        if (view == null) {
            if (overlayView != null) {
                // only start the hide animation if the overlay has none running
                if (animated && overlayView.getAnimation() == null) {
                    overlayView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                            R.anim.set_overlay_view_expandable));
                }
                removeView(overlayView);
                overlayView = null;
            }
        } else if (overlayView == null) {
            overlayView = view;
            addView(overlayView);
            if (animated) {
                overlayView.clearAnimation();
                overlayView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.set_overlay_view_expandable_2));
            }
        }
    }

    /**
     * Returns the current url bar mode
     */
    public int getUrlBarMode() {
        return urlBarMode;
    }

    /**
     * Sets the current url bar mode
     * @param mode the new mode
     */
    public void setUrlBarMode(final int mode) {
        // Changing the mode also switches the status-bar background: 1 gives the themed one and 0
        // gives the header copy.
        urlBarMode = mode;
        setStatusBarMode(urlBarMode);
    }

    /** 显示底部弹出来的活动面板*/
    public boolean showBottomSlider(final View v, final View anchor) {
        // Any exception inside is caught, so the result is true even when showing fails part-way.
        // An open panel is first hidden and dismissed.
        try {

            // 关闭可能显示的底部活动面板
            if (popupWindow != null && popupWindow.isShowing()) {
                if (footerView instanceof BottomMenuBar) {
                    ((BottomMenuBar) footerView).setTabCountSelected(false);
                }
                ((ViewGroup) popupWindow.getContentView()).setVisibility(View.GONE); // 隐藏当前的活动面板
                popupWindow.dismiss(); // 关闭当前的view
                popupWindow.setFocusable(false);
            }

            anchorView = anchor; // 锚点view

            // Saved before the header is forced visible, so that hideBottomSlider can hide it
            // again if it was GONE.
            savedHeaderVisibility = getmHeader().getVisibility(); // 存储头部栏的可见性, 隐藏面板时还原
            setHeaderVisibility(true); // 显示头部栏

            final int[] headerPos = new int[2];
            // 头部地址栏位置
            headerView.getLocationInWindow(headerPos);

            final int[] footer = new int[2];
            // 底部位置
            footerView.getLocationInWindow(footer);

            // Worked example with the header at y 72, the footer at y 1800 and urlBarHeight 144:
            // height 1800 − 72 − 144 = 1584, shown at y 216. With the header slid up to y −72:
            // height 1800 + 72 − 144 − 144 = 1584, shown at y 144 − 72 + 144 = 216.
            final PopupWindow popup = new PopupWindow(getContext()); // 用弹出的窗口显示活动面板
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 高度为地址栏下方到底部栏之间，地址栏上移(top < 0)时再减去一个urlbar高度
            popup.setHeight(footer[1]- headerPos[1] - urlBarHeight - (headerPos[1] < 0 ? urlBarHeight : 0));
            popup.setTouchable(true);
            popup.setFocusable(false);
            popup.setAnimationStyle(0);

            final View innerSlider = v.findViewById(R.id.slider_img);
            sliderCloseButton = v.findViewById(R.id.popup_close_01);

            if(sliderCloseButton != null) {
                sliderCloseButton.setOnClickListener(new BottomSliderCloseListener(this));
            }

            // The panel is detached from any previous parent after setContentView but before the
            // popup is shown.
            popup.setContentView(v);
            ((ViewGroup) popup.getContentView()).setVisibility(View.VISIBLE);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            // The popup is positioned in window coordinates with no gravity, just under the
            // URL-bar area computed above.
            popup.showAtLocation(ExpandableView.this, Gravity.NO_GRAVITY, 0, urlBarHeight + headerPos[1] + (headerPos[1] < 0 ? urlBarHeight : 0));
            popupWindow = popup;

            bottomSliderShown = true;

            bottomSliderContent = v;

            // With an inner slider_img child only that child slides in. Without one, sliderView is
            // the whole panel but no enter animation is started.
            if (innerSlider != null) {
                innerSlider.clearAnimation();
                innerSlider.startAnimation(createSliderAnimation(true)); // 进入内部滑块动画
                sliderView = innerSlider;
            } else {
                sliderView = v;
            }

            bottomSliderShowing = true; // 底部活动面板正在显示

            // Clears the header and footer caches so that the next touch reads their current
            // screen position. anchorRect is then filled right away.
            resetRects();

            // The anchor's on-screen rect is cached for the hit test in dispatchTouchEvent.
            // popupWindow is assigned right after the popup has been shown.
            anchor.getGlobalVisibleRect(anchorRect); //用于判断点击是否在这个区域内
        } catch (Exception e) {
        }

        return true;
    }


    /** 显示高度覆盖到底部栏之上的活动面板 */
    public boolean showBottomSliderFullHeight(final View v, final View anchor) {
        // Same flow as showBottomSlider, but the popup starts at this view's top and covers
        // everything except the footer. The header is not forced visible, and any exception still
        // yields true.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                if (footerView instanceof BottomMenuBar) {
                    ((BottomMenuBar) footerView).setToggleSelected(false); // 取消选择
                }
                ((ViewGroup) popupWindow.getContentView()).setVisibility(View.GONE); // 隐藏
                popupWindow.dismiss(); // 关闭
                popupWindow.setFocusable(false); // 没了焦点
            }

            anchorView = anchor;

            savedHeaderVisibility = getmHeader().getVisibility(); // 保存原始值之后还原

            final int[] selfPos = new int[2];
            getLocationInWindow(selfPos); // 坐标

            final PopupWindow popup = new PopupWindow(getContext());
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // For example, a view height of 1776 and bottomBarHeight 60 give a 1716 px popup.
            popup.setHeight(getHeight() - bottomBarHeight); // 高度减去底部栏

            popup.setTouchable(true);
            popup.setFocusable(false);
            popup.setAnimationStyle(0); //动画显示样式
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景

            sliderCloseButton = v.findViewById(R.id.popup_close_01);
            if(sliderCloseButton != null) {
                sliderCloseButton.setOnClickListener(new BottomSliderCloseFullListener(this));
            }

            final View gridSlider = v.findViewById(R.id.slider_grid);

            popup.setContentView(v);
            ((ViewGroup) popup.getContentView()).setVisibility(View.VISIBLE); //显示弹窗
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v); // 如果有parent先删除掉
            }

            if (BrowserSettings.getInstance().isNightMode()) {
                final FrameLayout transView = new FrameLayout(getContext());
                transView.setBackgroundColor(0x80000000);
            }

            popup.showAtLocation(ExpandableView.this, Gravity.NO_GRAVITY, 0, selfPos[1]);
            popupWindow = popup;

            // 显示内部动画和对象
            bottomSliderShown = true;

            bottomSliderContent = v;

            // The slider_grid child slides in when present, otherwise the whole panel slides in.
            if(gridSlider != null) {
                gridSlider.clearAnimation();
                gridSlider.startAnimation(createSliderAnimation(true));
                sliderView = gridSlider;
            } else {
                v.clearAnimation();
                v.startAnimation(createSliderAnimation(true));
                sliderView = v;
            }

            bottomSliderShowing = true;

            resetRects();

            anchor.getGlobalVisibleRect(anchorRect);
        } catch (final Exception e) {
        }

        return true;
    }

    public boolean isBottomSliderShowing() {
        return bottomSliderShowing;
    }

    public boolean isPageTransitioning() {
        return pageTransitioning;
    }

    /** 关闭底部弹出的活动面板*/
    public boolean hideBottomSlider(final boolean animated) {
        // Returns false when no panel is visible. Footer toggles are deselected in either case.
        boolean dismissed = false;

        CrashLogger.info("slider", "hideBottomSliderView");
        anchorView = null;

        if (footerView instanceof BottomMenuBar) {
            ((BottomMenuBar) footerView).setToggleSelected(false);
            ((BottomMenuBar) footerView).setTabCountSelected(false);
        }

        final View prev = getBottomSliderVisibleContent();

        if (prev == null) {
            dismissed = false;
        } else {
            // The name is kept as written, but the value is whether the popup is still showing.
            final boolean prevFullScreen = popupWindow.isShowing();
            // A header that was GONE before the panel opened is hidden again, and the content
            // takes full-screen params.
            if (savedHeaderVisibility == View.GONE) { // 恢复隐藏的头部
                setHeaderVisibility(false);
                contentView.setLayoutParams(contentFullLayoutParams);

            }

            // When animated and still showing, only the exit animation starts. bottomSliderShown
            // stays true, so isBusy() blocks touches meanwhile, and popupWindow,
            // bottomSliderShowing and sliderView are left set here.
            if (animated && prevFullScreen) {
                if (sliderView != null) {
                    bottomSliderShown = true;

                    sliderView.clearAnimation();
                    sliderView.startAnimation(createSliderAnimation(false));
                }
            } else { // 没有动画的切换隐藏
                // The non-animated path dismisses the popup at once and clears all panel state.
                if (prevFullScreen) {
                    ((ViewGroup) popupWindow.getContentView()).setVisibility(View.GONE); // 不显示界面
                    popupWindow.dismiss();
                    popupWindow.setFocusable(false);
                }

                if (sliderView != null) {
                    sliderView.clearAnimation();
                }
                bottomSliderShown = false; // 恢复设置
                popupWindow = null;
                bottomSliderShowing = false; // 关闭当前
                sliderView = null; //当前的view置为空
                if (sliderCloseButton != null) {
                    sliderCloseButton.setVisibility(View.INVISIBLE); // 不可见
                }
            }

            dismissed = true;
        }

        return dismissed;
    }

    public View getBottomSliderVisibleContent() {
        // Needs both the showing flag and a popup. Otherwise null, which hideBottomSlider reads as
        // nothing to hide.
        return bottomSliderShowing && popupWindow != null ? bottomSliderContent : null;
    }

    /**
     * true gives the enter animation with showAnimationListener, false the exit animation with
     * hideAnimationListener. Both use the ease-out-quint interpolator.
     */
    private final Animation createSliderAnimation(final boolean in) {
        Animation animation = null;

        if (in) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.expandable_create_slider_animation_animation_2);
            animation.setInterpolator(new EaseOutQuintInterpolator());
            animation.setAnimationListener(showAnimationListener);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.expandable_create_slider_animation_animation);
            animation.setInterpolator(new EaseOutQuintInterpolator());
            animation.setAnimationListener(hideAnimationListener);
        }

        return animation;
    }

    private Animation.AnimationListener showAnimationListener = new HeaderShowListener(this);

    private final Animation.AnimationListener hideAnimationListener = new HideAnimationListener(this);

    public boolean isBusy() {
        // dispatchTouchEvent reads this on ACTION_DOWN. While any flag is set, the whole gesture
        // is dropped.
        return (bottomSliderShown || footerAnimating || contentAnimating
                || pageTransitioning);
    }

    public boolean isUrlBarVisible() {
        return urlBarVisible;
    }

    public void resetUrlBarState(final boolean fullScreen, final boolean isActivePage) {
        // Resets the shared static URL-bar state. A page that is not active also has its header
        // progress finished, and any error there is only logged.
        urlBarVisible = true;
        urlBarTipVisible = false;
        unvisibleUrlBarHeight = 0.0F;

        try {
            final UrlBarView header = asNewUrlBar(headerView); // 转化成自定义header

            if (!isActivePage && header != null) {
                header.finishProgress();
            }
        } catch (final Exception e) {
            CrashLogger.error(getClass().getName(), e.getMessage());
        }
    }

    public void setUrlbarUnvisibelHeight(final int height) {
        // Any non-zero height, negative values included, marks the URL bar as not visible.
        if (height == 0) {
            urlBarVisible = true;
        } else  {
            urlBarVisible = false;
        }
        unvisibleUrlBarHeight = height;
    }

    public boolean isUrlBarTipVisible() {
        return urlBarTipVisible;
    }

    public void setmUrlBarTipVisible(boolean urlBarTipVisible) {
        ExpandableView.urlBarTipVisible = urlBarTipVisible;
    }

    /** 取消头部动画 */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void cancelHeaderAnimation() {
        // translationY is reset only when a running animation was cancelled.
        if (headerAnimator != null && headerAnimator.isRunning()) {
            headerAnimator.cancel();
            headerView.setTranslationY(0);
        }
    }


    /** 地址栏向上滑出 */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void slideHeaderUp() {
        // Skipped when the bar is already up, a page transition is running, slide animation is off
        // or the tip is visible.
        if (urlBarVisible && !pageTransitioning && slideAnimationEnabled && !urlBarTipVisible) {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            // The content top margin drops to 0, or to topY for a flipper whose first child can
            // scroll. That child then scrolls up by header height minus 2 dp, for example 144 − 6
            // = 138 px at density 3.
            params.topMargin = 0;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            if (contentView instanceof TouchInterceptFlipper && ((TouchInterceptFlipper) contentView).getChildAt(0) != null && !DeviceUtils.isContentScrollLocked()) {
                params.topMargin = topY;
                ((TouchInterceptFlipper) contentView).getChildAt(0).scrollBy(0, -(int) (headerView.getHeight() - 2.0F * SystemInfo.density));
            }
            contentView.requestLayout();
            // The header slides by its full height over 200 ms, speeding up. The animator is kept
            // for cancelHeaderAnimation.
            headerAnimator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{0, -headerView.getHeight()});
            headerAnimator.setDuration(200);
            headerAnimator.setInterpolator(new AccelerateInterpolator());
            headerAnimator.addListener(new SlideUpAnimatorListener(this));
            headerAnimator.start();

            final UrlBarView header = asNewUrlBar(headerView);
            // 免流提示隐藏
            if (FreeTrafficManager.isFreeFeatureSupported() && header != null && header.getmFreeTipView() != null && header.getmFreeTipView().isShown()) {
                header.hideFreeTip();
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void slideHeaderDown() {
        // Starts from the current translation, so a half-finished slide-up comes back smoothly
        // over 400 ms, slowing down.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{headerView.getTranslationY(), 0});
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new SlideDownAnimatorListener(this));
        animator.start();
    }


    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        WebViewTab currentTab = null;
        try {
            currentTab = AppGlobals.currentActivity.getCurrentTab();
        } catch (final Exception e) {
        }

        // A second pointer going down on a tab whose URL is empty is consumed and never reaches
        // children.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                && currentTab != null && StringUtils.isEmpty(currentTab.getCurrentUrl())) {
            return true;
        }

        // In full screen all custom handling is skipped and the event goes straight to normal
        // dispatch.
        if (!fullScreen) {
            final boolean enabled = isEnabled();
            // A disabled view consumes every event so that children never get one.
            if (!enabled) {
                return true;
            }

            final int action = event.getAction();

            //Block all pending event when busy with the first down event
            if (isBusy() && action == MotionEvent.ACTION_DOWN) {
                // A busy state on ACTION_DOWN blocks this gesture. Events are swallowed until its
                // ACTION_UP resets the flag.
                touchBlocked = true;
                return true;
            } else if (touchBlocked) {
                if (action == MotionEvent.ACTION_UP) {
                    touchBlocked = false;
                }

                //drop the event to avoid incident actions
                return true;
            }

            //protect from ACTION_DOWN was missed
            if (MotionEvent.ACTION_MOVE == event.getAction()) {
                // Coordinates are relative to this view and are only recorded on MOVE events.
                touchX = (int) event.getX();
                touchY = (int) event.getY();
            }

            // 非默认模式不需要执行下面的逻辑
            if (urlBarMode != 0) {
                // Non-default URL-bar modes bypass the header, footer and panel hit-testing below.
                return super.dispatchTouchEvent(event);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Must run before the panel checks below, because hiding the panel resets the rect
                // caches.
                this.handleTouchDown(event); // 点击在地址栏或底部栏时通知监听者
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                final int rawX = (int) event.getRawX();
                final int rawY = (int) event.getRawY();

                // 底部活动面板在显示
                if (!fullScreen && bottomSliderShowing) {
                    // The header rect is re-read only when stale, and the footer rect only when
                    // the header was re-read.
                    boolean headerRectUpdated = updateVisibleRect(headerView, headerRect);

                    if (headerRectUpdated) {
                        updateVisibleRect(footerView, footerRect);
                    }

                    cacheVisibleRect(anchorView); // 缓存一下底部面板的锚点区域

                    // A touch on the anchor passes through. A touch on the header or footer closes
                    // the panel and still passes through. Anywhere else closes the panel and the
                    // expanded footer, and blocks the rest of the gesture.
                    if (anchorRect.contains(rawX, rawY)) {
                        return super.dispatchTouchEvent(event);
                    } else if (headerRect.contains(rawX, rawY) || this.footerRect.contains(rawX, rawY)) {
                        hideBottomSlider(false);
                        return super.dispatchTouchEvent(event);
                    } else {
                        touchBlocked = true;//skip the following event

                        hideBottomSlider(false);
                        if (footerExpanded) {
                            hideFooter(false);
                        }

                        return true;
                    }

                } else {
                    // With the footer expanded and no panel, touches outside the header and footer
                    // collapse the footer and are consumed, unless a tab switcher is shown.
                    if (footerExpanded) {
                        boolean headerRectUpdated = updateVisibleRect(headerView, headerRect);

                        if (headerRectUpdated) {
                            updateVisibleRect(footerView, footerRect);
                        }

                        if (headerRect.contains(rawX, rawY) || this.footerRect.contains(rawX, rawY)) {
                            return super.dispatchTouchEvent(event);
                        } else {
                            if (hasTabSwitcher()){
                                return super.dispatchTouchEvent(event);
                            }
                            hideFooter(false);
                            return true;
                        }
                    }
                }
            }

            //Extra hook to handle the touch event
            try {
                final UrlBarView header = asNewUrlBar(headerView);

                // The scroll touch listeners run only when the page is taller than the content
                // area and the header's progress is idle. Honeycomb and later use touchListener,
                // and older releases use the legacy one. The event is still dispatched normally
                // afterwards.
                if (isWebViewOverflowing() && header != null && header.isProgressIdle()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if (touchListener != null) {
                            touchListener.onTouch(this, event);
                        }
                    } else {
                        if (legacyTouchListener != null) {
                            legacyTouchListener.onTouch(this, event);
                        }
                    }
                }
            } catch (final Exception e) {
                CrashLogger.error(getClass().getName(), e.getMessage());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** 判断网页内容高度是否超出内容面板高度 */
    private int webViewHeight = 0;
    /**
     * Compares the rendered page height with the content area height. For example, content height
     * 2000 at scale 2.0 gives 4000, which is greater than 1700, so it returns true.
     */
    public boolean isWebViewOverflowing() {

        WebViewTab currentTab = null;
        try {
            currentTab = AppGlobals.currentActivity.getCurrentTab();
        } catch (Exception ignored) {}

        if (currentTab != null && !StringUtils.isEmpty(currentTab.getCurrentUrl())) {
            WebView webView = (WebView) currentTab.getCurrentPage().getView();
            if (webView != null) {
                // The content height is cached the first time it is read as non-zero, and a 0
                // reading is tried again on the next call.
                if (contentView != null && footerView != null && webViewHeight == 0) {
                    webViewHeight = contentView.getHeight();
                }
                float scale = webView.getScale();
                float contentHeight = webView.getContentHeight();

                float height = contentHeight * scale;
                return height > webViewHeight;
            }
        }

        return false;
    }

    /**
     * Refills rect only when it is marked stale and the view exists. The return value tells
     * whether a refill happened.
     */
    private final boolean updateVisibleRect(final View view, final Rect rect) {
        if (view != null && rect.bottom == -1) {
            view.getGlobalVisibleRect(rect);
            return true;
        } else {
            return false;
        }
    }

    /**隐藏掉底部bar*/
    public void hideFooter(final boolean animated) {
        // Returns early only when already in full screen with the footer collapsed. It runs from
        // the normal state and from the expanded state.
        if (fullScreen && !footerExpanded) {
            return;
        }

        //显示遮罩
        if (overlayView != null && overlayView.getVisibility() == View.INVISIBLE) {
            overlayView.setVisibility(View.VISIBLE);
        }

        //抹去全屏内容面板的上下边距
        if (contentFullLayoutParams != null) {
            // The full-screen params lose both margins, so the content fills the whole view.
            contentFullLayoutParams.topMargin = 0;
            contentFullLayoutParams.bottomMargin = 0;
        }
        final UrlBarView header = asNewUrlBar(headerView);
        // The immediate path removes footer and shadow and adds the exit button.
        if (!animated) {
            removeView(footerView); // 移除底部栏
            removeView(footerShadowView); // 移除底部阴影
            if (header != null) {
                header.hideUrlBarAnimated(false);
            }
            contentView.setLayoutParams(contentFullLayoutParams);

            if (fullScreenExitButtonView != null && fullScreenExitButtonView.getParent() == null) {
                addView(fullScreenExitButtonView);
            }
        } else {
            // The animated path raises footer, header and shadow above the content, then slides
            // the footer out. footerAnimating makes the view busy until the listener ends it.
            footerView.bringToFront();
            headerView.bringToFront();
            if (footerShadowView != null) {
                footerShadowView.bringToFront();
            }
            if (header != null) {
                header.hideUrlBarAnimated(false);
            }
            contentView.setLayoutParams(contentFullLayoutParams);

            Animation slideAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.expandable_slide_animation);
            slideAnimation.setAnimationListener(new FooterHideAnimationListener(this));
            footerAnimating = true;
            footerView.startAnimation(slideAnimation);
            AnimationUtils.loadAnimation(getContext(), R.anim.hide_footer_expandable);
        }
        // A runnable is posted to run after the layout pass.
        if (contentView != null) {
            contentView.requestLayout();
            post(new PostFooterRunnable(this));
        }

        // The state ends as full screen with the footer collapsed, whichever path ran.
        fullScreen = true; //全屏值变化
        footerExpanded = false;
    }

    public void showFooter(final boolean animated, final boolean expandFooter) {
        // Returns early when the footer is already shown normally, that is, not in full screen and
        // not expanded.
        if (!fullScreen && !footerExpanded) {
            return;
        }

        // Expanding hides a visible overlay by making it INVISIBLE.
        if (expandFooter && overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.INVISIBLE);
        }

        UrlBarView header = asNewUrlBar(headerView);

        // Coming from the expanded state never animates.
        final boolean noAnimation = footerExpanded || !animated;

        final FrameLayout.LayoutParams contentParams = expandFooter ? contentFullLayoutParams : contentLayoutParams;

        // In the normal state a flipper content sits below the header's visible part. For example,
        // an up-distance of 144 and topY 72 give a 216 top margin.
        if (header != null && !expandFooter && contentView instanceof TouchInterceptFlipper) {
            contentParams.topMargin = header.getUrlBarUpDistance() + topY; // 顶部边距补上
            contentParams.gravity = Gravity.TOP | Gravity.LEFT;
        }

        if (noAnimation) {
            if (footerView.getParent() == null) { // 没有就添加一下
                // Index -1 appends, so footer, shadow and header end above the content.
                addView(footerView, -1, footerLayoutParams);

                if (footerShadowView.getParent() == null) {
                    addView(footerShadowView, -1, footerShadowLayoutParams);
                }

                if (header != null) {
                    header.showUrlBarAnimated(false);
                    header.bringToFront();
                }
            }

            contentView.setLayoutParams(contentParams);
            contentView.requestLayout();
        } else {
            if (footerView.getParent() == null) {
                addView(footerView, footerLayoutParams);

                if (footerShadowView.getParent() == null) {
                    addView(footerShadowView, footerShadowLayoutParams);
                }
                if (header != null) {
                    header.showUrlBarAnimated(true);
                    header.bringToFront();
                }
            }

            // The new content params are given to the animation listener instead of being applied
            // here.
            footerAnimating = true;
            Animation slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.expandable_slide_in_anim);
            final FooterShowAnimationListener listen = new FooterShowAnimationListener(this, contentParams);
            slideInAnim.setAnimationListener(listen);
            footerView.startAnimation(slideInAnim);
        }

        if (fullScreenExitButtonView != null) {
            removeView(fullScreenExitButtonView);
        }

        // Header and footer moved, so the cached rects are invalidated.
        resetRects();

        fullScreen = false;

        footerExpanded = expandFooter;
    }

    public boolean dismissBottomSliderIfShown() {
        // Uses the animated hide, and returns true whenever a panel was flagged as showing.
        boolean dismissed = false;

        if (bottomSliderShowing) {
            hideBottomSlider(true);
            dismissed = true;
        }

        return dismissed;
    }

    public void setPageSwitcher(final View switcher) {
        // Null removes the switcher. A second non-null switcher throws. A new one is added and
        // then the footer, shadow, header and progress bar are raised above it.
        if (switcher == null) {
            if (pageSwitcherView != null) {
                removeView(pageSwitcherView);
                pageSwitcherView = null;
            }
        } else {
            if (pageSwitcherView != null) {
                throw new RuntimeException("Already have a page switcher, should not set it twice");
            } else {
                pageSwitcherView = switcher;
                addView(pageSwitcherView);
                if (footerView != null) {
                    footerView.bringToFront();
                }
                if (footerShadowView != null) {
                    footerShadowView.bringToFront();
                }
                if (headerView != null) {
                    headerView.bringToFront();
                }

                if (asNewUrlBar(headerView) != null) {
                    bringChildToFront(asNewUrlBar(headerView).getProgressBar());
                }
            }
        }
    }

    @Override
    public void release() {
        // Unhooks callbacks and the layout listener first, then removes every child and clears
        // references. The popup is dismissed even after its anchor view was removed.
        removeCallbacks(delayedHideTask);

        ViewTreeObserver obs = getViewTreeObserver();
        if (obs != null && obs.isAlive()) {
            try {
                obs.removeGlobalOnLayoutListener(globalLayoutListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        removeAllViews();
        gridFolderEditMode = false;
        sliderView = null;
        downloadButton = null;
        pageSwitcherView = null;
        headerView = null;
        animateHeaderView = null;
        contentView = null;
        fullScreenExitButtonView = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        actionListener = null;
    }

    private int touchX;
    private int touchY;

    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }

    public void handleTouchDown(final MotionEvent event) {

        if (!isActionListenerEnabled()) {
            return;
        }

        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();
        final boolean urlBarTouched;
        if (headerView == null || footerView == null) {
            urlBarTouched = false;
        } else {
            updateVisibleRect(footerView, footerRect);
            urlBarTouched = headerRect.contains(rawX, rawY) || footerRect.contains(rawX, rawY);
        }

        // The action code fires only for a press on the header or footer.
        if (actionListener != null && urlBarTouched) {
            actionListener.onAction(66387969);
        }
    }

    public boolean isActionListenerEnabled() {
        // Asks the listener with a query code and casts the reply to Boolean. Any exception, a
        // null reply included, gives false.
        boolean ret = false;

        if(actionListener != null) {
            try {
                ret = (Boolean) actionListener.onAction(66387970);
            } catch (final Exception e) {

            }
        }

        return ret;
    }

    public void setFooterHidden(final boolean redirected) {
        // Only the case of being in full screen while the footer should be shown does anything: it
        // shows the footer without animation and not expanded.
        if (redirected != fullScreen) {
            if (!redirected) {
                showFooter(false, false);
            }
        }
    }

    private void scheduleScroll() {
        // Removing before posting keeps at most one scrollRunnable queued.
        scrollHandler.removeCallbacks(scrollRunnable);
        scrollHandler.post(scrollRunnable);
    }

    /** 显示地址栏，复位到初始位置*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showHeader(final boolean animated, final boolean resetFooterState) {
        // Does nothing while a tab switcher is shown. Queued up and down scroll messages are
        // dropped first.
        if (tabSwitcherView == null) {

            if (handler != null) {
                handler.removeMessages(ScrollDirection.UP.ordinal());
                handler.removeMessages(ScrollDirection.DOWN.ordinal());
            }

            if (!fullScreen) {
                // The header is made visible with no translation. Its top margin is raised to at
                // least topY, so it never sits under the status bar.
                if (headerView != null) {

                    headerView.clearAnimation();
                    cancelHeaderAnimation();
                    headerView.setVisibility(View.VISIBLE);
                    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerView.getLayoutParams();
                    if (params.topMargin < topY) {
                        params.topMargin = topY;//Fix the wrong position when slide up/down
                        headerView.requestLayout();
                        headerView.bringToFront();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        headerView.setTranslationY(0f);
                        if (!animated) { // 非动画显示时立即将不可见高度清零
                            unvisibleUrlBarHeight = 0.0F;
                        }
                        urlBarVisible = true;
                    }
                }
            } else {
                // In full screen only the content top margin is reset, with a relayout only when
                // not animated.
                contentLayoutParams.topMargin = 0;

                if (contentView != null) {
                    if (!animated) {
                        contentView.requestLayout();
                    }
                }
            }

            scheduleScroll();
        }
    }

    /** 更新内容面板的顶部间距*/
    public void updateContentMargin(final boolean fullScrren, final boolean hasHeader) {
        // Acts only when neither the argument nor the view state is full screen. hasHeader gives
        // 0, otherwise urlBarHeight + topY, for example 216.
        if (contentView != null && !fullScrren && !fullScreen) {
            contentLayoutParams.topMargin = hasHeader ? 0 : (urlBarHeight + topY);
            contentView.requestLayout();
        }
    }

    /** 清除底部活动面板的引用 */
    public void clearBottomSliderRef() {
        if(bottomSliderContent != null) {
            bottomSliderContent = null;
        }
    }

    public void setFoldDraged(boolean drag) {
        foldDragged = drag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a fold is dragged over speed dial, intercept and touch calls go straight to the
        // content instead of the normal view chain.
        return foldDragged&&contentView instanceof SpeedDialContainer?
                ((SpeedDialContainer)contentView).onInterceptTouchEvent(ev):
                super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return foldDragged&&contentView instanceof SpeedDialContainer?
                ((SpeedDialContainer)contentView).onTouchEvent(ev):
                super.onTouchEvent(ev);
    }

    public boolean isGridFolderEditMode() {
        return gridFolderEditMode;
    }

    public void setmIsGridViewFolderEditMode(boolean isMode) {
        gridFolderEditMode = isMode;
    }

    ///////////////////////
    //All urlbar related//
    //////////////////////

    int minOffset = 0; // 地址栏滑动的最小偏移
    /**
     * Initialised while minOffset is still 0, because field initialisers run before
     * initLayoutParams sets minOffset. setRelativeParams(false) later sets it to minOffset.
     */
    int currentOffset = minOffset; // 当前的偏移

    /**
     * Receives messages keyed by ScrollDirection ordinals, which showHeader removes before
     * resetting the header.
     */
    Handler handler = new HeaderHandler(this);

    /**
     * Bound to the looper of the thread that builds the view. It carries messages 1001 and 1002
     * and scrollRunnable.
     */
    Handler scrollHandler = new Handler();

    /**
     * Used by dispatchTouchEvent on Honeycomb and later. The legacy listener below serves older
     * releases.
     */
    OnTouchListener touchListener = new TouchListener(this);

    OnTouchListener legacyTouchListener = new LegacyTouchListener(this);

    /**
     * Posted by scheduleScroll at the end of showHeader.
     */
    private Runnable scrollRunnable = new ScrollRunnable(this);
}
