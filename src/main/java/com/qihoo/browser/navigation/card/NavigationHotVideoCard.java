/*
 * Shows a horizontally scrolling card of hot videos. Data from setConfigData or a card refresh
 * becomes a HotVideoListModel, is handed to HotVideoAdapter, and its cover URLs are batch-loaded
 * through NetClient into a URL-keyed cache of soft bitmap references. Only the first itemLimit
 * covers load up front; the remaining ones load when the HorizontalListView reports through
 * imageLoadListener that it needs them. initNavigationCard must run first, because it builds the
 * adapter, cache, list view, header and footer, and registers the card for network and refresh
 * events; releaseResource removes both registrations on a background thread. Network changes
 * reload the first covers, and theme changes are passed on to every child view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.HotVideoListModel;
import com.qihoo.browser.component.update.models.HotVideoModel;
import com.qihoo.browser.view.HorizontalListView;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActionListener;
import unnamed.AppGlobals;
import unnamed.ContextMenuListener;
import unnamed.DisplayUtils;
import unnamed.HotVideoAdapter;
import unnamed.ItemImageLoadListener;
import unnamed.Logger;
import unnamed.NetworkChangeListener;
import unnamed.NetworkStateMonitor;
import unnamed.ThemeManager;
import unnamed.UmengEventManager;

public class NavigationHotVideoCard extends NavigationBaseCard implements
		NetworkChangeListener, IRefreshCardListener {
	private final String logTag = "NavigationHotVideoCard";
	/**
	 * Number of covers loaded up front, parsed from the second init argument; -1 turns off the
	 * split so every cover in the list loads at once.
	 */
	int itemLimit;
	private ImageView backgroundView;
	HotVideoAdapter adapter;
	HorizontalListView listView;
	private CardHeaderTitle headerTitle;
	private CardBottomTitle bottomTitle;
	
    /**
     * Maps each cover URL to a soft reference of its bitmap; a null value marks a URL that has
     * been queued but not yet loaded, and the whole map is handed to the adapter after each
     * finished load.
     */
    HashMap<String, SoftReference<Bitmap>> bitmapCache;
    /**
     * URLs of the batch being loaded; loadCoverImages clears it at the start of every call, so its
     * size is the batch size that the callbacks use.
     */
    LinkedList<String> coverUrls;
    
    HotVideoListModel listModel;
    /**
     * Once the list reaches itemLimit, it is cut to at most this many entries.
     */
    private final int maxItemCount = 10;
    
    @Override
	public void setContentView(View pxview) {
		// A null view means no layout was supplied, so the card inflates navigation_card itself
		// without a parent.
		if (pxview == null) {
			contentView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.navigation_card, null);
		} else {
			contentView = pxview;
		}
	}

    /**
     * Finish callbacks counted for the current batch; loadCoverImages resets it to zero.
     */
    int loadedCount;
	@Override
	public void initNavigationCard(Object... args) {
        // Expects the context, the item limit and an optional card view, in that order; an empty
        // array returns before any field is set.
        if(args == null || args.length <= 0)
            return;
        
        context = (Context)args[0];
		// args[1] is read through toString and then parsed, so either an Integer or a numeric
		// String works; any other text throws NumberFormatException out of this method.
		itemLimit = Integer.parseInt(args[1].toString());
		View navigation_card = (View)args[2];
		if (navigation_card != null) {
			setContentView(navigation_card);
		} else {
			setContentView(null);
		}
		
		// Header and footer look up their views in contentView, so they are built only after
		// setContentView.
		headerTitle = new CardHeaderTitle(context, contentView);
        bottomTitle = new CardBottomTitle(context, contentView);
        
        adapter = new HotVideoAdapter(context);
        coverUrls = new LinkedList<String>();
        bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
        backgroundView = (ImageView)contentView.findViewById(R.id.navigation_base_card_card_bg);

		listView = (HorizontalListView)contentView.findViewById(R.id.navigation_base_card_card_listview);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemImageLoadListener(imageLoadListener);
		// Works with imageLoadListener: the success callback of a scroll-triggered batch clears
		// this flag, and the fail callback sets it again.
		listView.setNeedScrollLoadImage(true);
		// View.setScrollX exists only from API 14, hence the version check.
		if(Build.VERSION.SDK_INT >= 14) { 
			listView.setScrollX(0);
        }

		// Both registrations are removed only in releaseResource.
		NetworkStateMonitor.getInstance().addListener(this);
		NavigationCardManager.getInstance().addRefreshCardListenerList(this);
		
		// Applies the current theme once, so a newly built card matches day or night mode.
		onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeId(), ThemeManager.getInstance().getThemeName());
	}

    // Loads the covers of the items beyond the first itemLimit once the list asks for them.
    private ItemImageLoadListener imageLoadListener = new ItemImageLoadListener() {
		@Override
		public void onImageLoad(boolean needLoadImage) {
			// A null listModel, or an itemLimit of -1 or above the list size, makes subList throw;
			// the catch only logs it.
			try {
                    if(needLoadImage) {
                        // Passing true makes the image callbacks update the list view's
                        // scroll-load state.
                        loadCoverImages(needLoadImage, listModel.getList().subList(itemLimit,listModel.getList().size()));
                    }
               
            } catch (Exception e) {
                Logger.error(logTag , e.getMessage());
            }
		}
	};
	
	@Override
	public void setConfigData(Object data, Object position) {
            try {
                // The position is stored even when data turns out to be null.
                if(position != null)
                    this.position = Integer.parseInt(position.toString());
                
                if(data == null)
                    return;
                
                this.listModel = (HotVideoListModel)data;
                if(listModel == null || listModel.getList() == null || listModel.getList().size() == 0)
                    return;

                // Example: with itemLimit 4 and 15 videos, the first 10 are kept and covers 0–3
                // load now, while covers 4–9 wait for imageLoadListener; with 3 videos and a limit
                // of 4, all 3 are shown and loaded at once.
                if(itemLimit != -1 && listModel.getList().size() >= itemLimit) {      
                    // subList returns a view over the current list, and the model keeps that view
                    // as its new list.
                    listModel.setList(listModel.getList().size() > maxItemCount ? listModel.getList().subList(0, maxItemCount) : listModel.getList());
                    adapter.setVideos(listModel.getList());
                    loadCoverImages(false, listModel.getList().subList(0, itemLimit));
                } else {
                    adapter.setVideos(listModel.getList());
                    loadCoverImages(false, listModel.getList());
                }

                if(headerTitle != null)
                    headerTitle.setHeaderTitle(listModel.getAttr().getName());
                if(bottomTitle != null)
                    bottomTitle.setBottomMoreTitle(listModel.getMore().getName());

                listView.setAdapter(adapter);
                // Fixes the list height at 204 dp converted to pixels, and lets the width wrap its
                // content.
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 204.0F)));
            } catch (Exception e) {
                Logger.error(logTag , e.getMessage());
            }
	}
	
	@Override
	public void setActionListener(ActionListener pxActionListener) {
		super.setActionListener(pxActionListener);
		// The adapter and list view exist only after initNavigationCard; before that, only the
		// base class receives the listener.
		if (adapter != null)
			adapter.setActionListener(pxActionListener);
		
		if(listView != null)
			listView.setActionListener(pxActionListener);
	}
	
	@Override
	public void setContextListener(ContextMenuListener pxContextListener) {
		super.setContextListener(pxContextListener);
		// Hands the adapter the inherited contextListener field, not the argument.
		if (adapter != null)
			adapter.setLongPressListener(contextListener);
	}
    
    /**
     * Queues each non-null item that has a non-empty cover URL and starts a single NetClient
     * batch; a null or empty list does nothing.
     */
    final void loadCoverImages(final boolean needLoadImage, List<HotVideoModel> list) {
        if(list == null || list.size() == 0)
            return;

        coverUrls.clear();
        loadedCount = 0;
        for(int i = 0; i < list.size(); ++i) {
            HotVideoModel hotVideoModel = list.get(i);
            if(hotVideoModel == null)
                continue;

            String hotVideoCover = hotVideoModel.getCover();
            if(TextUtils.isEmpty(hotVideoCover))
                continue;
            
            coverUrls.add(hotVideoCover);
            // A placeholder is added only for a new URL, so a cover that is already cached keeps
            // its bitmap while it is fetched again.
            if(!bitmapCache.containsKey(hotVideoCover))
                bitmapCache.put(hotVideoCover, null);
        }
        
        if(coverUrls.size() > 0)
            NetClient.getInstance().batchLoadImage(coverUrls, new OnLoadImageListener() {
                @Override
                public void onImageLoadSuccess(String strUrl, Bitmap bitmap, boolean isLoadFromLocal) {
                    // Only URLs registered as cache keys are stored; bitmaps for any other URL are
                    // dropped.
                    if(bitmapCache.containsKey(strUrl)) {
                        bitmapCache.put(strUrl, new SoftReference<Bitmap>(bitmap));
                        if(needLoadImage) {
                            listView.setNeedScrollLoadImage(false);
                            listView.putPageScrollState("nav_hot_video", true);
                        }
                        // After a success the batch size goes back to itemLimit; after a failure
                        // it is set to the size of the whole current batch.
                        listView.setLoadBatchSize(itemLimit);
                    }
                }

                @Override
                public void onImageLoadFail(String strUrl) {
                    if(needLoadImage) {
                        listView.setNeedScrollLoadImage(true);
                        listView.putPageScrollState("nav_hot_video", true);
                    }
                    listView.setLoadBatchSize(coverUrls.size());
                }

                @Override
                public void onImageLoadFinish(String strUrl) {
                    // Runs for each URL after its success or failure, then gives the adapter the
                    // cache and asks the list view to draw that URL's item.
                    ++loadedCount;
                    adapter.setBitmapCache(bitmapCache);
                    listView.loadItemImage(strUrl);
                    if(coverUrls.size() == loadedCount) {
                    }
                }
            });
    }
    
	@Override
	public void onNetworkChanged(int networkType) {
		// Does nothing until listModel has been set by setConfigData or onRefreshCardChanged.
		if(listModel == null || listModel.getList() == null)
			return;
		// Reloads the first covers only when Wi-Fi or a mobile connection is reported; it uses the
		// same split as setConfigData but does not trim the list to ten.
		if(NetworkStateMonitor.getInstance().isWifi() || NetworkStateMonitor.getInstance().isMobile() || NetworkStateMonitor.getInstance().isSlowMobile()) {
            if(itemLimit != -1 && listModel.getList().size() >= itemLimit)
                loadCoverImages(false, listModel.getList().subList(0, itemLimit));
            else
                loadCoverImages(false, listModel.getList());
		}
	}
	
	@Override
	public void onRefreshCardChanged(BaseModel data, boolean isChanged) {
        try {
            // A refresh marked unchanged, or a model of another type, leaves the card as it is; a
            // new model with a null list throws and is only logged.
            if(isChanged && data instanceof HotVideoListModel) {
                this.listModel = (HotVideoListModel)data;
                
                if(itemLimit != -1 && listModel.getList().size() >= itemLimit) {
                    listModel.setList(listModel.getList().size() > maxItemCount ? listModel.getList().subList(0, maxItemCount) : listModel.getList());
                    adapter.setVideos(listModel.getList());
                    loadCoverImages(false, listModel.getList().subList(0, itemLimit));
                } else {
                    adapter.setVideos(listModel.getList());
                    loadCoverImages(false, listModel.getList());
                }

                listView.setAdapter(adapter);
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 204.0F)));
            }
        } catch (Exception e) {
            Logger.error(logTag , e.getMessage());
        }
    }
    
    @Override
    public void onThemeModeChanged(boolean isNightMode, int type, String target) {
        // Each child is skipped while it is null, so theme changes can arrive before every view
        // exists.
        if(headerTitle != null)
            headerTitle.onThemeModeChanged(isNightMode, type, target);
        
        if(bottomTitle != null)
        	bottomTitle.onThemeModeChanged(isNightMode,type, target);
        if(adapter != null)
        	adapter.onThemeModeChanged(isNightMode,type, target);
			
			if(listView != null)
				listView.onThemeModeChanged(isNightMode, type, target);
			
			if(backgroundView != null)
				backgroundView.setBackgroundColor(
						isNightMode ? 
						context.getResources().getColor(com.qihoo.browser.R.color.home_card_night_highlight_color) :
						context.getResources().getColor(com.qihoo.browser.R.color.home_card_bg_color));
			
			if(context.getResources()!=null){
				if(isNightMode){
					contentView.setBackgroundResource(R.drawable.home_recci_card_bg_night);
				}else{
					contentView.setBackgroundResource(R.drawable.home_recci_card_bg);
				}
			}
	}
	
	@Override
	public void onRefreshUI(final String value) {
	}

    /**
     * Drops the header and footer references, then removes the network and refresh registrations
     * on a new thread, so the caller does not wait for either removal.
     */
    @Override
    public void releaseResource() {
        if(headerTitle != null)
            headerTitle = null;
        
        if(bottomTitle != null)
            bottomTitle = null;
        
        if(bottomTitle != null)
            bottomTitle.longClickListener = null;
        
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkStateMonitor.getInstance().removeListener(NavigationHotVideoCard.this);
                    NavigationCardManager.getInstance().removeRefreshCardListenerList(NavigationHotVideoCard.this);
                } catch (Exception e) {
                    Logger.error(logTag , e.getMessage());
                }
            }
        })).start();
    }
	
    /**
     * Header that hides the refresh icon, uses 14 sp text and a 12 dp left padding, reports the
     * card id, and saves the hide flag through the shared manager.
     */
    class CardHeaderTitle extends BaseCardHeaderTitle {
        public CardHeaderTitle(Context context, View contentView) {
			super(context, contentView);
			setupViews();
        }
        
        private void setupViews() {
        	container.findViewById(R.id.navigation_card_icon_fresh).setVisibility(View.GONE);

    		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    		container.setPadding(DisplayUtils.dpToPx(context, 12.0F),
    				container.getPaddingTop(), 
    				container.getPaddingRight(), 
    				container.getPaddingBottom());
    		container.setOnTouchListener(touchListener);
        }
        
        // Consumes every touch on the header.
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

		@Override
		protected String getCardId() {
			// The same id serves as the list view's page scroll state key in the image callbacks.
			return "nav_hot_video";
		}

		@Override
		protected void setCardVisible(boolean enabled) {
			AppGlobals.getSharedManager().setHotVideoEnabled(enabled);
		}
    }
    
    /**
     * Footer that shows only the divider and a more link; the refresh controls are hidden.
     */
    class CardBottomTitle extends BaseCardBottomTitle {

		public CardBottomTitle(Context context, View contentView) {
			super(context, contentView);
			setupViews();
		}
        
        private void setupViews() {
        	lineView.setVisibility(View.VISIBLE);
        	bottomLayout.setVisibility(View.VISIBLE);
    		refreshImage.setVisibility(View.GONE);
    		refreshText.setVisibility(View.GONE);
    		moreText.setOnClickListener(clickListener);
            moreText.setOnLongClickListener(longClickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    if(listModel != null && listModel.getMore() != null) {
                        // Sends the more URL to the action listener with a fixed action code and
                        // records an analytics event; without a listener or a more entry, nothing
                        // happens.
                        actionListener.invoke(65667086, listModel.getMore().getUrl());
                        UmengEventManager.getInstance().onEvent(context, "HomePage_Card_Video_most");
                    }
                }
            }
        };
        
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(contextListener != null && listModel != null && listModel.getMore() != null && !TextUtils.isEmpty(listModel.getMore().getUrl())) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    
                    // Anchors the context menu at the horizontal centre, a third of the way down
                    // the view; e.g. a 300×90 view at (20, 500) gives (170, 530).
                    int x = location[0] + v.getMeasuredWidth() / 2;
                    int y = location[1] + v.getMeasuredHeight() / 3;

                    contextListener.show(0, v, listModel.getMore().getUrl(), x, y);
                }

                // Returns true even when no menu is shown, so the long press is always consumed.
                return true;
            }
        };
    }
}
