/*
 * Shows a grid of hot words that pages through HotwordModel's newsreci list, itemsPerPage words at
 * a time. The page index is kept in BrowserSettings as well as in this object: it is read in
 * initNavigationCard and onRefreshCardChanged, and written when paging restarts, when changed data
 * arrives and when the footer's refresh text is clicked. setConfigData fills the grid only while
 * hot words are enabled, and onRefreshCardChanged swaps in new data. Theme changes go to the
 * header, footer, grid lines and adapter. initNavigationCard must run before the other calls,
 * since it builds the adapter, grid and titles and registers with NavigationCardManager, which
 * releaseResource undoes.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.view.DirectDrawGridView;

import unnamed.ActionListener;
import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.ContextMenuListener;
import unnamed.DisplayUtils;
import unnamed.HotWordCardAdapter;
import unnamed.Logger;
import unnamed.ThemeManager;
import unnamed.UmengEventManager;

public class NavigationHotWordCard extends NavigationBaseCard implements
		IRefreshCardListener {

	private final String logTag = "NavigationHotWordCard";
	/**
	 * Page that paging restarts from.
	 */
	private final int initialPage = 0;
	private ImageView backgroundView;
	private CardHeaderTitle headerTitle;
	private CardBottomTitle bottomTitle;
	HotwordModel model = null;
	
    /**
     * Words per page, parsed from the second init argument; -1 shows the whole list as a single
     * page.
     */
    int itemsPerPage;
    /**
     * Zero-based page shown; it covers indexes pageIndex*itemsPerPage up to, but not including,
     * (pageIndex+1)*itemsPerPage.
     */
    int pageIndex;
    
	HotWordCardAdapter adapter = null;
	private DirectDrawGridView gridView = null;

	@Override
	public void setContentView(View pxview) {
		if (pxview == null) {
			contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
									.inflate(R.layout.navigation_card, null);
		} else {
			contentView = pxview;
		}
	}

	@Override
	public void initNavigationCard(Object... args) {
        if(args == null || args.length <= 0)
            return;
        
        context = (Context)args[0];
        itemsPerPage = Integer.parseInt(args[1].toString());
        // Restores the page last saved in BrowserSettings.
        pageIndex = BrowserSettings.getInstance().getPageIndex();
        
		View navigation_card = (View)args[2];
		if(navigation_card != null)
			setContentView(navigation_card);
		else
			setContentView(null);

        headerTitle = new CardHeaderTitle(context, contentView);
        bottomTitle = new CardBottomTitle(context, contentView);
        
        adapter = new HotWordCardAdapter(context);
        backgroundView = (ImageView)contentView.findViewById(R.id.navigation_base_card_card_bg);

		gridView = (DirectDrawGridView)contentView.findViewById(R.id.navigation__base_card_card_gridview);
		// The adapter is also the grid's click and long-click listener, so taps on items are
		// handled there.
		gridView.setAdapter(adapter);
		gridView.getGridLine().setOffsets(2, 2);
		gridView.setOnItemClickListener(adapter);
		gridView.setOnItemLongClickListener(adapter);
		
		NavigationCardManager.getInstance().addRefreshCardListenerList(this);
		onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getThemeId(), ThemeManager.getInstance().getThemeName());
	}


	@Override
	public void setConfigData(Object configData, Object position) {
		try {
			// While hot words are disabled, nothing changes, not even position.
			if (BrowserSettings.getInstance().isHotWordEnabled()) {
                if(position != null)
                    this.position = Integer.parseInt(position.toString());
                
                if(configData == null)
                    return;
                
				this.model = ((HotwordModel) configData);
				if(this.model == null)
					return;
				
                // Show only the current page when there are enough words for it.
                if(itemsPerPage != -1 && itemsPerPage <= model.getNewsreci().size()) {                  
                    // Example with 8 per page on page 2: shows indexes 16 to 23. A list shorter
                    // than 24 restarts paging at the first page.
                    if(itemsPerPage * (pageIndex + 1) > model.getNewsreci().size()) {
                        // Saving the reset keeps BrowserSettings in step with the page actually
                        // shown.
                        pageIndex = initialPage;
                        BrowserSettings.getInstance().setPageIndex(pageIndex);
                    }
                    adapter.setWords(model.getNewsreci().subList(pageIndex * itemsPerPage, itemsPerPage * (pageIndex + 1)));
                } else {
                    adapter.setWords(model.getNewsreci());
                }
                    
				gridView.setAdapter(adapter);
				// notifyShow follows every change of words: here, on refresh, on theme change and
				// on paging.
				adapter.notifyShow();
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
	}
	
	@Override
	public void setActionListener(ActionListener pxActionListener) {
		super.setActionListener(pxActionListener);
		if (adapter != null)
			adapter.setAdapter(pxActionListener);
	}
	
	@Override
	public void setContextListener(ContextMenuListener pxContextListener) {
		super.setContextListener(pxContextListener);
		if (adapter != null)
			adapter.setStyleProvider((unnamed.NavigationCardActions) contextListener);
	}
	
	@Override
	public void onRefreshCardChanged(BaseModel data, boolean isChanged) {
        try {
            if(isChanged && data instanceof HotwordModel) {
                this.model = ((HotwordModel)data);
                // Changed data restarts paging at the first page; otherwise the saved index is
                // simply read back.
                BrowserSettings.getInstance().setPageIndex(initialPage);
            }
            
            pageIndex = BrowserSettings.getInstance().getPageIndex();
            // Pages only when there are enough words; out-of-range bounds throw and are logged.
            if(itemsPerPage != -1 && itemsPerPage <= this.model.getNewsreci().size()) {
                adapter.setWords(this.model.getNewsreci().subList(pageIndex * itemsPerPage, itemsPerPage * (pageIndex + 1)));
            } else {
                adapter.setWords(this.model.getNewsreci());
            }
            adapter.notifyShow();
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
	}

	@Override
	public void onRefreshUI(String cardId) {
	}

    @Override
    public void onThemeModeChanged(boolean isNightMode, int type, String target) {
        if(headerTitle != null)
            headerTitle.onThemeModeChanged(isNightMode, type, target);
        
        if(bottomTitle != null)
        	bottomTitle.onThemeModeChanged(isNightMode, type, target);
        
        if(backgroundView != null)
			backgroundView.setBackgroundColor(
					isNightMode ? 
					context.getResources().getColor(com.qihoo.browser.R.color.home_card_night_highlight_color) :
					context.getResources().getColor(com.qihoo.browser.R.color.home_card_bg_color));
        
        // Grid lines take the night flag and theme type directly.
        if(gridView != null)
        	gridView.getGridLine().setHighlight(isNightMode, type);
        
        if(adapter != null) {
            adapter.applyTheme(isNightMode, type, target);
            adapter.notifyShow();
        }
        
        if(contentView != null){
        	contentView.setBackgroundResource(isNightMode ? R.drawable.navigation_hot_word_card_content_view_bg_night : R.drawable.navigation_hot_word_card_content_view_bg);
        }
    }
	
    @Override
    public void releaseResource() {
        try {
            // Only the refresh registration needs removing, since this card does not register for
            // network changes.
            NavigationCardManager.getInstance().removeRefreshCardListenerList(this);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
    }
    
	/**
	 * Header with the hot-word icon and the recommended title in 14 sp text with a 12 dp left
	 * padding; it reports card id reci and saves the hide flag through the shared manager.
	 */
	class CardHeaderTitle extends BaseCardHeaderTitle {
		public CardHeaderTitle(Context context, View contentView) {
			super(context, contentView);
			setupViews();
        }
		
		private void setupViews() {
			container.findViewById(R.id.navigation_card_icon_fresh).setVisibility(View.GONE);
			iconView.setImageResource(R.drawable.home_hot_card_hot_word_ic);
			titleView.setText(context.getResources().getString(R.string.home_recommended_title));
			
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			container.setPadding(DisplayUtils.dpToPx(context, 12.0F), container.getPaddingTop(), 
					container.getPaddingRight(), container.getPaddingBottom());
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
			return "reci";
		}

		@Override
		protected void setCardVisible(boolean enabled) {
			AppGlobals.getSharedManager().setHotWordEnabled(enabled);
		}
	}
	
    class CardBottomTitle extends BaseCardBottomTitle {

		public CardBottomTitle(Context context, View contentView) {
			super(context, contentView);
			setupViews();
		}
		
		/**
		 * Footer that shows only the divider and the refresh text; the refresh icon and more link
		 * are hidden.
		 */
		private void setupViews() {
			bottomLayout.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
        	refreshImage.setVisibility(View.GONE);
        	moreText.setVisibility(View.GONE);
			refreshText.setOnClickListener(clickListener);
		}
		
        // Moves to the next page of words, wrapping around after the last full page.
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemsPerPage != -1 && itemsPerPage <= model.getNewsreci().size()) {
                    // Example: 20 words at 8 per page gives 20/8 - 1 = 1, so pages 0 and 1
                    // alternate, and only whole pages are visited.
                    if(pageIndex < (model.getNewsreci().size() / itemsPerPage) - 1) {
                        ++pageIndex;
                    } else {
                        pageIndex = 0;
                    }

                    adapter.setWords(model.getNewsreci().subList(pageIndex * itemsPerPage, itemsPerPage * (pageIndex + 1)));
                } else {
                    // With too few words for one page, the whole list is shown and paging resets
                    // to page 0.
                    pageIndex = 0;
                    adapter.setWords(model.getNewsreci());
                }
                adapter.notifyShow();
                // Saves the page, so setConfigData and onRefreshCardChanged show the same page
                // later.
                BrowserSettings.getInstance().setPageIndex(pageIndex);
                UmengEventManager.getInstance().onEvent(context, "HomePage_Card_Hotwords_refresh");
            }
        };
    }
}
