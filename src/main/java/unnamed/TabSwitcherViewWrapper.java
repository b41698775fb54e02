/*
 * Builds and drives a tab switcher that shows every open browser tab as a card in a horizontally
 * snapping strip, with a scaled scroll indicator and menu, new-tab, back and exchange buttons. The
 * constructor inflates an orientation-specific layout, creates one card per tab from TabManager
 * and binds titles and thumbnails. The current tab's thumbnail is captured live; other tabs use
 * cached bitmaps or load in the background. Selecting a tab goes through openTab, which swaps the
 * page into the content view and scales it from card size up to full size around pivots from
 * getPivotX and getPivotY. Card geometry, currentIndex, swipeState and clickEnabled are shared by
 * all these paths, and results reach the host through ActionListener calls with numeric action
 * codes, skipped while no listener is set.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.R;

/**
 * Acts as click handler for the bottom buttons, as swipe interceptor for every card through
 * canDismiss, and as receiver of swipe-dismiss state through onDismissState.
 */
public class TabSwitcherViewWrapper implements View.OnClickListener,DismissStateListener,SwipeInterceptor{
    private static final String TAG = "TabSwitcherViewWrapper";
    /**
     * addNewTab refuses to add a tab once the controller already holds this many.
     */
    private static final int MAX_TABS = 12;

    //顶部栏高度(48dp)
    private final int headerMargin;
    /**
     * Holds the status bar height, not a bottom measurement; the translucent-bar branches of
     * openTab and getPivotY subtract it from the usable height.
     */
    private final int bottomInset;
    ExpandableView contentView;
    //首页的view
    private SpeedDialContainer contentTabView;

    private int contentWidth;
    private int contentHeight;
    private int screenWidth;
    private int screenHeight;

    private float cardWidth;
    private float cardHeight;

    ActionListener callback;
    Context context;

    private ViewGroup rootView;
    private LayoutInflater inflater;
    TabManager tabController;

    //横竖屏
    boolean portrait = true;
    /**
     * Horizontal offset of the scroll indicator, equal to currentIndex times itemScrollWidth
     * whenever the indicator is shifted.
     */
    float contentTranslation = 0.0F;

    //下方滑动条
    ImageView scrollIndicator;
    /**
     * Length of indicator track given to one card: scrollTrackLength divided by the card count.
     */
    private float itemScrollWidth;
    private float scrollTrackLength;
    float scrollScaleX;
    /**
     * Ratio of indicator travel to card-strip scroll distance, worked out in updateScrollBar and
     * updateScrollIndicator; 1 when the whole strip fits inside the track length.
     */
    float scrollOffsetFactor;

    /**
     * Cleared by addNewTab while a new card slides in; onClick ignores most buttons until
     * setClickEnabled(true) restores it.
     */
    boolean clickEnabled = true;
    /**
     * Mode passed to headerAnimatorSet; the default 2 restores both translationY and alpha of
     * header and footer.
     */
    int displayMode = 2;
    private int titleHeight;
    private ImageView menuButton;
    private ImageView newTabButton;
    private ImageView backButton;
    private ImageView exchangeButton;

    PopupWindow popupMenu;
    SnapScrollView tabContainer;
    private LinearLayout containerLayout;
    int currentIndex;
    ThumbnailCache thumbCache;
    Bitmap homeThumb;
    Bitmap defaultThumb;
    /**
     * Pixel width of the indicator bitmap, decoded once on first use so scrollScaleX can stretch
     * it to itemScrollWidth.
     */
    private float thumbWidth;
    private MenuActionListener tabSwitchListener;
    LinearLayout guideView;
    private ViewStub guideStub;
    ImageView guideImage;
    //滑动删除的状态，由onDismissState设置
    private int swipeState;

    /**
     * Order matters here: the thumbnail cache and size fields must be set before setupViews,
     * because setupViews builds the cards and refreshTabViews reads the cache and the card size.
     */
    public TabSwitcherViewWrapper(Context context, TabManager tabController, ExpandableView mContentView, SpeedDialContainer contentTabView){
        this.tabSwitchListener = new ActionDispatcher(this);
        this.context = context;
        this.tabController = tabController;
        this.inflater = LayoutInflater.from(this.context);
        this.currentIndex = this.tabController.getCurrentTabIndex();
        if(null==this.thumbCache){
            this.thumbCache = new ThumbnailCache(this.context);
        }
        this.contentView = mContentView;
        this.contentTabView = contentTabView;
        // The content view's current size is used as the screen size, so the card size depends on
        // the view having been laid out before construction; for a 1080x1920 view the cards become
        // 648 by about 1114 pixels.
        this.contentWidth = this.contentView.getWidth();
        this.contentHeight = this.contentView.getHeight();
        this.screenWidth = this.contentWidth;
        this.screenHeight = this.contentHeight;
        // 48dp converted to pixels; at density 3 this is 144.
        this.headerMargin = (int)(48.0F * SystemInfo.density);
        this.bottomInset = StatusBarUtil.getStatusBarHeight(this.context);
        this.setupViews(context);
    }

    /**
     * Picks the landscape or portrait layout from the current configuration and records the result
     * in portrait, which later decides whether the guide overlay may appear.
     */
    private void setupViews(Context context){
        Configuration configation = context.getResources().getConfiguration();
        if(configation.orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.portrait = false;
            this.rootView = (ViewGroup)this.inflater.inflate(R.layout.tabview_manager_land, null);
        }else if(configation.orientation == Configuration.ORIENTATION_PORTRAIT){
            this.portrait = true;
            this.rootView = (ViewGroup)this.inflater.inflate(R.layout.tabview_manager_port, null);
        }

        //放置page的容器
        this.containerLayout = (LinearLayout)this.rootView.findViewById(R.id.linearLayout_allTab);
        //滑动条
        this.scrollIndicator = (ImageView)this.rootView.findViewById(R.id.imageView1);
        this.menuButton = (ImageView)this.rootView.findViewById(R.id.bt_menu);
        this.menuButton.setOnClickListener(this);
        this.newTabButton = (ImageView)this.rootView.findViewById(R.id.bt_add);
        this.newTabButton.setOnClickListener(this);
        this.backButton = (ImageView)this.rootView.findViewById(R.id.bt_back);
        this.backButton.setOnClickListener(this);
        this.exchangeButton = (ImageView)this.rootView.findViewById(R.id.bt_exchange);
        this.exchangeButton.setOnClickListener(this);

        updateButtonIcons(ThemeManager.getInstance().isNightMode());
        // The card strip's bottom margin equals the bottom bar height, so the cards sit above the
        // bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.containerLayout.getLayoutParams();
        layoutParams.bottomMargin = ExpandableView.bottomBarHeight;
        // Cards must exist first, because updateScrollBar sizes the indicator from the container's
        // child count; passing true leaves the indicator unshifted at first display.
        this.addTabs(context);
        this.updateScrollBar(true);

        // Turns off multi-touch splitting in the indicator's parent; any failure is ignored
        // because it only affects touch dispatch.
        try{
            ((ViewGroup)this.scrollIndicator.getParent()).setMotionEventSplittingEnabled(false);
        }catch (Exception e) {}

        // The guide overlay is inflated from its stub only in portrait and only while the settings
        // ask for it; guideImage stays null otherwise, which refresh and recycleTabs check.
        if(this.portrait && BrowserSettings.getInstance().shouldShowGuide()){
            this.guideStub = (ViewStub)this.rootView.findViewById(R.id.stub);
            this.guideView = (LinearLayout)this.guideStub.inflate();
            this.guideImage = (ImageView)this.rootView.findViewById(R.id.guide_img);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.guide);
            this.guideImage.startAnimation(animation);
        }
    }

    private void updateButtonIcons(boolean isNight) {
        if (menuButton != null) {
            menuButton.setImageResource(isNight ? R.drawable.bottombar_menubutton_background_night : R.drawable.bottombar_menubutton_background_day);
        }
        if (newTabButton != null) {
            newTabButton.setImageResource(isNight ? R.drawable.bottombar_add_background_night : R.drawable.bottombar_add_background_day);
        }
        if (backButton != null) {
            backButton.setImageResource(isNight ? R.drawable.bottombar_back_background_night : R.drawable.bottombar_back_background_day);
        }
    }

    public boolean isPortrait() {
        return portrait;
    }
    /**
     * Cards take 60% of the width and 58% of the height; for 1080x1920 that is 648 by 1113.6.
     */
    private void updateCardSize() {
        this.cardWidth = ((float)this.screenWidth * 0.6F);
        this.cardHeight = ((float)this.screenHeight * 0.58F);
    }
    public float getCardWidth() {
        // Computes the size lazily when no card has set it yet.
        if(this.cardWidth == 0.0F) this.updateCardSize();
        return this.cardWidth;
    }
    public View getRootView() {
        return this.rootView;
    }
    /**
     * Returns null when currentIndex falls outside the strip, for example after cards were
     * removed.
     */
    public PageItem getCurrentTabView() {
        return this.currentIndex >= 0 && this.currentIndex < this.tabContainer.getChildCount() ? (PageItem) this.tabContainer.getChildAt(this.currentIndex) : null;
    }
    /**
     * Sizes and places the scroll indicator. With a 600-pixel track and 4 cards each card gets 150
     * pixels of track, and the bitmap is scaled by 150 divided by its width. With 648-pixel cards
     * and a 20-pixel margin the strip spans 2652, its scroll range is 2652 - 648 = 2004, the track
     * range is 600 - 150 = 450, and the offset factor is about 0.225.
     */
    private void updateScrollBar(boolean isCurrent) {
        if(this.thumbWidth == 0.0F){
            Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.title_bar_seek_bar);
            this.thumbWidth = (float)bitmap.getWidth();
        }

        if(this.scrollTrackLength == 0.0F){
            this.scrollTrackLength = (float)DisplayUtils.dp(this.context, 200.0F);
        }

        // With zero or one card there is nothing to scroll, so the indicator is hidden and the
        // ratios are left unchanged.
        if(this.tabContainer.getChildCount() <= 1){
            this.scrollIndicator.setVisibility(View.INVISIBLE);
        }else{
            this.scrollIndicator.setVisibility(View.VISIBLE);
            this.itemScrollWidth = scrollTrackLength / this.tabContainer.getChildCount();
            this.scrollScaleX = this.itemScrollWidth / this.thumbWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(this.scrollScaleX, 1.0F);
            // Only a refresh (isCurrent false) shifts the indicator to the current card; at first
            // display it starts at the left.
            if(this.currentIndex != 0 && !isCurrent){
                this.contentTranslation = (float)this.currentIndex * this.itemScrollWidth;
                matrix.postTranslate(this.contentTranslation, 0.0F);
            }
            this.scrollIndicator.setImageMatrix(matrix);
            float contentSpan = this.computeContentSpan();
            float scrollRange = contentSpan - this.getCardWidth();
            float trackRange = scrollTrackLength - itemScrollWidth;
            scrollOffsetFactor = scrollTrackLength >= contentSpan ? 1f : trackRange / scrollRange;
        }
    }

    /**
     * Creates one empty card per tab, reading the title height from the first card so the card
     * size can be computed before any layout params are built. The params carry the container's
     * default margin, and content is bound afterwards by refreshTabViews.
     */
    private void addTabs(Context context){
        this.tabContainer = new SnapScrollView(context);
        this.containerLayout.addView(this.tabContainer);
        int count = this.tabController.getTabCount();
        for(int i=0;i<count;i++){
            PageItem pageItem = new PageItem(this.context);
            if(this.titleHeight == 0){
                this.titleHeight = pageItem.getTitleHeight();
                this.updateCardSize();
            }
            SnapLayoutParams layoutParams = new SnapLayoutParams((int)this.cardWidth, (int)this.cardHeight);
            layoutParams.weight = this.tabContainer.getDefaultMargin();
            this.tabContainer.addView(pageItem, layoutParams);
        }
        this.refreshTabViews();
        this.setTabListeners();
        // The current index is applied last so the container positions itself on a fully built set
        // of cards.
        this.tabContainer.setCurrentIndex(this.currentIndex);
    }

    /**
     * 刷新所有Tab
     */
    public void refresh(){
        updateButtonIcons(ThemeManager.getInstance().isNightMode());
        // Clears translations left on cards by earlier swipes or slides, so rebinding starts from
        // their resting positions.
        this.tabContainer.resetChildTranslations();
        this.currentIndex = this.tabController.getCurrentTabIndex();
        int count = this.tabContainer.getChildCount();
        // When tabs were closed elsewhere, the extra cards at the end are removed. refreshTabViews
        // then rebinds the first tabCount cards, so the child count matches the tab count.
        if (count > tabController.getTabCount()) {
            this.tabContainer.removeViews(tabController.getTabCount(), count - tabController.getTabCount());
        }
        this.refreshTabViews();
        this.tabContainer.setCurrentIndex(this.currentIndex);
        // Passing false shifts the indicator to the refreshed current index.
        this.updateScrollBar(false);
        if(BrowserSettings.getInstance().shouldShowGuide() && this.guideImage != null){
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.guide);
            this.guideImage.startAnimation(animation);
        }
    }

    /**
     * Registered once from addTabs; the container keeps these listeners across later refreshes.
     */
    private void setTabListeners(){
        this.tabContainer.setSnapToViewListener(new ScrollPositionListener(this));
        this.tabContainer.setOnAllViewRemovedListener(new AllTabsRemovedListener(this));
        this.tabContainer.setOnNewViewAddedListener(new PositionCallback(this));
        this.tabContainer.setOnScrollChangedListener(new MatrixScrollListener(this));
        this.tabContainer.setOnChildSwipeToDismissListener(new CloseAnimationCallback(this));
    }

    /**
     * Going through performClick routes the close through onClick, so the swipe, click-enabled and
     * scrolling checks apply. Without a back button the current tab is selected and opened
     * directly.
     */
    public void closeCurrentTab(){
        if(this.backButton != null){
            this.backButton.performClick();
        }else{
            this.selectTabAt(this.currentIndex);
            this.openTab(this.currentIndex, false);
        }
    }

    /**
     *
     * @param index 表示tab index
     * @param animate 为true时以首页内容播放新建标签页的打开动画
     */
    void openTab(int index, boolean animate){
        if(this.popupMenu != null && this.popupMenu.isShowing()){
            this.popupMenu.dismiss();
        }

        // A new tab may be inserted at tabCount, which appends it, so the index is clamped into
        // 0..tabCount and out-of-range values are logged.
        if(animate){//新创建一个标签页
            if(index < 0){
                CrashLogger.error(TAG, "animOpenTab add new Tab , but index <0");
                index = 0;
            }

            if(index > this.tabController.getTabCount()){
                index = this.tabController.getTabCount();
                CrashLogger.error(TAG, "animOpenTab add new Tab , but index > mTabController.getTabCount()");
            }
            this.notifyNewTab(index);
        }

        boolean showHeaderPanel = true;
        boolean urlFlag = false;
        if(animate){
            // New tabs always open on the home view; if swapping it in fails, the host is told to
            // exit.
            if(this.contentView.getContent() != this.contentTabView){
                try {
                    this.contentView.setContentOnly(this.contentTabView);
                    urlFlag = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.notifyExit(true);
                    urlFlag = false;
                }
            }
        }else{
            WebViewTab tab = null;
            try{
                tab = tabController.getTabAt(index);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A failed or empty lookup ends the method without any animation or exit notice.
            if(null == tab){
                return;
            }
            // A tab with a URL is paused and deactivated before its view is shown, and its enabled
            // flag decides whether the header is animated back.
            if(null!=tab && !StringUtils.isEmpty(tab.getBaseUrl())){
                try {
                    tab.pauseWebViewTimers();
                    tab.deactivatePage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showHeaderPanel = tab.isEnabled();
                View tabView = tab.getContainerView();
                if(contentView.getContent() != tabView){
                    try {
                        // On API 16 and later the flipper's current page is moved to a software
                        // layer before the swap; failures are only logged.
                        if(Build.VERSION.SDK_INT >= 16){
                            View currentView = ((TouchInterceptFlipper)tabView).getCurrentView();
                            if(currentView != null){
                                currentView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        this.contentView.setContentOnly(tabView);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.notifyExit(true);
                    }

                    // A page view that has not been laid out has zero size and its scale cannot be
                    // worked out, so the current card is enlarged instead by animateCloseCurrent.
                    int width = tabView.getWidth();
                    int height = tabView.getHeight();
                    if(width == 0 || height == 0){
                        this.animateCloseCurrent();
                        return;
                    }
                }
                urlFlag = true;
            }else if(null != tab && this.contentView.getContent() != this.contentTabView){
                try {
                    this.contentView.setContentOnly(this.contentTabView);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.notifyExit(true);
                }
            }
        }
        View content = this.contentView.getContent();
        // With no content to show there is nothing to animate, so the host is told to exit.
        if(content == null){
            notifyExit(true);
        }else{
            content.clearAnimation();
            // The start scale maps the full content onto the card image, for example 648 / 1080 =
            // 0.6 across.
            float contentScaleX = this.getContentScaleX();
            float contentScaleY = this.getContentScaleY();
            // For a page the height scale uses the area between header and bottom bar. With
            // cardHeight 1113.6, titleHeight 120, screenHeight 1920, bottom bar 144 and header 144
            // it is 993.6 / 1632, about 0.609; a translucent bar also removes the status bar
            // height.
            if(urlFlag){
                if(StatusBarUtil.isTranslucent((Activity)this.context)){
                    contentScaleY = (cardHeight - (float)this.titleHeight) / ((float)(this.screenHeight - ExpandableView.bottomBarHeight) - (float)this.headerMargin - (float)this.bottomInset);
                }else{
                    contentScaleY = (cardHeight - (float)titleHeight) /(float)(this.screenHeight-ExpandableView.bottomBarHeight-headerMargin);
                }
            }
            float pivotX = getPivotX(urlFlag);
            float pivotY = this.getPivotY(urlFlag);

            if(animate){
                contentScaleX = 0.3F;
                contentScaleY = 0.3F;
            }

            try {
                if(Build.VERSION.SDK_INT >= 16){
                    // A hardware layer is set on the content for the duration of the scale on API
                    // 16 and later; failures are logged and ignored.
                    content.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both pivot types are 1, which is Animation.RELATIVE_TO_SELF, so pivotX and pivotY
            // are fractions of the content's own size.
            ScaleAnimation animation = new ScaleAnimation(contentScaleX, 1.0F, contentScaleY, 1F, 1, pivotX, 1, pivotY);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // New tabs grow over 350 ms, existing tabs over 300 ms.
            long animDuration = animate ? 350L : 300L;
            animation.setDuration(animDuration);
            // Because the start is posted rather than run now, the listener attached on the next
            // line is in place before the animation begins.
            this.contentView.post(new StartAnimationRunnable(this, content, animation));
            animation.setAnimationListener(new UpglideAnimationListener(this, animate, urlFlag, content, index, showHeaderPanel));

            try {
                // The header is restored only for a page whose header is enabled; the footer is
                // restored whenever it exists. Any failure here exits the switcher.
                int i = this.getHeaderFooterMode();
                if (contentView != null){
                    if(urlFlag && showHeaderPanel){
                        View headView = contentView.getHeaderView();
                        if(null!=headView){
                            this.headerAnimatorSet(headView,i);
                        }
                    }

                    View footer = this.contentView.getFooterView();
                    if(footer != null){
                        this.headerAnimatorSet(footer, i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.notifyExit(true);
            }

        }
    }

    /**
     * 将header/footer置于最前，并按mode恢复位置和/或透明度
     * @param header
     * @param mode 0,1,2
     */
    private void headerAnimatorSet(View header, int mode){
        this.contentView.bringChildToFront(header);
        if(mode == 0){
            ViewCompat.animate(header).translationY(0.0F).setDuration(200L);
        }else if(mode == 1){
            ViewCompat.animate(header).alpha(1.0F).setDuration(200L);
        }else if(mode == 2){
            ViewCompat.animate(header).translationY(0.0F).alpha(1.0F).setDuration(200L);
        }
    }
    /**
     * 将当前标签页卡片放大到全屏
     */
    private void animateCloseCurrent(){
        try{
            View childAt = this.tabContainer.getChildAt(this.tabContainer.getCurrentIndex());
            float scaleX = screenWidth / cardWidth;
            float scaleY = (screenHeight-ExpandableView.bottomBarHeight) / (cardHeight-titleHeight);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(childAt,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0F, scaleX),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0F, scaleY)).setDuration(300L);
            childAt.setPivotX(this.cardWidth * this.getPivotX(true));
            // The Y pivot is the header-aware fraction from getPivotY, lowered by 0.005, applied
            // to the image part of the card below the title.
            childAt.setPivotY((this.getPivotY(true) - 0.005F) * (this.cardHeight - (float)this.titleHeight));
            objectAnimator.start();
            objectAnimator.addListener(new ScaleEndListener(this, childAt));
            int headFooterMode = this.getHeaderFooterMode();
            if(this.contentView != null){
                View header = this.contentView.getHeaderView();
                if(header != null){
                    // The host gets an action code before the header is restored, and only when a
                    // header exists.
                    if(this.callback != null){
                        this.callback.onAction(65601575);
                    }
                    this.headerAnimatorSet(header, headFooterMode);
                }

                View footer = this.contentView.getFooterView();
                if(footer != null){
                    this.headerAnimatorSet(footer, headFooterMode);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            notifyExit(true);
        }
    }

    /**
     * Indexes outside the controller's range are ignored. The host receives the tab's hash id
     * under an action code, and the switcher's root view is then raised above the content.
     */
    void notifyTabClosed(int index){
        if(index < this.tabController.getTabCount() && index >= 0){
            WebViewTab tab = this.tabController.getTabAt(index);
            int tabId = tab.getHashId();
            if(this.callback != null){
                this.callback.onActionWithArgs(66060289, tabId, false);
                this.contentView.bringChildToFront(this.getRootView());
            }
        }
    }

    /**
     * Recomputes the same ratios as updateScrollBar but always shifts to the current card. It
     * relies on thumbWidth and scrollTrackLength already being set by updateScrollBar, since a
     * zero track would give a zero item width.
     */
    final void updateScrollIndicator() {
        if(this.tabContainer.getChildCount() <= 1){
            this.scrollIndicator.setVisibility(View.INVISIBLE);
        }else{
            this.itemScrollWidth = this.scrollTrackLength/ (float)this.tabContainer.getChildCount();
            this.scrollScaleX = this.itemScrollWidth / this.thumbWidth;
            float contentSpan = this.computeContentSpan();
            float scrollRange = contentSpan - this.getCardWidth();
            float trackRange = this.scrollTrackLength - this.itemScrollWidth;
            this.scrollOffsetFactor = this.scrollTrackLength >= contentSpan ? 1.0F : trackRange / scrollRange;
            Matrix matrix = new Matrix();
            matrix.postScale(this.scrollScaleX, 1.0F);
            if(this.currentIndex != 0){
                this.contentTranslation = (float)this.currentIndex * this.itemScrollWidth;
                matrix.postTranslate(this.contentTranslation, 0.0F);
            }
            this.scrollIndicator.setImageMatrix(matrix);
        }
    }

    /**
     * Sums card widths plus one margin between each neighbouring pair: three 648-pixel cards with
     * a 20-pixel margin span 1984. An empty strip spans 0.
     */
    private float computeContentSpan(){
        float span = 0.0F;
        float contentWidth = this.getCardWidth();
        float margin = this.tabContainer.getDefaultMargin();
        for(int i=0;i< this.tabContainer.getChildCount();i++){
            if(i == 0){
                span += contentWidth;
            }else {
                span += contentWidth+margin;
            }
        }
        return span;
    }

    void notifyNewTab(int index){
        if(this.callback!=null){
            this.callback.onActionWithArgs(66060292, index, true);
        }
    }

    /**
     * Appends a card at the end of the strip whatever the index; an add failure is logged and
     * swallowed, leaving the caller to find the slot still empty.
     */
    private void addTabView(int index){
        PageItem tabView = new PageItem(this.context);
        if(this.titleHeight == 0){
            this.titleHeight = tabView.getTitleHeight();
            this.updateCardSize();
        }
        SnapLayoutParams layoutParams = new SnapLayoutParams((int)this.cardWidth, (int)this.cardHeight);
        layoutParams.weight = this.tabContainer.getDefaultMargin();
        try {
            this.tabContainer.addView(tabView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.error("ww", "TabSwitcherViewWrapper#addTabView error");
        }
    }

    /**
     * 重新刷新标签页
     */
    private void refreshTabViews() {
        String WW = "ww";
        if(StringUtils.isEmpty(this.tabController.getCurrentTab().getBaseUrl())){
            this.loadHomeThumb();
        }

        int tabCount = this.tabController.getTabCount();
        //遍历所有tab

        for(int index=0;index<tabCount;index++){
            String title;
            WebViewTab tab = this.tabController.getTabAt(index);
            PageItem pageItem = (PageItem)this.tabContainer.getChildAt(index);
            // A missing card is appended and then read back; if it is still missing the tab is
            // skipped and logged.
            if(null == pageItem){
                addTabView(index);
            }
            pageItem = (PageItem)this.tabContainer.getChildAt(index);
            if(pageItem != null) {
                pageItem.setVisibility(View.VISIBLE);
                pageItem.setTabTitleColor(this.context.getResources().getColor(R.color.tabswitcher_title_normal));
                pageItem.setNormalState();
                //显示当前tab
                if (tab == this.tabController.getCurrentTab()) {
                    pageItem.setTabTitleColor(this.context.getResources().getColor(R.color.tabswitcher_title_selected));
                    pageItem.setSelectedState();

                    if (StringUtils.isEmpty(tab.getBaseUrl())) {
                        this.loadHomeThumb();
                        pageItem.setTabImage(this.homeThumb);
                        pageItem.setTabTitle("首页");
                    } else {
                        title = tab.getCurrentTitle();
                        // An empty page title falls back to the tab's base URL.
                        if (TextUtils.isEmpty(title)) {
                            title = tab.getBaseUrl();
                        }

                        pageItem.setTabTitle(title);
                        View tabView = tab.getContainerView();
                        Integer tabId = tab.getHashId();

                        Bitmap thumb = null;
                        // Capture errors and out-of-memory both fall back to the default
                        // thumbnail, and the finally block loads it when the capture simply
                        // returned null.
                        try {
                            thumb = this.captureView(tabView, 0, 0 );
                        } catch (Exception e) {
                            thumb = this.defaultThumb;
                        } catch (OutOfMemoryError e) {
                            thumb = this.defaultThumb;
                        } finally {
                            //截图失败时使用默认缩略图
                            try {
                                if (thumb == null) {
                                    this.loadDefaultThumb();
                                    thumb = this.defaultThumb;
                                }
                                this.setTabImage(pageItem, thumb);
                                // Captures are cached by tab hash id so the tab can show them once
                                // it is no longer current; the shared home bitmap is never cached.
                                if (tabId != null && thumb != null && thumb != this.homeThumb) {
                                    this.thumbCache.put(tabId, thumb);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Bitmap bitmap = null;
                    //是否首页
                    Integer tabId = tab.getHashId();
                    if (StringUtils.isEmpty(tab.getBaseUrl())) {
                        title = "首页";
                        // Non-current home tabs reuse the home capture only while it exists and is
                        // unrecycled; otherwise they take the background load below.
                        if (this.homeThumb != null && !this.homeThumb.isRecycled()) {
                            bitmap = this.homeThumb;
                        }
                    } else {
                        title = tab.getCurrentTitle();
                        if (TextUtils.isEmpty(title)) {
                            title = tab.getBaseUrl();
                        }
                        bitmap = this.thumbCache.get(tabId);
                    }
                    pageItem.setTabTitle(title);
                    // A cached bitmap recycled since caching is treated as absent and reloaded on
                    // the CPU pool.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        this.setTabImage(pageItem, bitmap);
                    } else {
                        //后台加载缩略图
                        ThreadPoolManager.getInstance().executeOnCpuPool(new LoadBitmapRunnable(this, tab, pageItem, tabId));
                    }
                }
                // Each pass attaches fresh click, swipe-to-dismiss and close listeners; this
                // wrapper is the swipe listener's interceptor and state listener.
                pageItem.setOnClickListener(new ExchangeClickListener(this));
                SwipeDismissTouchListener mTouchListener = new SwipeDismissTouchListener(pageItem, null, new ViewCallbackAdapter(this));
                mTouchListener.setInterceptor(this);
                mTouchListener.setDismissListener(this);
                pageItem.setOnTouchListener(mTouchListener);
                pageItem.getCloseBtn().setOnClickListener(new CloseOneClickListener(this, pageItem));
            }else{//why tabView null ?
                CrashLogger.error(WW, "why tabView ==null ??");
            }
        }
    }

    void removeTabView(View tabView) {
        this.tabContainer.removeViewSafely(tabView);
    }

    /**
     * Dismisses any open menu first, then reports the exit to the host with isNormal as the flag.
     */
    void notifyExit(boolean isNormal){
        if(this.popupMenu != null && this.popupMenu.isShowing()){
            this.popupMenu.dismiss();
        }

        if(this.callback != null){
            this.callback.onActionWithFlag(66060296, isNormal);
        }
    }

    /**
     * 重新赋值tabController.setCurrentTab(tab)，并全屏
     * @param index tab的索引
     */
    void selectTabAt(int index){
        if(this.tabController != null){
            if(index < this.tabController.getTabCount() && index >= 0){
                WebViewTab tab = this.tabController.getTabAt(index);
                if(tab != null && this.tabController != null){
                    this.tabController.setCurrentTab(tab);
                    tab.setHidden(false);
                }
            }
        }
    }

    /**
     * Decodes the default image only when it is missing or recycled; decode errors and
     * out-of-memory are swallowed, so defaultThumb may remain null.
     */
    private void loadDefaultThumb() {
        try{
            if (this.defaultThumb == null || this.defaultThumb.isRecycled()) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inPreferredConfig = Bitmap.Config.RGB_565;
                this.defaultThumb = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_addtab_pic);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Captures the home view once and reuses it until it is recycled or recycleTabs drops the
     * reference.
     */
    final void loadHomeThumb(){
        if (this.homeThumb == null || this.homeThumb.isRecycled()) {
            SpeedDialContainer homeView = this.contentTabView;
            if(homeView != null){
                this.homeThumb = this.captureView(homeView, 0, 0);
            }
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap, at the view's own size when either target is 0,
     * then scales it to the card image size. A 1080x1776 page becomes 648 by 993 with the sizes
     * used above. A view of zero size makes createBitmap throw, which returns null.
     */
    final Bitmap captureView(View view, int targetWidth, int targetHeight){
        Bitmap bitmap = null;
        if(view == null){
            return null;
        }else{
            int width = view.getWidth();
            int height = view.getHeight();
            if (targetWidth == 0 || targetHeight == 0) {
                targetHeight = height;
                targetWidth = width;
            }

            try {
                bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } catch (OutOfMemoryError e) {
                // After an out-of-memory error the allocation is retried once after requesting
                // garbage collection; a second failure yields null.
                try {
                    System.gc();
                    bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (OutOfMemoryError e1) {
                    bitmap = null;
                }
            }

            // If scaling fails the unscaled capture is returned.
            if (bitmap != null) {
                try {
                    bitmap = BitmapHelper.scaleBitmap(bitmap, (int)this.cardWidth, (int)(this.cardHeight - (float)this.titleHeight));
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }
    }

    void setTabImage(PageItem tabView, Bitmap bitmap){
        tabView.setTabImage(bitmap);
    }

    /**
     * The bitmap is applied by a task posted with no delay through AdblockStore, not inline in the
     * caller.
     */
    final void postTabImage(PageItem view, Bitmap bitmap){
        AdblockStore.getInstance().postDelayed(new ShowBitmapRunnable(this, view, bitmap), 0L);
    }

    /**
     * Decides whether a card may be swiped away. The last card of several is scrolled into view
     * and accepted; an only card is removed at once, with state 2 recorded; any other card is
     * refused. With five cards only index 4 passes.
     */
    @Override
    public boolean canDismiss(View view){
        if(this.tabContainer != null && view != null){
            int index = this.tabContainer.indexOfChild(view);
            if(index == this.tabContainer.getChildCount() - 1 && index != 0){
                this.tabContainer.smoothScrollToView(view, new TabScrollStateListener(this));
                return true;
            }else{
                if(this.tabContainer.getChildCount() == 1 && index == 0){
                    this.removeTabView(view);
                    this.onDismissState(2);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDismissState(int state){
        this.swipeState = state;
    }

    private boolean isSwiping() {
        return this.swipeState == 1;
    }

    public void setListener(ActionListener callback){
        this.callback = callback;
    }

    /**
     * Float division, so a content view of zero width gives infinity rather than an exception.
     */
    public float getContentScaleX(){
        int width = this.contentView.getContent().getWidth();
        return this.cardWidth /(float)width;
    }

    public float getContentScaleY(){
        int height = this.contentView.getContent().getHeight();
        return (this.cardHeight - (float)this.titleHeight)/(float)height;
    }

    /**
     * Always the horizontal center, whatever the argument.
     */
    public float getPivotX(boolean withHeader){
        return 0.5f;
    }


    /**
     * Returns a pivot as a fraction of the content height, since openTab passes it as
     * RELATIVE_TO_SELF. With withHeader false and no translucent bar it is (available - cardHeight +
     * 2*titleHeight) / (2*(available - cardHeight + titleHeight)). For example, screenHeight 1000,
     * bottomBarHeight 100, cardHeight 580 and titleHeight 40 give available 900 and 400/720 ≈
     * 0.556. With withHeader true, the header margin (and, when translucent, the status bar inset) is
     * taken off both available and the numerator. A translucent bar only counts headerMargin when
     * the URL bar is visible.
     */
    public float getPivotY(boolean withHeader){
        float pivotY;
        if(StatusBarUtil.isTranslucent((Activity)this.context)){
            if(!withHeader){
                float available = (float)(screenHeight - ExpandableView.bottomBarHeight);
                pivotY = (available - cardHeight + titleHeight * 2) / ((available - cardHeight + titleHeight) * 2.0F);
            }else{
                int headerOffset;
                if(this.contentView.isUrlBarVisible()){
                    headerOffset = this.headerMargin;
                }else{
                    headerOffset = 0;
                }

                // With a translucent bar, screen 1920, bottom bar 144, header 144 and status bar
                // 72, available is 1560 and the pivot is 470.4 / 1132.8, about 0.415.
                float available = (float)(screenHeight - ExpandableView.bottomBarHeight - headerOffset - this.bottomInset);
                pivotY = (available - headerOffset - this.bottomInset - cardHeight + titleHeight * 2) / ((available - cardHeight + titleHeight) * 2.0F);
            }
        }else if(!withHeader){
            float available = (float)(screenHeight - ExpandableView.bottomBarHeight);
            pivotY = (available - cardHeight + titleHeight * 2) / ((available - cardHeight + titleHeight) * 2.0F);
        }else{
            float available = (float)(screenHeight - ExpandableView.bottomBarHeight - this.headerMargin);
            pivotY = (available - this.headerMargin - cardHeight + titleHeight * 2) / ((available - cardHeight + titleHeight) * 2.0F);
        }
        return pivotY;
    }

    /**
     * With screenHeight 1000, bottom bar 100, cardHeight 580 and titleHeight 40 the numerator is
     * 400, the denominator 920, and the result about 0.435.
     */
    public float getBottomOffset(){
        // Same shape as getPivotY with withHeader false, but the denominator uses the full screen
        // height, bottom bar included.
        float numerator = screenHeight - ExpandableView.bottomBarHeight - cardHeight + titleHeight * 2;
        float denominator = 2.0F * (screenHeight - cardHeight + titleHeight);
        return numerator / denominator;
    }

    /**
     * Rebuilds the popup on every call after dismissing any previous one. The negative X offset
     * lines up the popup's right edge with the menu button's right edge, and the Y offset lifts it
     * by three top margins.
     */
    private void showMenu() {
        if(this.menuButton!=null){
            if(this.context==null){
                return;
            }

            if(this.context.getResources()==null){
                return;
            }

            if(this.popupMenu != null){
                if(this.popupMenu.isShowing()){
                    this.popupMenu.dismiss();
                }
                this.popupMenu = null;
            }

            this.createMenu();
            if(this.popupMenu != null){
                int marginTop = (int)this.context.getResources().getDimension(R.dimen.menu_item_margin_top);
                int[] location = new int[2];
                this.menuButton.getLocationInWindow(location);
                int offsetX = -(this.popupMenu.getWidth() - this.menuButton.getWidth() - 0);
                this.popupMenu.showAsDropDown(this.menuButton, offsetX, -marginTop*3);
            }
        }
    }

    /**
     * Chooses day or night backgrounds for both items, the divider and the popup. The transparent
     * background with outside touches enabled lets a tap outside close the menu.
     */
    private void createMenu(){
        if(this.context == null){
            return;
        }

        if(this.context.getResources() == null){
            return;
        }

        boolean nightMode = ThemeManager.getInstance().isNightMode();
        View popView = View.inflate(this.context, R.layout.layout_tabs_exchange_bar, null);
        TextView closeAll =  (TextView)popView.findViewById(R.id.layout_title_tab_close);
        TextView exchangeList = (TextView)popView.findViewById(R.id.layout_title_tab_model);
        View divider = popView.findViewById(R.id.layout_title_view_line);

        closeAll.setBackgroundResource(nightMode?R.drawable.tabswitcher_menu_item_background_night:R.drawable.tabswitcher_menu_item_background_day);
        exchangeList.setBackgroundResource(nightMode?R.drawable.tabswitcher_menu_item_bottom_background_night:R.drawable.tabswitcher_menu_item_bottom_background_day);
        divider.setBackgroundResource(nightMode?R.color.menu_divider_color:R.color.menu_divider_normal);
        popView.setBackgroundResource(nightMode?R.drawable.tabswitcher_menu_background_night:R.drawable.tabswitcher_menu_background_day);

        closeAll.setOnClickListener(new CloseAllClickListener(this));
        exchangeList.setOnClickListener(new ExchangeConfirmListener(this));
        this.popupMenu = new PopupWindow(this.context);
        int popupMenuWidth = (int)this.context.getResources().getDimension(R.dimen.menu_item_loading_width);
        this.popupMenu.setWidth(popupMenuWidth);
        this.popupMenu.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.popupMenu.setOutsideTouchable(true);
        this.popupMenu.setContentView(popView);
        this.popupMenu.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white_alpha_0)));
        this.popupMenu.setFocusable(true);
    }

    /**
     * Makes the tab at currentIndex current, sends three action codes to the host, then tags the
     * page view with a TabState holding "about:blank" under the ProgressBar01 id when the page has
     * a URL. Indexes out of range do nothing.
     */
    private void clearCurrentTab() {
        if(this.currentIndex < this.tabController.getTabCount() && this.currentIndex >= 0){
            WebViewTab tab = this.tabController.getTabAt(this.currentIndex);
            this.tabController.setCurrentTab(tab);
            if(this.callback != null){
                this.callback.onActionWithFlag(66060295, true);
                this.callback.onAction(65601574);
                this.callback.onAction(65732615);
            }

            if(tab != null){
                try{
                    BrowserWebView currentPage = tab.getCurrentPage();
                    if (currentPage != null && !StringUtils.isEmpty(currentPage.getUrl())) {
                        TabState mTabState = new TabState(0, "about:blank");
                        currentPage.getView().setTag(R.id.ProgressBar01, mTabState);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    final void clearThumbCache(){
        if(this.thumbCache != null){
            this.thumbCache.evictAll();
        }
    }

    /**
     * Besides the tab cap, nothing happens while a card animates or a swipe runs. Otherwise clicks
     * are disabled and the current card slides out, after snapping first and a 250 ms delay if the
     * strip is still scrolling.
     */
    public void addNewTab(){
        //最多12个标签页
        if(this.tabController.getTabCount() >= MAX_TABS){
            ToastManager.getInstance().show(this.context, R.string.add_tab_max_warn);
        }else{
            if(this.scrollIndicator != null){
                this.scrollIndicator.setVisibility(View.INVISIBLE);
            }

            if(this.tabContainer != null && !this.tabContainer.isChildAnimating()){
                if(this.isSwiping()){
                    CrashLogger.error("ww", "add, but isSwipeAnimming");
                }else{
                    this.clickEnabled = false;
                    if(this.tabContainer.isScrolling()){
                        this.tabContainer.finishScrollAndSnap();
                        this.rootView.postDelayed(new FlushRunnable(this), 250L);
                    }else{
                        this.tabContainer.slideOutCurrent();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view){
        if(view == this.menuButton){
            if(this.isClickEnabled() && !this.isSwiping()){
                this.showMenu();//菜单--清空所有、列表切换
            }
        }else if(view == this.newTabButton){
            UmengEventManager.getInstance().onEvent(this.context, "Tag_New_Click");
            if(this.isClickEnabled()){
                this.addNewTab();
            }
        }else if(view == this.backButton){
            UmengEventManager.getInstance().onEvent(this.context, "Tag_Back_Button_Click");
            if(!this.isSwiping() && this.isClickEnabled()){
                // A scrolling strip is snapped first, and the follow-up work runs 300 ms later
                // from a posted runnable.
                if(this.tabContainer != null && this.tabContainer.isScrolling()){
                    this.tabContainer.finishScrollAndSnap();
                    this.rootView.postDelayed(new RefreshRunnable(this), 300L);
                }else{
                    //先设置当前tab，再打开
                    this.selectTabAt(this.currentIndex);
                    this.openTab(this.currentIndex, false);
                }
            }
        } else if (view == this.exchangeButton) {
            // The current tab is made current before the dialog appears.
            this.selectTabAt(this.currentIndex);
            DialogUtil.showNetworkDialog(this.context, true);
            UmengEventManager.getInstance().onEvent(this.context, "Tag_Exchange_To_List_Click");
        }
    }

    private boolean isClickEnabled(){
        return this.clickEnabled;
    }

    void setClickEnabled(boolean enabled){
        this.clickEnabled = enabled;
    }


    final void closeAllTabs() {
        this.clearCurrentTab();
        // Children are copied into an array before sliding so the set being animated is fixed even
        // if cards are removed during the slide.
        int childCount = this.tabContainer.getChildCount();
        View[] views = new View[childCount];
        for(int i = 0; i < childCount; ++i) {
            views[i] = this.tabContainer.getChildAt(i);
        }
        // Every card slides out with the state held at 1 until the slide ends (ExchangeCallback). An
        // empty container opens tab 0 directly.
        if(null != views && views.length > 0){
            this.onDismissState(1);
            SwipeDismissTouchListener.slideInTopAll(new ExchangeCallback(this), views);
        }else{
            this.openTab(0, false);
        }
    }

    final void clearTabViews(){
        this.tabContainer.removeAllViews();
    }

    /**
     * After this the cache is null, so refreshTabViews must not run again on this instance.
     */
    public void release() {
        this.clearThumbCache();
        this.thumbCache = null;
    }

    /**
     * Dismisses the menu, drops the home capture reference without recycling it, recycles every
     * card and stops the guide animation. Card errors of any kind are swallowed so the guide
     * cleanup still runs.
     */
    public void recycleTabs(){
        if(this.popupMenu != null){
            if(this.popupMenu.isShowing()){
                this.popupMenu.dismiss();
            }
        }

        if(this.homeThumb != null){
            this.homeThumb = null;
        }

        if (this.tabContainer!=null){
            try {
                int childCount = this.tabContainer.getChildCount();
                for(int i = 0; i < childCount; i++) {
                    PageItem pageItem = (PageItem)this.tabContainer.getChildAt(i);
                    if(pageItem != null){
                        pageItem.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }

        if(BrowserSettings.getInstance().shouldShowGuide() && this.guideImage != null){
            this.guideImage.clearAnimation();
        }
    }
    /**
     * header/footer恢复动画的模式
     * 0 只恢复translationY
     * 1 只恢复alpha
     * 2 同时恢复translationY和alpha
     * @return 0,1,2
     */
    public int getHeaderFooterMode() {
        return displayMode;
    }

    /**
     * Values other than 0, 1 and 2 make headerAnimatorSet only raise the view.
     */
    void setDisplayMode(int mode) {
        this.displayMode = mode;
    }
}
