/*
 * Shows a news card on the navigation page: a header, a list of news items shown one fixed-size
 * page at a time, and a bottom bar whose "more" text opens a URL and whose refresh text moves to
 * the next page. initNavigationCard must run first. It adopts or inflates the view, builds the
 * header and bottom bars, creates the image URL list and bitmap cache, registers for network and
 * card-refresh callbacks and restores the saved page index. setConfigData and onRefreshCardChanged
 * install the news model. Every page change goes through getCurrentPage and loadTopNewsImages,
 * which batch-fetch that page's images into a soft-reference cache the adapter reads. The page
 * index is kept in BrowserSettings, and releaseResource undoes the registrations.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.TopNewsListModel;
import com.qihoo.browser.component.update.models.TopNewsModel;
import com.qihoo.browser.view.LinearLayoutListView;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActionListener;
import unnamed.AppConfigState;
import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.ContextMenuListener;
import unnamed.DisplayUtils;
import unnamed.Logger;
import unnamed.NavigationCardActions;
import unnamed.NetworkChangeListener;
import unnamed.NetworkStateMonitor;
import unnamed.ThemeManager;
import unnamed.TopNewsAdapter;
import unnamed.UmengEventManager;

/**
 * 资讯栏目
 */
public class NavigationTopNewsCard extends NavigationBaseCard implements NetworkChangeListener, IRefreshCardListener {
    private final int type = 0;
    private final String defaultPageSize = "20";
    /**
     * A pageSize of -1 turns paging off, so the whole list is shown; pageIndex counts pages from
     * zero.
     */
    int pageSize = -1;
    int pageIndex = 0;
    TopNewsListModel newsListModel;
    LinearLayoutListView listView;
    TopNewsAdapter adapter;
    /**
     * imageUrls and imageCache only ever describe the page last passed to loadTopNewsImages;
     * loadedImageCount counts success callbacks for URLs that are still in imageCache.
     */
    LinkedList<String> imageUrls;
    HashMap<String, SoftReference<Bitmap>> imageCache;
    int loadedImageCount = 0;
    private CardHeaderTitle headerTitle;
    private CardBottomTitle bottomTitle;
    private ImageView backgroundView;

    @Override
    public void setContentView(View cardView) {
        if (null == cardView) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.setting_preference_category_row, null);
        } else {
            contentView = cardView;
        }
    }

    @Override
    public void initNavigationCard(Object... params) {
        // Expected params, in order: the Context, the page size (parsed from its string form) and
        // an optional card view; an empty or null array leaves every field unset.
        if (params != null && params.length > 0) {
            this.context = (Context) params[0];
            this.pageSize = Integer.parseInt(params[1].toString());
            View tmpCardView = (View) params[2];
            if (tmpCardView != null) {
                setContentView(tmpCardView);
            } else {
                setContentView(null);
            }
            // Both title bars look up their views inside contentView, so they must be built after
            // setContentView.
            headerTitle = new CardHeaderTitle(context, contentView);
            bottomTitle = new CardBottomTitle(context, contentView);
            imageUrls = new LinkedList<String>();
            imageCache = new HashMap<String, SoftReference<Bitmap>>();
            backgroundView = (ImageView)contentView.findViewById(R.id.card_content_background);
            listView = (LinearLayoutListView) contentView.findViewById(R.id.card_content_listview);
            listView.setVisibility(View.VISIBLE);
            NetworkStateMonitor.getInstance().addListener(this);
            NavigationCardManager.getInstance().setRefreshCardListener(this);
            NavigationCardManager.getInstance().addRefreshCardListenerList(this);
            // Applies the current theme at once; adapter is still null here, so only the title
            // bars, background view and content background change.
            onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeColor(), ThemeManager.getInstance().getThemePath());
            // A pending reset flag takes precedence over the stored index and is cleared, so the
            // reset happens only once.
            if (BrowserSettings.getInstance().shouldResetTopNewsPage()) {
                pageIndex = 0;
                BrowserSettings.getInstance().setResetTopNewsPage(false);
            } else {
                pageIndex = BrowserSettings.getInstance().getTopNewsPageIndex();
            }
        }
    }

    @Override
    public void setConfigData(Object mConfigData, Object cardPosition) {
        // Any exception in this block (a bad cast, an unparsable position, a missing attr) is
        // logged and the rest of the update is skipped.
        try {
            // While the card is disabled, both the config data and the position are ignored.
            if (BrowserSettings.getInstance().isTopNewsCardEnabled()) {
                if (null != cardPosition) {
                    this.position = Integer.parseInt(cardPosition.toString());
                }
                if (mConfigData != null) {
                    newsListModel = (TopNewsListModel) mConfigData;
                    if (null != newsListModel && null != newsListModel.getList() && newsListModel.getList().size() != 0) {
                        // Paging applies only when a page size is set and the list holds at least
                        // one full page; with pageSize 20 and 12 items, all 12 are shown.
                        if (pageSize != -1 && pageSize <= newsListModel.getList().size()) {
                            // Pages are fixed windows of pageSize items. With pageSize 5 and
                            // pageIndex 2 this shows items 10 to 14. An index past the last full
                            // page starts again at page 0.
                            adapter = new TopNewsAdapter(context, getCurrentPage());
                            loadTopNewsImages(getCurrentPage());
                        } else {
                            adapter = new TopNewsAdapter(context, newsListModel.getList());
                            loadTopNewsImages(newsListModel.getList());
                        }
                        if (null != headerTitle) {
                            headerTitle.setHeaderTitle(newsListModel.getAttr().getName());
                        }
                        if (null != bottomTitle) {
                            bottomTitle.setBottomMoreTitle(newsListModel.getMore().getName());
                        }
                        adapter.setCategory(newsListModel.getAttr().getTime());
                        listView.setAdapter(adapter);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("NavigationTopNewsCard", e.getMessage());
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
        // The listener reaches the adapter only if one already exists at this moment.
        super.setActionListener(listener);
        if (null != adapter) {
            adapter.setActionHandler(listener);
        }
    }

    @Override
    public void setContextListener(ContextMenuListener listener) {
        super.setContextListener(listener);
        if (null != adapter) {
            // The stored contextListener is cast to NavigationCardActions, so a listener of any
            // other type throws ClassCastException here.
            adapter.setMenuController((NavigationCardActions) contextListener);
        }
    }

    private class CardHeaderTitle extends BaseCardHeaderTitle {

        public CardHeaderTitle(Context context, View cardView) {
            super(context, cardView);
            bindViews();
        }

        private void bindViews() {
            // Hides the header's refresh icon, because refreshing is offered from the bottom bar.
            container.findViewById(R.id.navigation_card_icon_fresh).setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.divi_scan_icon);
            titleView.setText(context.getResources().getString(R.string.navigation_top_news));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            container.setPadding(DisplayUtils.dipToPx(context, 12f), container.getPaddingTop(), container.getPaddingRight(),
                    container.getPaddingBottom());
            container.setOnTouchListener(touchListener);
        }

        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//消费掉事件
            }
        };

        @Override
        protected void setCardVisible(boolean enabled) {
            // Showing or hiding the card from its header is done by writing the top-news flag to
            // the shared manager.
            AppGlobals.getSharedManager().setTopNewsEnabled(enabled);
        }

        @Override
        protected String getCardId() {
            // The same key is used in onRefreshCardChanged to store the model in the global
            // config.
            return "nav_top_news";
        }
    }

    private class CardBottomTitle extends BaseCardBottomTitle {

        public CardBottomTitle(Context context, View cardView) {
            super(context, cardView);
            bindListeners();
        }

        private void bindListeners() {
            bottomLayout.setVisibility(View.VISIBLE);
            moreText.setOnClickListener(moreClickListener);
            moreText.setOnLongClickListener(moreLongClickListener);
            refreshText.setOnClickListener(refreshClickListener);
        }

        private View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the model carries a non-empty "more" URL; the URL is sent with a
                // fixed action code and an analytics event is recorded.
                if (actionListener != null && null != newsListModel && null != newsListModel.getMore() && !TextUtils.isEmpty(newsListModel.getMore().getUrl())) {
                    actionListener.invoke(65667086, newsListModel.getMore().getUrl());
                    UmengEventManager.getInstance().onEvent(context, "HomePage_Card_News_most");
                }
            }
        };

        private View.OnLongClickListener moreLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (contextListener != null && null != newsListModel && null != newsListModel.getMore() && !TextUtils.isEmpty(newsListModel.getMore().getUrl())) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // The menu anchor is the view's horizontal centre, one third of the way down,
                    // in screen coordinates; a 200x60 view at (100,500) gives (200,520).
                    int eventX = v.getMeasuredWidth() / 2 + location[0];
                    int eventY = v.getMeasuredHeight() / 3 + location[1];
                    contextListener.showContextMenu(0, v, newsListModel.getMore().getUrl(), eventX, eventY);
                }
                // Returns true even when no menu is shown, so the long press never also counts as
                // a click.
                return true;
            }
        };

        private View.OnClickListener refreshClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != newsListModel) {
                    // Advances to the next page and wraps when the index reaches the number of
                    // full pages; with 45 items and pageSize 20 the index runs 0, 1, 0, so the
                    // last 5 items are never shown.
                    ++pageIndex;
                    if (pageIndex == (newsListModel.getList().size() / pageSize)) {
                        pageIndex = 0;
                    }
                    // Images are requested before the adapter receives the new page; this clears
                    // the old page's cache first.
                    loadTopNewsImages(getCurrentPage());
                    adapter.setCategory(newsListModel.getAttr().getTime());
                    adapter.setNewsList(getCurrentPage());
                    listView.refreshViews();
                    // Saved so that initNavigationCard can restore the same page later.
                    BrowserSettings.getInstance().setTopNewsPageIndex(pageIndex);
                    UmengEventManager.getInstance().onEvent(context, "HomePage_Card_News_refresh");
                }
            }
        };
    }

    final void loadTopNewsImages(List<TopNewsModel> imgList) {
        if (null != imgList && imgList.size() != 0) {
            // Clearing here means callbacks still pending for an earlier page's URLs fail the
            // containsKey check and are ignored.
            imageUrls.clear();
            imageCache.clear();
            loadedImageCount = 0;
            for (int i = 0; i < imgList.size(); i++) {
                TopNewsModel topNewsCache = imgList.get(i);
                if (null != topNewsCache) {
                    String url = topNewsCache.getImg();
                    if (!TextUtils.isEmpty(url)) {
                        imageUrls.add(url);
                        // A null entry marks the URL as expected before its bitmap arrives.
                        imageCache.put(url, null);
                    }
                }
            }
            if (imageUrls.size() > 0) {
                NetClient.getInstance().batchLoadImage(imageUrls, 0, 0, true, new OnLoadImageListener() {
                    @Override
                    public void onImageLoadSuccess(String url, Bitmap bitmap, boolean isFromCache) {
                        if (imageCache.containsKey(url)) {
                            loadedImageCount++;
                            imageCache.put(url, new SoftReference<Bitmap>(bitmap));
                            if (imageUrls.size() == loadedImageCount) {
                            }
                        }
                    }

                    @Override
                    public void onImageLoadFail(String url) {
                    }

                    // Runs once for each URL. It hands the shared cache to the adapter and asks
                    // the list to redraw whatever shows that URL.
                    @Override
                    public void onImageLoadFinish(String url) {
                        if (null != adapter) {
                            adapter.setBitmapCache(imageCache);
                        }
                        listView.loadImage(url);
                    }
                });
            }
        }
    }

    private List<TopNewsModel> getCurrentPage() {
        List<TopNewsModel> list = newsListModel.getList();
        // Without paging, or with fewer items than one page, the whole list is returned.
        if (pageSize == -1 || pageSize > list.size()) {
            return list;
        }
        // An index whose page would run past the end is reset; with 45 items, pageSize 20 and
        // index 2, 60 > 45 gives page 0.
        if ((pageIndex + 1) * pageSize > list.size()) {
            pageIndex = 0;
        }
        // subList returns a view that is backed by the model's list, not a copy.
        return list.subList(pageIndex * pageSize, pageSize * (pageIndex + 1));
    }

    @Override
    public void onNetworkChanged(int netType) {
        // Whenever any of the three network kinds is present, for example after a reconnect, the
        // current page's images are fetched again.
        if (NetworkStateMonitor.getInstance().isWifi() || NetworkStateMonitor.getInstance().isMobile() || NetworkStateMonitor.getInstance().isSlowMobile()) {
            // no news data has been received yet
            if (newsListModel == null || newsListModel.getList() == null) {
                return;
            }
            loadTopNewsImages(getCurrentPage());
        }
    }

    @Override
    public void onRefreshCardChanged(BaseModel mConfigData, boolean isSuc) {
        try {
            // On success the model is replaced, stored under the card id in the global config, and
            // the stored index and page size are reset to 0 and "20"; the in-memory pageSize keeps
            // its value. On failure the old model is kept and redrawn.
            if (isSuc && mConfigData instanceof TopNewsListModel) {
                newsListModel = (TopNewsListModel) mConfigData;
                if(AppConfigState.primaryModel!=null && AppConfigState.primaryModel.models != null) {
                    AppConfigState.primaryModel.models.put("nav_top_news", newsListModel);
                }
                BrowserSettings.getInstance().setTopNewsPageIndex(0);
                BrowserSettings.getInstance().setTopNewsPageSize(defaultPageSize);
            }
            // Read back from settings, so after a successful refresh the card shows page 0.
            pageIndex = BrowserSettings.getInstance().getTopNewsPageIndex();
            loadTopNewsImages(getCurrentPage());
            // If no model or adapter exists yet, the resulting exception is caught and logged.
            adapter.setCategory(newsListModel.getAttr().getTime());
            adapter.setNewsList(getCurrentPage());
            listView.refreshViews();
        } catch (Exception e) {
            Logger.error("NavigationTopNewsCard", e.getMessage());
        }
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode, int themeColor, String themePath) {
        boolean isNight = isDarkMode;
        // The night-mode state is also written to BrowserSettings.
        BrowserSettings.getInstance().setNightMode(isNight);
        if(headerTitle != null) {
            headerTitle.onThemeModeChanged(isNight, themeColor, themePath);
        }
        if(bottomTitle != null) {
            bottomTitle.onThemeModeChanged(isNight, themeColor, themePath);
        }
        if (adapter != null) {
            // The adapter is marked expanded only while it applies the theme and is reattached to
            // the list, then set back to false.
            adapter.setExpanded(true);
            adapter.onThemeModeChanged(isNight, themeColor, themePath);
        }

        if(listView!=null) {
            listView.setAdapter(adapter);
        }
        if(adapter != null) {
            adapter.setExpanded(false);
        }
        if(backgroundView != null) {
            backgroundView.setBackgroundColor(isNight ? context.getResources().getColor(R.color.setting_panle_bg_night) : context.getResources().getColor(R.color.card_contaner_bg));
        }
        // The content background switches between the night and day drawables.
        if (context.getResources() != null) {
            if (isNight) {
                contentView.setBackgroundResource(R.drawable.title_bg_normal_n);
            } else {
                contentView.setBackgroundResource(R.drawable.title_bg_normal);
            }
        }
    }

    @Override
    public void releaseResource() {
        // Undoes the three registrations made in initNavigationCard; the manager's single refresh
        // listener is cleared no matter which card set it.
        NetworkStateMonitor.getInstance().removeListener(this);
        NavigationCardManager.getInstance().setRefreshCardListener(null);
        NavigationCardManager.getInstance().removeRefreshCardListenerList(this);
    }

    @Override
    public void onRefreshUI(String cardName) {

    }
}
