/*
 * Builds and drives a home-page card that shows a horizontal row of novel covers and a grid of
 * text links, both filled from a HotNovelListModel. initNavigationCard must run first: it adopts
 * or inflates the content view, creates the header and bottom title helpers, the adapters and the
 * cover cache, and registers the card for network and refresh callbacks. setConfigData or
 * onRefreshCardChanged then pass a model to bindListModel, which trims the lists, fills both
 * adapters and starts cover downloads through loadCoverImages. Downloaded bitmaps go into a
 * URL-keyed map of soft references that the novel adapter reads. A network change, or a batch
 * request from the list view, starts further downloads.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.HotNovelListModel;
import com.qihoo.browser.component.update.models.HotNovelModel;
import com.qihoo.browser.view.DirectDrawGridView;
import com.qihoo.browser.view.HorizontalListView;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActionListener;
import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.ContextMenuListener;
import unnamed.DisplayUtils;
import unnamed.ItemImageLoadListener;
import unnamed.Logger;
import unnamed.NetworkChangeListener;
import unnamed.NetworkStateMonitor;
import unnamed.HotNovelAdapter;
import unnamed.HotNovelTextLinkAdapter;
import unnamed.NavigationCardActions;
import unnamed.ThemeManager;
import unnamed.UmengEventManager;

public class NavigationHotNovelCard extends NavigationBaseCard implements NetworkChangeListener, IRefreshCardListener {

    /**
     * Set to null by releaseResource, so every use of the two title helpers first checks for null.
     */
    private NavigationHotNovelCard.CardHeaderTitle headerTitle;
    private NavigationHotNovelCard.CardBottomTitle bottomTitle;

    private ImageView backgroundView;
    /**
     * Threshold for trimming text links in bindListModel. Because it equals maxTextLinkSize,
     * trimming happens only when there are at least 10 links, and then the first 10 are kept.
     */
    private int textLinkDisplayCount = 10;
    /**
     * Latest model from setConfigData or onRefreshCardChanged; read later by the bottom-bar
     * listeners, the network callback and batch image loads.
     */
    HotNovelListModel listModel;

    HorizontalListView novelListView;
    HotNovelAdapter novelAdapter;
    /**
     * URLs of the current download batch only; loadCoverImages clears it at the start of each
     * call.
     */
    LinkedList<String> coverUrls;
    /**
     * Presence of a key marks a cover URL as requested by this card; the value stays null until
     * the image arrives, then holds a soft reference that the VM may clear under memory pressure.
     */
    HashMap<String, SoftReference<Bitmap>> bitmapCache;
    private DirectDrawGridView textLinkGrid;
    private HotNovelTextLinkAdapter textLinkAdapter;
    /**
     * Finished loads in the current batch, counted in onImageLoadFinish and reset to 0 together
     * with coverUrls.
     */
    int loadedImageCount;

    private final int maxListSize = 10;
    private final int maxTextLinkSize = 10;

    /**
     * How many novel covers load up front; -1 means all of them. With 6 novels and displayCount 4,
     * covers 0–3 load at bind time and imageLoadListener loads 4–5 later.
     */
    int displayCount;
    private final String tag = "NavigationHotNovelCard";


    @Override
    public void setContentView(View view) {
        // Inflating with a null parent means the view gets no layout params from a parent;
        // bindListModel sets the list's params explicitly.
        if (view == null) {
            contentView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.navigation_hot_novel_card_content_view, null);
        } else {
            contentView = view;
        }
    }

    @Override
    public void initNavigationCard(Object... args) {
        // Expects args in the order Context, display count (anything whose toString parses as an
        // int) and View; at least three elements are indexed, and a null View falls back to
        // inflating the layout.
        if (args != null && args.length > 0) {
            context = (Context) args[0];
            displayCount = Integer.parseInt(args[1].toString());
            View view = (View) args[2];
            if (view != null) {
                setContentView(view);
            } else {
                setContentView(null);
            }

            headerTitle = new NavigationHotNovelCard.CardHeaderTitle(context, contentView);
            bottomTitle = new NavigationHotNovelCard.CardBottomTitle(context, contentView);
            novelAdapter = new HotNovelAdapter(context);
            coverUrls = new LinkedList<String>();
            bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

            backgroundView = (ImageView) contentView.findViewById(R.id.cardview);
            novelListView = (HorizontalListView) contentView.findViewById(R.id.novel_list);
            // Registers imageLoadListener, which the list view calls with a batch flag to fetch
            // covers beyond displayCount; setScrollX needs API level 14, so older devices skip the
            // scroll reset.
            novelListView.setVisibility(View.VISIBLE);
            novelListView.setOnItemImageLoadListener(imageLoadListener);
            novelListView.setNeedScrollLoadImage(true);
            if (Build.VERSION.SDK_INT >= 14) {
                novelListView.setScrollX(0);
            }

            textLinkAdapter = new HotNovelTextLinkAdapter(context);
            textLinkGrid = (DirectDrawGridView) contentView.findViewById(R.id.text_link);
            textLinkGrid.setAdapter(textLinkAdapter);
            // With the grid line set to null, onThemeModeChanged skips the grid-line highlight.
            textLinkGrid.setGridLine(null);

            // The text-link adapter handles its own item clicks and long clicks.
            textLinkGrid.setOnItemClickListener(textLinkAdapter);
            textLinkGrid.setOnItemLongClickListener(textLinkAdapter);
            // These registrations are undone in releaseResource. Applying the current theme
            // straight away styles the card before any data arrives.
            NetworkStateMonitor.getInstance().addListener(this);
            NavigationCardManager.getInstance().addRefreshCardListenerList(this);
            onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeIndex(),
                    ThemeManager.getInstance().getThemeName());
        }
    }

    @Override
    public void setConfigData(Object object, Object position) {
        // Any exception, such as a ClassCastException when object is not a HotNovelListModel or a
        // NumberFormatException from position, is logged and swallowed. position is stored even
        // when the method then returns early.
        try {
            if (position != null) {
                this.position = Integer.parseInt(position.toString());
            }
            if (object != null) {
                this.listModel = (HotNovelListModel) object;
                if (this.listModel != null) {
                    List<HotNovelModel> list = this.listModel.getList();
                    // A null or empty novel list leaves the titles and the previous content
                    // untouched.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                }
            } else {
                return;
            }
            // Each title is changed only when its source entry exists; otherwise the previous text
            // stays.
            if (headerTitle != null && this.listModel.getAttr() != null) {
                headerTitle.setHeaderTitle(listModel.getAttr().getName());
            }
            if (bottomTitle != null) {
                if (this.listModel.getMore() != null) {
                    bottomTitle.setBottomMoreTitle(this.listModel.getMore().getName());
                }
                if (this.listModel.getBookrack() != null) {
                    bottomTitle.setBottomRefreshTitle(this.listModel.getBookrack().getName());
                }
            }
            bindListModel(this.listModel);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        // Before initNavigationCard the adapters and list view are null, so only the base class
        // receives the listener.
        super.setActionListener(actionListener);
        if (this.novelAdapter != null) {
            this.novelAdapter.setActionListener(actionListener);
        }
        if (this.novelListView != null) {
            this.novelListView.setActionListener(actionListener);
        }
        if (this.textLinkAdapter != null) {
            this.textLinkAdapter.setAdapter(actionListener);
        }
    }

    @Override
    public void setContextListener(ContextMenuListener contextListener) {
        super.setContextListener(contextListener);
        if (this.novelAdapter != null) {
            this.novelAdapter.setMenuListener(this.contextListener);
        }
        if (this.textLinkAdapter != null) {
            // The cast requires the context listener to also implement NavigationCardActions;
            // otherwise a ClassCastException is thrown.
            this.textLinkAdapter.setStyleProvider((NavigationCardActions) this.contextListener);
        }
    }

    /**
     * Header row for this card, tied to the "nav_hot_novel" card id and its persisted "new" flag,
     * which drives the recommend badge.
     */
    class CardHeaderTitle extends BaseCardHeaderTitle {
        private ImageView recommendIcon;
        public CardHeaderTitle(Context context, View view) {
            super(context, view);
            initViews();
        }

        private void initViews(){
            container.findViewById(R.id.navigation_card_icon_fresh).setVisibility(View.GONE);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Sets the left padding to 12 dp, converted to pixels, and keeps the other three
            // paddings as they are.
            container.setPadding(DisplayUtils.dipToPx(context, 12.0F), container.getPaddingTop(),
                    container.getPaddingRight(), container.getPaddingBottom());

            recommendIcon = (ImageView) container.findViewById(R.id.recommend_icon);
            updateRecommendIcon();
            // Returning true consumes every touch on the header container, so taps on its empty
            // area do nothing and are not passed to the parent; the arrow keeps its own click
            // handler.
            container.setOnTouchListener(touchListener);

            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any first interaction clears the card's "new" flag and asks the card manager
                    // to refresh this card id, which can then hide the badge via
                    // updateRecommendIcon.
                    if (BrowserSettings.getInstance().isCardNew("nav_hot_novel")) {
                        BrowserSettings.getInstance().setCardNew(false, "nav_hot_novel");
                        NavigationCardManager.getInstance().refreshCardUI("nav_hot_novel");
                    }
                    showMenu();
                }
            });
        }

        private View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        };

        /**
         * Badge visibility follows the stored flag; called from the constructor and from
         * onRefreshUI.
         */
        public void updateRecommendIcon(){
            if (BrowserSettings.getInstance().isCardNew("nav_hot_novel")) {
                recommendIcon.setVisibility(View.VISIBLE);
            }else {
                recommendIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onThemeModeChanged(boolean themeMode, int themeIndex, String themeName) {
            super.onThemeModeChanged(themeMode, themeIndex, themeName);
            this.recommendIcon.setImageResource(themeMode ? R.drawable.navigation_hot_novel_card_recommend_icon_icon_on : R.drawable.navigation_hot_novel_card_recommend_icon_icon);
        }

        @Override
        protected void setCardVisible(boolean isVisible) {
            // Visibility is recorded in the shared manager rather than applied to a view here.
            AppGlobals.getSharedManager().setHotNovelCardState(isVisible);
        }

        @Override
        protected String getCardId() {
            return "nav_hot_novel";
        }
    }

    class CardBottomTitle extends BaseCardBottomTitle {

        public CardBottomTitle(Context context, View view) {
            super(context, view);
            setupViews();
        }

        /**
         * The refreshText view is wired to the bookrack entry: a tap opens its URL and a long
         * press opens a context menu.
         */
        private void setupViews() {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            moreText.setOnClickListener(moreClickListener);
            moreText.setOnLongClickListener(moreLongClickListener);
            refreshText.setOnClickListener(bookrackClickListener);
            refreshText.setOnLongClickListener(bookrackLongClickListener);
        }

        private View.OnClickListener moreClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (BrowserSettings.getInstance().isCardNew("nav_hot_novel")) {
                    BrowserSettings.getInstance().setCardNew(false, "nav_hot_novel");
                    NavigationCardManager.getInstance().refreshCardUI("nav_hot_novel");
                }
                // Passes the "more" URL to the action listener with code 65667106 and logs an
                // analytics event; nothing happens until both the listener and the model's more
                // entry are present.
                if (actionListener != null && listModel != null && listModel.getMore() != null) {
                    actionListener.invoke(65667106,
                            listModel.getMore().getUrl());
                    UmengEventManager.getInstance().onEvent(context, "HomePage_Card_Novel_most");
                }
            }
        };

        View.OnLongClickListener moreLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (BrowserSettings.getInstance().isCardNew("nav_hot_novel")) {
                    BrowserSettings.getInstance().setCardNew(false, "nav_hot_novel");
                    NavigationCardManager.getInstance().refreshCardUI("nav_hot_novel");
                }
                /* 链接上长按 */
                if (contextListener != null && listModel != null && listModel.getMore() != null && !TextUtils.isEmpty(listModel.getMore().getUrl())) {
                    // Anchors the context menu at the horizontal centre and one third down the
                    // view, in screen coordinates: a 200x60 view at (100, 800) gives (200, 820).
                    // Returning true marks the long press as handled, so no click follows.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int xSlop = view.getMeasuredWidth() / 2;
                    int ySlop = view.getMeasuredHeight() / 3;
                    int accessX = location[0] + xSlop;
                    int accessY = location[1] + ySlop;
                    contextListener.showContextMenu(0, view,
                            listModel.getMore().getUrl(), accessX, accessY);
                }
                return true;
            }
        };

        private View.OnClickListener bookrackClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (BrowserSettings.getInstance().isCardNew("nav_hot_novel")) {
                    BrowserSettings.getInstance().setCardNew(false, "nav_hot_novel");
                    NavigationCardManager.getInstance().refreshCardUI("nav_hot_novel");
                }
                if (actionListener != null && listModel != null && listModel.getBookrack() != null
                        && !TextUtils.isEmpty(listModel.getBookrack().getUrl())) {
                    // Same pattern as the more link, using code 65667105; skipped when the
                    // bookrack URL is empty.
                    actionListener.invoke(65667105,
                            listModel.getBookrack().getUrl());
                    UmengEventManager.getInstance().onEvent(context, "HomePage_Card_Novel_BookShelf");
                }
            }
        };

        private View.OnLongClickListener bookrackLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (BrowserSettings.getInstance().isCardNew("nav_hot_novel")) {
                    BrowserSettings.getInstance().setCardNew(false, "nav_hot_novel");
                    NavigationCardManager.getInstance().refreshCardUI("nav_hot_novel");
                }
                /* 链接上长按 */
                if (contextListener != null && listModel != null && listModel.getBookrack() != null
                        && !TextUtils.isEmpty(listModel.getBookrack().getUrl())) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int xSlop = view.getMeasuredWidth() / 2;
                    int ySlop = view.getMeasuredHeight() / 3;
                    int accessX = location[0] + xSlop;
                    int accessY = location[1] + ySlop;
                    contextListener.showContextMenu(0, view,
                            listModel.getBookrack().getUrl(), accessX, accessY);
                }
                return true;
            }
        };

    }

/**********************************************卡片网络加载相关*************************************************************************/
    final void loadCoverImages(boolean isBatch, List<HotNovelModel> data) {
        // Requires initNavigationCard to have created coverUrls and bitmapCache. Null or empty
        // data returns without touching the previous batch.
        if (data == null || data.size() == 0) {
            return;
        }

        coverUrls.clear();
        loadedImageCount = 0;
        for (int i = 0; i < data.size(); i++) {
            HotNovelModel model = data.get(i);
            if (model != null) {
                String cover = model.getCover();
                if (!TextUtils.isEmpty(cover)) {
                    coverUrls.add(cover);
                    // Existing keys are not reset, so a bitmap already downloaded is not replaced
                    // by null; duplicate covers appear twice in coverUrls but only once in the
                    // cache.
                    if (!bitmapCache.containsKey(cover)) {
                        bitmapCache.put(cover, null);
                    }
                }
            }
        }

        if (coverUrls.size() > 0) {
            NetClient.getInstance().batchLoadImage(coverUrls, new OnLoadImageListener() {

                @Override
                public void onImageLoadSuccess(String url, Bitmap bitmap, boolean isFromNet) {
                    // Only URLs this card registered are stored. After a successful batch load,
                    // scroll-triggered loading is switched off; after a failed one it is switched
                    // back on.
                    if (bitmapCache.containsKey(url)) {
                        bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
                        if (isBatch) {
                            novelListView.setNeedScrollLoadImage(false);
                            novelListView.putPageScrollState("nav_hot_novel", true);
                        }
                        novelListView.setLoadBatchSize(displayCount);
                    }
                }

                @Override
                public void onImageLoadFail(String url) {
                    if (isBatch) {
                        novelListView.setNeedScrollLoadImage(true);
                        novelListView.putPageScrollState("nav_hot_novel", true);
                    }
                    novelListView.setLoadBatchSize(coverUrls.size());
                }

                @Override
                public void onImageLoadFinish(String imageUrl) {
                    // Called once per URL; hands the cache to the adapter and asks the list view
                    // to redraw the item showing that cover.
                    loadedImageCount++;
                    novelAdapter.setBitmapCache(bitmapCache);
                    novelListView.loadItemImage(imageUrl);
                    if (coverUrls.size() == loadedImageCount) {
                    }
                }

            });
        }
    }

    /**
     * For a batch request, loads the covers after the first displayCount. With 10 novels and
     * displayCount 4, this is subList(4, 10), six covers. If displayCount is -1 or larger than the
     * list, subList throws and the error is only logged.
     */
    private ItemImageLoadListener imageLoadListener = new ItemImageLoadListener() {

        @Override
        public void onImageLoad(boolean isBatch) {
            if (isBatch) {
                try {
                    loadCoverImages(isBatch, listModel.getList().subList(displayCount, listModel.getList().size()));
                } catch (Exception e) {
                    Logger.error(tag, e.getMessage());
                }
            }
        }
    };

    @Override
    public void onNetworkChanged(int state) {
        // The state argument is ignored; any connected network type reloads the covers that are
        // shown up front.
        if (listModel != null && (NetworkStateMonitor.getInstance().isWifi() || NetworkStateMonitor
                .getInstance().isMobile() || NetworkStateMonitor.getInstance().isSlowMobile())) {

            // With displayCount -1, or 12 against 10 novels, all covers reload; with displayCount
            // 4, only the first 4 do.
            if (displayCount == -1 || displayCount > listModel.getList().size()) {
                loadCoverImages(false, listModel.getList());
            } else {
                loadCoverImages(false, listModel.getList().subList(0, displayCount));
            }

        }
    }

    @Override
    public void onRefreshCardChanged(BaseModel baseModel, boolean isInc) {
        try {
            // Only incremental updates of the right type replace the model; anything else is
            // ignored.
            if (isInc && baseModel instanceof HotNovelListModel) {
                listModel = (HotNovelListModel) baseModel;
                bindListModel(listModel);
            }
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
    }

    private void bindListModel(HotNovelListModel listModel) {
        //小说
        if (displayCount != -1 && displayCount <= listModel.getList().size()) {
            listModel.setList(listModel.getList().size() > maxListSize ? listModel.getList().subList(0,
                    maxListSize) : listModel.getList());
            novelAdapter.setNovels(listModel.getList());
            loadCoverImages(false, listModel.getList().subList(0, Math.min(displayCount, listModel.getList().size())));
        }else {
            novelAdapter.setNovels(listModel.getList());
            loadCoverImages(false, listModel.getList());
        }
        // The adapter is set again on each bind, and the list height is fixed at 204 dp.
        novelListView.setAdapter(novelAdapter);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dipToPx(context, 204.0F));
        novelListView.setLayoutParams(textParams);

        //文字链
        if (listModel.getText_links() != null) {
            // 14 links are cut to the first 10, and 7 links pass unchanged; both branches then
            // hand the list to the adapter.
            if (textLinkDisplayCount != -1 && textLinkDisplayCount <= listModel.getText_links().size()) {
                listModel.setText_links(listModel.getText_links().size() > maxTextLinkSize ? listModel.getText_links().subList(0,
                        maxTextLinkSize) : listModel.getText_links());
                textLinkAdapter.setModels(listModel.getText_links());
            }else {
                textLinkAdapter.setModels(listModel.getText_links());
            }
            // Setting the adapter again and invalidating makes the grid redraw with the new links.
            textLinkGrid.setAdapter(textLinkAdapter);
            textLinkGrid.invalidate();
        }



    }

    @Override
    public void onThemeModeChanged(boolean themeMode, int themeIndex, String themeName) {
        // Every part is null-checked, so the call works at any point in the lifecycle; after
        // releaseResource the title helpers are simply skipped.
        if (headerTitle != null) {
            headerTitle.onThemeModeChanged(themeMode, themeIndex, themeName);
        }
        if (bottomTitle != null) {
            bottomTitle.onThemeModeChanged(themeMode, themeIndex, themeName);
        }
        if (novelAdapter != null) {
            novelAdapter.onThemeModeChanged(themeMode, themeIndex, themeName);
        }
        if (novelListView != null) {
            novelListView.onThemeModeChanged(themeMode, themeIndex, themeName);
        }
        if (backgroundView != null) {
            // Picks a different background colour for night mode and for day mode.
            backgroundView.setBackgroundColor(themeMode ? context.getResources().getColor(R.color.safe_protect_preview_bg_bg_color_on) :
                    context.getResources().getColor(R.color.background_view_bg_color));
        }
        if (textLinkGrid != null && textLinkGrid.getGridLine() != null) {
            textLinkGrid.getGridLine().setHighlight(themeMode, themeIndex);
        }
        if (textLinkAdapter != null) {
            textLinkAdapter.applyTheme(themeMode, themeIndex, themeName);
            textLinkGrid.invalidate();
        }

        // Needs contentView to be set already, which initNavigationCard ensures before it calls
        // this method.
        if (context.getResources() != null) {
            if (themeMode) {
                contentView.setBackgroundResource(R.drawable.navigation_hot_novel_card_on_theme_mode_changed_content_view_bg_2);
            } else {
                contentView.setBackgroundResource(R.drawable.navigation_hot_novel_card_on_theme_mode_changed_content_view_bg);
            }
        }
    }
/**********************************************释放资源*************************************************************************/
    @Override
    public void releaseResource() {
        // The title objects are dropped here. After this, onRefreshUI does nothing for this card.
        if (this.headerTitle != null) {
            this.headerTitle = null;
        }
        if (this.bottomTitle != null) {
            // Clears the more-link long-click field on the helper before the helper itself is
            // dropped.
            this.bottomTitle.moreLongClickListener = null;
            this.bottomTitle = null;
        }

        // Listeners are removed on a new thread, so network or refresh callbacks may still arrive
        // briefly after this method returns; failures there are only logged.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    NetworkStateMonitor.getInstance().removeListener(NavigationHotNovelCard.this);
                    NavigationCardManager.getInstance().removeRefreshCardListenerList(NavigationHotNovelCard.this);
                } catch (Exception e) {
                    Logger.error(tag, e.getMessage());
                }
            }
        }).start();
    }

    @Override
    public void onRefreshUI(String cardName) {
        // A null card name means a refresh for all cards, so the badge is updated in that case
        // too.
        if (headerTitle != null && (cardName == null || cardName.equals("nav_hot_novel"))) {
            headerTitle.updateRecommendIcon();
        }
    }

}
