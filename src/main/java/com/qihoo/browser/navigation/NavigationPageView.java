/*
 * Builds and drives the browser's navigation home page, a bounce-scrolling view whose header is a
 * weather widget and whose content is a vertical list of cards held in cardMap. Setup runs in
 * order: setPreLoadData places the skin, search-nav, weather, mingzhan and top ad pieces.
 * setNavigationCard then creates the first one or two cards at once and queues the rest as tasks
 * in pendingTasks, which runDeferredTasks drains later. Scrolling feeds three paths: computeScroll
 * restarts a refresh timer and notifies PageIndexListeners, onScrollChanged recolours and
 * repositions the activity's url bar while the page is empty, and onLayout records the
 * anchorOffset that the url bar alpha math uses. Card and news context menus are built on demand
 * and dismissed on configuration change or detach.
 */
package com.qihoo.browser.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.component.update.models.RecommendAdModel;
import com.qihoo.browser.component.update.models.SearchNavListModel;
import com.qihoo.browser.component.update.models.TopicListModel;
import com.qihoo.browser.component.update.models.WeatherModel;
import com.qihoo.browser.model.weather.WeatherBean;
import com.qihoo.browser.model.weather.WeatherUtils;
import com.qihoo.browser.navigation.card.IContextMenuListener;
import com.qihoo.browser.navigation.card.NavigationBaseCard;
import com.qihoo.browser.navigation.card.NavigationCardFactory;
import com.qihoo.browser.navigation.card.NavigationEmptyCard;
import com.qihoo.browser.navigation.card.NavigationRecentCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import unnamed.ActionListener;
import unnamed.ApnUtils;
import unnamed.SystemInfo;
import unnamed.AppConfigState;
import unnamed.BounceScrollView;
import unnamed.BrowserSettings;
import unnamed.CardContextMenu;
import unnamed.ConfigSnapshot;
import unnamed.CrashLogger;
import unnamed.CustomPrefs;
import unnamed.DeviceUtils;
import unnamed.ExpandableView;
import unnamed.FrequentVisitHelper;
import unnamed.MenuActionListener;
import unnamed.NavTopNewsCallback;
import unnamed.NavigationAlphaTask;
import unnamed.NavigationBrowserCallback;
import unnamed.NavigationCardActions;
import unnamed.NavigationCardActionsImpl;
import unnamed.NavigationCardEventHandler;
import unnamed.NavigationCardLoadTask;
import unnamed.NavigationCardRemoveTask;
import unnamed.NavigationDeferredTaskRunner;
import unnamed.NavigationHelper;
import unnamed.NavigationLayoutTask;
import unnamed.NavigationNewsEventHandler;
import unnamed.NavigationRefreshHandler;
import unnamed.NavigationScrollHandler;
import unnamed.NavigationSubscribeTask;
import unnamed.PageIndexListener;
import unnamed.SearchManager;
import unnamed.ThemeManager;
import unnamed.UrlBarView;
import unnamed.ViewCache;
import unnamed.VisitItem;
import unnamed.WeatherNavWidget;

public class NavigationPageView extends BounceScrollView {
	/**
	 * Static, so shared by every instance. It starts as the screen height minus the bottom and url
	 * bar heights, and each onLayout overwrites it with this view's measured height.
	 */
	public static int pageHeight =SystemInfo.screenHeight
			 - ExpandableView.bottomBarHeight- ExpandableView.urlBarHeight;
	private NavigationScrollHandler scrollHandler;
	private Context context;
	private NavigationBaseCard adCard;
	private WeatherNavWidget weatherWidget;
	private LinearLayout contentLayout;
	private LinearLayout primaryCardLayout;
	/**
	 * createSingleCard fills it by card type, and setPreLoadData adds the top ad under "ad_1".
	 * Lookups by card name find a card only when its name and type are the same string.
	 */
	private HashMap<String, NavigationBaseCard> cardMap;
    private NavigationEmptyCard emptyCard;
    private NavigationCardActions cardActions;
    public ActionListener actionListener;
    private IContextMenuListener contextMenuListener;
    private Scroller scroller;
    private Drawable urlBarDrawable = null;
    private Drawable defaultBgDrawable = null;
    private CardContextMenu cardMenu;
    private ArrayList<PageIndexListener> pageIndexListeners 
            = new ArrayList<PageIndexListener>();
    
    /**
     * Receives message 0, which computeScroll re-posts with a delay after every scroll change.
     */
    private NavigationRefreshHandler refreshHandler = new NavigationRefreshHandler(this, null);
    
    /**
     * Stays -1 until an onLayout happens with the page scrolled to the top. It is then half the
     * gap between the weather layout and the bottom of the address bar, and updateUrlBarBackground
     * uses it as the point where the url bar background changes.
     */
    private int anchorOffset = -1;
    /**
     * While false, every scroll change calls notifyBorder.
     */
    private boolean borderSuppressed;
    /**
     * setNavigationCard fills it with card load tasks in saved order, followed by one subscribe
     * task. accessPendingTasks hands it to the deferred runner.
     */
    private LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
    private long animationDuration = 300;

    /**
     * Child index at which setCardModel inserts a newly shown topic card. Each recommend ad raises
     * it by one, so later inserts land below the ads.
     */
    private int nextCardIndex = 2;
    
    /**
     * Fallback used when the saved card order is missing or empty; setNavigationCard writes it
     * back to settings.
     */
    public final static ArrayList<String> DEFAULT_CARD_ORDER = new ArrayList<String>(Arrays
            .asList(new String[] {
                    "nav_frequent_visit",
                    "nav_recent",
                    "nav_top_news",
                    "reci",
                    "nav_around_service",
                    "nav_hot_funs",
                    "nav_hot_novel",
                    "nav_hot_video"
            }));
    /**
     * Name given to the top ad card in setPreLoadData. addRecommendAd ignores ads with this name,
     * so that card is never added a second time.
     */
    private final String adTopTag = "ad_top";

    /**
     * These static methods expose private fields and methods to code outside the class and hold no
     * logic of their own.
     */
    public static int accessGetCardType(NavigationPageView view, String name) {
        return view.getCardType(name);
    }

    public static WeatherNavWidget accessWeatherWidget(NavigationPageView view) {
        return view.weatherWidget;
    }

    public static IContextMenuListener accessSetContextMenuListener(NavigationPageView view,
            IContextMenuListener listener) {
        view.contextMenuListener = listener;
        return listener;
    }

    public static void accessUpdateOrCreateCard(NavigationPageView view, String name, String type,
            BaseModel model, int index, int position) {
        view.updateOrCreateCard(name, type, model, index, position);
    }

    public static void accessCreateSingleCard(NavigationPageView view, String name, String type,
            BaseModel model, int index, int place, View oldView) {
        view.createSingleCard(name, type, model, index, place, oldView);
    }

    /**
     * Resets the flag that scheduleLayoutTask checks. Until it is false again, further layouts
     * schedule no new task.
     */
    public static boolean accessSetLayoutScheduled(NavigationPageView view, boolean scheduled) {
        view.layoutScheduled = scheduled;
        return scheduled;
    }

    public static LinearLayout accessPrimaryCardLayout(NavigationPageView view) {
        return view.primaryCardLayout;
    }

    public static void accessFadeOutCard(NavigationPageView view, String name) {
        view.fadeOutCard(name);
    }

    public static NavigationEmptyCard accessEmptyCard(NavigationPageView view) {
        return view.emptyCard;
    }

    public static LinearLayout accessContentLayout(NavigationPageView view) {
        return view.contentLayout;
    }

    public static LinkedList accessPendingTasks(NavigationPageView view) {
        return view.pendingTasks;
    }

    public static HashMap accessCardMap(NavigationPageView view) {
        return view.cardMap;
    }

    public static Scroller accessScroller(NavigationPageView view) {
        return view.scroller;
    }

    public static int accessNextCardIndex(NavigationPageView view) {
        return view.nextCardIndex;
    }

    public static long accessAnimationDuration(NavigationPageView view) {
        return view.animationDuration;
    }

    /** The url bar background whose alpha follows the scroll; NavigationAlphaTask resets it. */
    public static Drawable getUrlBarDrawable(NavigationPageView view) {
        return view.urlBarDrawable;
    }

    public static IContextMenuListener accessContextMenuListener(NavigationPageView view) {
        return view.contextMenuListener;
    }
	
	public NavigationPageView(Context context) {
		this(context, null);
	}
	
	public NavigationPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        defaultBgDrawable = this.context.getResources().getDrawable(
                R.drawable.navigation_defaultbg);
		scrollHandler = new NavigationScrollHandler(this);
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		cardMap = new HashMap<String, NavigationBaseCard>();
		cardActions = new NavigationCardActionsImpl(this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Must be created before setHeader and before the posted alpha task, because both read
		// weatherWidget.
		weatherWidget = new WeatherNavWidget(getContext(),
                (ViewGroup) findViewById(R.id.root_weather));
		
		// card
		primaryCardLayout = (LinearLayout) findViewById(R.id.nav_primary_cards);
		
		emptyCard = new NavigationEmptyCard();
		emptyCard.initNavigationCard(getContext());
		
		contentLayout = (LinearLayout) findViewById(R.id.nav_secondary_cards);
		
	    setHeader(weatherWidget.getRootView());
	    setContent(contentLayout);
	    setOnTurnListener(new NavigationBrowserCallback(this));
	    
        // Posting defers the alpha task until after the current message, so it runs after
        // inflation has finished.
        post(new NavigationAlphaTask(this));
	}
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        pageHeight = getHeight();
        scheduleLayoutTask();
        
    	LinearLayout layout = weatherWidget.getWeatherLayout();
        int[] location = new int[2];
        layout.getLocationOnScreen(location);
        
        // The anchor is measured only while scrollY is 0, so it reflects the resting position of
        // the weather layout. Example: weather top at 400 px on screen, address bar 100 px tall
        // and main layout top at 50 give distance 250 and anchorOffset 125.
        if (context != null && context instanceof BrowserActivity && 
                ((BrowserActivity)context).getAddressBar() != null && getScrollY() == 0) {         
            BrowserActivity activity = ((BrowserActivity)context);
            final int urlHeight = activity.getAddressBar().getHeight();
            final int pageTop = activity.getMainLayout().getTopY();
            final int distance = location[1] - urlHeight - pageTop;
            anchorOffset = distance / 2;
        }
    }
    
    private boolean layoutScheduled = false;
    /**
     * Coalesces layouts: at most one NavigationLayoutTask is pending at a time, posted 100 ms
     * after the first layout that finds the flag clear.
     */
    private void scheduleLayoutTask() {
        if (!layoutScheduled) {
            layoutScheduled = true;
            postDelayed(new NavigationLayoutTask(this), 100);
        }
    }
	
	/**
	 * Cards created later receive this listener in createSingleCard, while cards that already
	 * exist keep the listener they were given.
	 */
	public void setActionListener(ActionListener listener){
        actionListener = listener;
        if (weatherWidget != null) {
            weatherWidget.setWeatherListener(actionListener);
        }
	}
	
    public void notifyIndexChangedAnimated(int offset) {
        for (PageIndexListener listener : pageIndexListeners) {
            listener.onIndexChangedAnimated(offset, false);
        }
    }
    
    public void notifyIndexChanged(int index) {
        for (PageIndexListener listener : pageIndexListeners) {
            listener.onIndexChanged(index);
        }
    }
        
    /**
     * Every non-null card in cardMap gets the same night flag, colour and icon as the weather
     * widget.
     */
    public void applyThemeMode(boolean nightMode, int color, String icon) {
        if (contentLayout != null) {
            contentLayout.setBackgroundResource(nightMode ? R.color.theme_night_bg_color
                    : R.color.theme_bg_inner_color);
        }
        
        if (weatherWidget != null) {
            weatherWidget.onThemeModeChanged(nightMode, color, icon);
        }
        
        for (Map.Entry<String, NavigationBaseCard> entry : cardMap.entrySet()) {
            NavigationBaseCard value = entry.getValue();
            if (value != null) {
                value.onThemeModeChanged(nightMode, color, icon);
            }
        }  
    }
    
	public void setPreLoadData(ConfigSnapshot config) {
	    BaseModel skinModel = config.models.get("activity_skin");	
	    if (skinModel != null && weatherWidget != null) {
	        weatherWidget.setSkinModel((ActivitySkinModel) skinModel);
	    }
        
        // When no search-nav model is present, a fresh one is loaded and stored in config. The
        // widget, however, receives only a model that was already present on entry.
        BaseModel navListModel = config.models.get("srchnav");
        if (navListModel == null) {
            WeatherUtils.checkIfDownloadSearchNavLogo(context);
            config.models.put("srchnav", NavigationHelper.loadModel(context, config, "srchnav"));
        }
        
        if (weatherWidget != null && navListModel != null) {
            weatherWidget.setNavListModel((SearchNavListModel) navListModel);
        }
        
        boolean hasDownload = false;
        // The weather background zip is fetched only over Wi-Fi, and only while the preference
        // says it has not been downloaded yet.
        if (ApnUtils.isWifiActive(context)) {
            hasDownload = CustomPrefs.getInstance().getBoolean(
                    "pref_download_weather_zip", false);
            BaseModel navWeatherModel = config.models.get("nav_weather");
            if (!hasDownload && navWeatherModel != null) {
                WeatherUtils.downloadBgPicZip(context,
                        (WeatherModel) navWeatherModel);
            }
        }

	    
        BaseModel mingzhanModel = config.models.get("mingzhan");
        if (mingzhanModel != null) {
            createSingleCard("mingzhan", "mingzhan", mingzhanModel, -1, -1, ViewCache.views.get("mingzhan"));
        }
	    
        // The top ad card is created and added unconditionally, before any recommend ad, with a
        // layout height of 0 and an 8dp top margin.
        adCard = NavigationCardFactory.getInstance().createNavigationCard("ad_1");
        adCard.initNavigationCard(getContext(), adTopTag);
        adCard.setActionListener(actionListener);
        adCard.setContextListener(cardActions);
        cardMap.put("ad_1", adCard);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.topMargin = (int) (8 * SystemInfo.density);
        contentLayout.addView(adCard.getView(), params);
        
        // Any exception while reading or placing the ads model is caught and printed, and setup
        // continues.
        try {
            RecommendAdModel adModel = (RecommendAdModel) config.models.get("ads");
            String cardKey = adModel.getName();
            if (adModel != null && BrowserSettings.getInstance().shouldShowAd(
                    cardKey)) {
                // Raised before creation, so later inserts that use nextCardIndex land below this
                // ad.
                nextCardIndex++;
                createSingleCard(cardKey, adModel.getType(), adModel, -1, -1, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
	
	
    public void setNavigationCard(ConfigSnapshot config) {
        String theMostFrequeCard = null, theRecentCard = null;

        // The saved order is repaired in place. An empty order falls back to the default. An
        // enabled hot video card missing from the list is appended. An enabled topic card missing
        // from the list is put first. Each change is saved back to settings.
        ArrayList<String> cardOrder = BrowserSettings.getInstance().getCardOrder();
        if (cardOrder == null || cardOrder.size() == 0) { // 更新首页不应该为空
            cardOrder = DEFAULT_CARD_ORDER;
            BrowserSettings.getInstance().setCardOrder(cardOrder);
        } else {
            if (!cardOrder.contains("nav_hot_video") && BrowserSettings.getInstance().isCardEnabled("nav_hot_video")) {
                cardOrder.add("nav_hot_video");
                BrowserSettings.getInstance().setCardOrder(cardOrder);
            }
            if (!cardOrder.contains("nav_topic") && BrowserSettings.getInstance().isTopicEnabled()
                    && BrowserSettings.getInstance().isCardEnabled("nav_topic")) {
                cardOrder.add(0, "nav_topic");
                BrowserSettings.getInstance().setCardOrder(cardOrder);
            }
        }       
        
        // Creates cards immediately, appended, until the second card is created or the first
        // created card is neither nav_recent nor nav_frequent_visit. Example: frequent, recent,
        // top news creates frequent and recent and stops with both tracked. An order starting with
        // top news creates only that card.
        int count = cardOrder.size();
        for (int i = 0; i < count; i++) {
            String name = cardOrder.get(i);
            if(BrowserSettings.getInstance().isCardEnabled(name)
                    && (!name.equals("nav_topic") || BrowserSettings.getInstance().isTopicEnabled())) {
                BaseModel model = config.models.get(name);
                if (model != null) {                
                    createSingleCard(name, name, model, getCardType(name), -1, 
                            ViewCache.views.get(name));
                    
                    if(theMostFrequeCard != null && theRecentCard == null) {
                        theRecentCard = name;
                    }
                    if(theMostFrequeCard != null) {
                        name = theMostFrequeCard;
                    }
                    
                    //keep track of most frequent website card and recent card
                    if((name.equals("nav_recent") || name
                            .equals("nav_frequent_visit")) && (theRecentCard == null)) {
                        theMostFrequeCard = name;
                    }else {
                        theMostFrequeCard = name;
                        break;
                    }
                }
            }
        }
        
        // Queues every enabled card that has a model, except the one or two created above, keeping
        // saved order. Nothing here runs them; runDeferredTasks does.
        for (int i = 0; i < cardOrder.size(); i++) {
            String name = cardOrder.get(i);
            if ((theMostFrequeCard != null && theMostFrequeCard.equals(name))
                    || (theRecentCard != null && theRecentCard.equals(name))) {
                continue;
            }
            BaseModel model = config.models.get(name);
            if (model != null && BrowserSettings.getInstance().isCardEnabled(name)
                    && (!name.equals("nav_topic") || BrowserSettings.getInstance().isTopicEnabled())) {
                pendingTasks.add(new NavigationCardLoadTask(this, name, model));
            }
        }
		
        pendingTasks.add(new NavigationSubscribeTask(this, config));    
    }
    
    public void runDeferredTasks() {
        // The runner is posted to run on the UI thread 20 ms later, after the current message
        // completes.
        postDelayed(new NavigationDeferredTaskRunner(this),20);
    }
    
	/*
	 * remove the view corresponding to tag, given the old view. create card
	 * generates a card view and add to content layout with a specific place
	 */
    private void createSingleCard(String name, String type, BaseModel model, int index,
            int place, View oldView) {
        try {
            CrashLogger.debug("debugupdate", "createSingleCard before~" + name);
            NavigationBaseCard card = null;
            // Does nothing when a view tagged with this name is already in the content list, so
            // repeated calls for one name yield one card.
            if (contentLayout.findViewWithTag(name) == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = (int) (8 * SystemInfo.density);
                card = NavigationCardFactory.getInstance().createNavigationCard(type);
                // Ad cards are initialised with their name. Other cards get the index argument and
                // the cached view passed in.
                if(type.equals("ad_1") || type.equals("ad_2") || type.equals("ad_3")) {
                    card.initNavigationCard(getContext(), name);
                }else {
                    card.initNavigationCard(getContext(), index, oldView);
                }
                // The frequent visit card ignores the passed model and is fed up to 6 entries from
                // FrequentVisitHelper. The second argument is the number of cards already in
                // cardMap.
                if(!type.equals("nav_frequent_visit")) {
                    card.setConfigData(model, cardMap.size());
                }else {
                    // the frequent visit card loads its own list
                    card.setConfigData(FrequentVisitHelper.loadFrequentVisits(getContext(), 6),
                            cardMap.size());
                }
                card.setActionListener(actionListener);
                card.setContextListener(cardActions);
                // This tag is what findViewWithTag matches, both in the guard above and in
                // updateOrCreateCard and fadeOutCard.
                card.getView().setTag(!TextUtils.isEmpty(name) ? name : null);
                // Stored under the type, replacing any earlier card of the same type.
                cardMap.put(type, card);
                
                if (card != null && card.getView() != null 
                        && (ViewGroup) card.getView().getParent() != null) {                    
                    CrashLogger.debug("cyx", "createSingleCard removeView");
                    ((ViewGroup) oldView.getParent()).removeView(oldView);
                }
                
                // With place -1 the card is appended. Any other value is a child index, which must
                // not exceed the current child count or addView throws and the catch below logs
                // it.
                if (place == -1) {
                    // 最后一个
                    contentLayout.addView(card.getView(), params);
                } else {
                    contentLayout.addView(card.getView(), place, params);
                }    
                CrashLogger.debug("debugupdate", "createSingleCard after~" + name);
             }
        } catch (Exception e) {
            CrashLogger.error("NavigationPageView", e.getMessage());
        }

	}
    
    /**
     * Moves an existing card to the given position with a fade-in,
     * or creates it when it is not shown yet.
     */
    private void updateOrCreateCard(String name, String type, 
            BaseModel model, int index, int position) {
        try {
            // When no view has this tag, the card is created using the type as both name and tag.
            // Otherwise the existing view is detached and re-added at position (-1 appends) with a
            // new 8dp top margin.
            if(contentLayout.findViewWithTag(name) == null) {
                createSingleCard(type, type, model, index, position, null);
            } else {
                View view = contentLayout.findViewWithTag(name);
                contentLayout.removeView(view);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = (int) (8 * SystemInfo.density);
                if (position == -1) {
                    contentLayout.addView(view, params);
                } else {
                    contentLayout.addView(view, position, params);
                }
                if(!type.equals("mingzhan")){
                    view.startAnimation(AnimationUtils.loadAnimation(getContext(),
                            android.R.anim.fade_in));
                }
            }
        } catch (Exception e) {
            CrashLogger.error("NavigationPageView", e.getMessage());
        }
    }
    
	private void fadeOutCard(String name) {
	    if (contentLayout.findViewWithTag(name) != null) {
            // The view is looked up in cardMap by the same name, so the name must also be a map
            // key. NavigationCardRemoveTask removes the card 250 ms later, after the fade has
            // started.
            cardMap.get(name).getView().startAnimation(
                    AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
            contentLayout.postDelayed(new NavigationCardRemoveTask(this, name), 250);
        }
	}
	
	public void applySkin(ActivitySkinModel model) {
		if (model != null && weatherWidget != null) {
			weatherWidget.applySkin(model);
		}
	}
	
    public void setCardModel(BaseModel model, String name) {
        try {
            if (cardMap != null) {
                // An existing card just receives the new model, which is also recorded in
                // AppConfigState.primaryModel. A missing topic card is created only when its model
                // says it should show, after nav_topic is put at the front of the saved order; it
                // is placed at child index nextCardIndex.
                if (cardMap.get(name) != null) {
                    AppConfigState.primaryModel.models.put(name, model);
                    cardMap.get(name).setConfigData(model, null);
                } else if ("nav_topic".equals(name)
                        && ((TopicListModel)model).shouldShow()) {
                    AppConfigState.primaryModel.models.put(name, model);
                    ArrayList<String> cardOrder = BrowserSettings.getInstance().getCardOrder();
                    if (!cardOrder.contains("nav_topic")) {
                        cardOrder.add(0, "nav_topic");
                        BrowserSettings.getInstance().setCardOrder(cardOrder);
                    }
                    createSingleCard(name, name, model, getCardType(name), nextCardIndex,
                            ViewCache.views.get(name));
                }
            }
        } catch (Exception e) {
            // Failures, including a model that is not a TopicListModel, are logged and ignored.
            CrashLogger.error("NavigationPageView", e.getMessage());
        }
    }
		
	public void setHotWords(HotwordModel model) {
	    if (model != null) {
	        SearchManager.getInstance().setHotword(model);
        }
	}
	
	public void addRecommendAd(RecommendAdModel adModel){
        if (adModel == null) {
            return;
        }
    
        String cardType = adModel.getType();
        String cardName = adModel.getName();
        if(TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardName)){
            return;
        }
        
        if (cardName.equals(adTopTag)) {
            return;
        }
        
        // Raised before placement. With the initial value 2, the first new ad goes to child index
        // 2 and the counter becomes 3. An ad whose type already has a card only gets new data but
        // still raises the counter.
        nextCardIndex++;
        if (cardMap != null && cardMap.get(cardType) != null) {
            cardMap.get(cardType).setConfigData(adModel, cardMap.size());
        } else {
            createSingleCard(cardName, cardType, adModel, 1, nextCardIndex - 1, null);
        }
	}
	
	public void setFrequentVisits(List<VisitItem> itemList) {
	    // Updates only a card that already exists; otherwise the list is dropped.
	    if(cardMap != null && cardMap.get("nav_frequent_visit") != null) {
	      cardMap.get("nav_frequent_visit").setConfigData(
	              itemList, 0);
        }
	}
	
    // 清票啊
    public void clearTicketCard() {
        // Passes null data to the ticket card; has no effect when that card was never created.
        if (cardMap != null && cardMap.get("nav_ticket") != null) {
            cardMap.get("nav_ticket").setConfigData(null, 0);
        }
    }	
	
	public void showTopNewsMenu(View anchor, String url, int x, int y, final int position) {
        // Each call replaces cardMenu with a new menu that carries the url. Its actions go to a
        // NavTopNewsCallback bound to the given position.
        cardMenu = new CardContextMenu(getContext());
        cardMenu.addMenuItem(R.string.nav_add_fav, 66453511);
        cardMenu.addMenuItem(R.string.nav_foward, 66453512);
        cardMenu.setData(url);
        cardMenu.setMenuActionListener(new NavTopNewsCallback(this, position));
        cardMenu.showAt(x, y);
	}
	private MenuActionListener newsMenuListener = new NavigationNewsEventHandler(this);
	
    public void showNewsMenu(View anchor, String url, int x, int y) {
        cardMenu = new CardContextMenu(getContext());
        cardMenu.addMenuItem(R.string.nav_add_fav, 66453511);
        cardMenu.addMenuItem(R.string.nav_foward, 66453512);
        cardMenu.setData(url);
        cardMenu.setMenuActionListener(newsMenuListener);
        cardMenu.showAt(x, y);
	}
    
    public void showCardContextMenu(View anchor) {
        // The menu opens at the anchor's on-screen top-left and carries the anchor's tag as data.
        // It adds a delete item to the two news items.
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        cardMenu = new CardContextMenu(getContext());
        cardMenu.addMenuItem(R.string.nav_card_fav_tag, 66453511);
        cardMenu.addMenuItem(R.string.nav_foward, 66453512);
        cardMenu.addMenuItem(R.string.nav_card_delete_tag, 68026369);
        cardMenu.setData(anchor.getTag());
        cardMenu.setMenuActionListener(cardMenuListener);
        cardMenu.showAt(loc[0], loc[1]);
    }
	private MenuActionListener cardMenuListener = new NavigationCardEventHandler(this);
	
    public void showCardMenuAt(View anchor, String url, int x, int y) {
        cardMenu = new CardContextMenu(getContext());
        cardMenu.addMenuItem(R.string.nav_card_fav_tag, 66453511);
        cardMenu.addMenuItem(R.string.nav_foward, 66453512);
        cardMenu.addMenuItem(R.string.nav_card_delete_tag, 68026369);
        cardMenu.setData(anchor.getTag());
        cardMenu.setMenuActionListener(cardMenuListener);
        cardMenu.showAt(x, y);
    }
	
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open menu is dismissed and dropped, so the next show builds a new one.
        if (cardMenu != null) {
            cardMenu.dismiss();
            cardMenu = null;
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cardMenu != null) {
            cardMenu.dismiss();
        }
    }
	
    private int lastScrollY;
    @Override
    public void computeScroll() {
        super.computeScroll();
        
        // Runs on every scroll animation frame. Only an actual change to a non-negative scroll
        // position restarts the refresh timer, so the refresh message fires once scrolling has
        // been still for 200 ms. When DeviceUtils asks for a delay, the wait is 800 ms once and
        // the request is then cleared. Negative bounce overscroll neither refreshes nor notifies
        // listeners.
        final int newScrollY = getScrollY();
        if (lastScrollY != newScrollY && newScrollY >= 0) {
            refreshHandler.removeMessages(0);
            
            if (DeviceUtils.shouldDelayRefresh()) {
                DeviceUtils.delayRefresh = false;
                refreshHandler.sendEmptyMessageDelayed(0, 800);
            } else {
                refreshHandler.sendEmptyMessageDelayed(0, 200);
            }
            
            notifyIndexChangedAnimated(newScrollY);
            lastScrollY = newScrollY;
        }
    }
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
        case MotionEvent.ACTION_UP:
            // Assumes the context is a BrowserActivity. On finger lift, the weather layout's
            // screen top is compared with the url bar bottom: at or above it the bar is dragged by
            // the density-scaled distance, below it the lock is shown. Example: distance -10 at
            // density 2 calls onLockDrag(-20). The event then still goes to the scroll view.
            UrlBarView urlBarView = ((BrowserActivity)context).getAddressBar();
            LinearLayout layout = weatherWidget.getWeatherLayout();
            int[] location = new int[2];
            layout.getLocationOnScreen(location);
            int distance = location[1] - urlBarView.getBottom();
            if (distance * SystemInfo.density <= 0.0F) {
                urlBarView.onLockDrag((int) (distance * SystemInfo.density));
            } else if (distance > 0) {
                urlBarView.showLock();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!borderSuppressed) {
            notifyBorder();
        }
        // The url bar background, the weather background and the lock offset are refreshed only
        // while the activity reports no content.
        if (((BrowserActivity)context).isContentEmpty()) {
            updateUrlBarBackground();
            bindUrlBar();
            syncUrlBarOffset();
        }
    }
    
    private void syncUrlBarOffset() {
        UrlBarView urlBarView = ((BrowserActivity)context).getAddressBar();
        if(urlBarView != null) {
            LinearLayout layout = weatherWidget.getWeatherLayout();
            int[] location = new int[2];
            layout.getLocationOnScreen(location);
            // Density is positive, so the test follows the sign of distance. This is the same rule
            // as on touch-up, with a null check on the bar.
            int distance = location[1] - urlBarView.getBottom();
            if (distance * SystemInfo.density <= 0.0F) {
                urlBarView.onLockDrag((int) (distance * SystemInfo.density));
            } else {
                urlBarView.showLock();
            }
        }
    }
    
    /**
     * For Bind UrlBar
     */
    public void bindUrlBar() {
        UrlBarView urlBarView = ((BrowserActivity)context).getAddressBar();
        if(urlBarView != null && weatherWidget != null) {
            weatherWidget.refreshWeatherBg(urlBarView);
        }
    }
    
    // 这个东西时常地随着sv的滚动做一些事情
    public void updateUrlBarBackground() {
        UrlBarView urlBarView = ((BrowserActivity)context).getAddressBar();
        // Alpha defaults to fully opaque. position is the weather layout's screen top minus the
        // url bar bottom, and it is compared with anchorOffset to pick the branch.
        int alpha = 0xFF, position = 0;
        if (urlBarView != null) {
            LinearLayout layout = weatherWidget.getWeatherLayout();
            int[] location = new int[2];
            layout.getLocationOnScreen(location);
            position = location[1] - urlBarView.getBottom();
            
            // Night mode, and the case where no anchor has been measured yet, keep full alpha.
            // sUrlBarWeatherDrawableId records 0 when the weather background is used and 1 when
            // the default one is.
            if (ThemeManager.getInstance().isNightMode()) {
                urlBarDrawable = context.getResources().getDrawable(R.color.url_bar_dark_bg);
            } else if (anchorOffset == -1) {
                if (((BrowserActivity)context).isContentEmpty()
                        && !((BrowserActivity)context).isOnSecondScreen()) {
                    int drawableId = WeatherUtils.getWeatherBgDrawableId();
                    urlBarDrawable = context.getResources().getDrawable(drawableId);
                    WeatherUtils.sUrlBarWeatherDrawableId = 0;
                } else {
                    urlBarDrawable = defaultBgDrawable;
                    WeatherUtils.sUrlBarWeatherDrawableId = 1;
                }
            } else if (position > anchorOffset) {
                if (((BrowserActivity)context).isContentEmpty()
                        && !((BrowserActivity)context).isOnSecondScreen()) {
                    // Example: with anchorOffset 125 and position 250, (125*100/125)*0.80 gives
                    // 80, then 80*255/100 gives an alpha of 204.
                    alpha = anchorOffset == 0 ? 0xFF : (int) ((position - anchorOffset) * 100 / anchorOffset * 0.80) 
                            * 255 / 100;
                    int drawableId = WeatherUtils.getWeatherBgDrawableId();
                    urlBarDrawable = context.getResources().getDrawable(drawableId);
                    WeatherUtils.sUrlBarWeatherDrawableId = 0;
                } else {
                    urlBarDrawable = defaultBgDrawable;
                    WeatherUtils.sUrlBarWeatherDrawableId = 1;
                }
            } else if (anchorOffset > 0) {
                // The divisions truncate left to right. Example: anchorOffset 125 gives 8000/125 =
                // 64. Position 50 gives 100-32 = 68 and alpha 173; position 0 gives 255; position
                // 125 gives 51. Negative positions exceed 255 and are clamped below.
                alpha = (100 - 8000 / anchorOffset * position / 100) * 255 / 100;
                alpha = alpha > 0xFF ? 0xFF : alpha;
                urlBarDrawable = defaultBgDrawable;
                WeatherUtils.sUrlBarWeatherDrawableId = 1;
            } else {
                // With anchorOffset 0 or less and position at or under it, the bar becomes fully
                // transparent and keeps its previous drawable.
                alpha = 0;
            }
            if (urlBarDrawable != null) {
                urlBarView.setBackgroundWithAlpha(urlBarDrawable, alpha);
            }
        }
    }
    
	public int getWeatherBottom() {	
		// Bottom of the weather header relative to the visible top of this scroll view, or -1 when
		// the widget has no root view.
		return weatherWidget.getRootView() != null ?
				weatherWidget.getRootView().getBottom() - getScrollY():-1;
	}
	
    public void setWeather(WeatherBean weather, int expire, boolean refreshUrlbar) {
        if (weatherWidget != null) {
            weatherWidget.updateWeather(weather, expire, refreshUrlbar);
        }
    }
	
	public void releaseResources() {	
        if (urlBarDrawable != null) {
            urlBarDrawable = null;
        }
        if (defaultBgDrawable != null) {
            defaultBgDrawable = null;
        }
        
		if(cardActions != null) {
			cardActions = null;
		}
		
		// Each card releases its own resources before the map is cleared. The card views
		// themselves are not removed from contentLayout here.
		if (cardMap != null) {
			for (Entry<String, NavigationBaseCard> entry : cardMap.entrySet()) {
				if(entry.getValue() != null) {
					entry.getValue().releaseResource();
				}
			}
			cardMap.clear();
		}
	}
	
	public NavigationRecentCard getRecentCard() {
		// Returns null when no card is stored under nav_recent.
		return (NavigationRecentCard) cardMap.get("nav_recent");
	}

	private int getCardType(String name) {
		// Maps known names to the index passed to initNavigationCard. Any other name, including
		// nav_recent and nav_topic, gets -1.
		int value = -1;
		if(name.equals("reci")) {
			value = 6;
		} else if(name.equals("nav_hot_funs")) {
			value = 1;
		} else if(name.equals("nav_hot_video")||name.equals("nav_hot_novel")) {
			value = 6;
		} else if(name.equals("nav_ticket")) {
			value = 0;
		} else if(name.equals("nav_top_news")) {
			value = 4;
		} else if(name.equals("nav_frequent_visit")) {//六宫格
			value = 6;
		}
		return value;
	}
}
