/*
 * Shows frequently visited items as a grid inside a navigation card that can be collapsed to its
 * header or expanded. initNavigationCard sets the context and the content view, builds the views
 * and applies the theme. setConfigData passes a list to refreshList, which picks either the grid
 * or an empty prompt, may re-show a hidden card and move it to the front of the saved card order,
 * then applies the stored display mode. Tapping the header calls expand or collapse, which animate
 * the card's height and, when the animation ends, store the new mode and call applyDisplayMode.
 * The isEmpty flag is shared by these paths and decides both the heights and which view is shown.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.util.BrowserUtil;
import com.qihoo.browser.view.DirectDrawGridView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.ActionListener;
import unnamed.BrowserSettings;
import unnamed.ContextMenuListener;
import unnamed.EaseAnimationListener;
import unnamed.NavigationVisitedAdapter;
import unnamed.HeightAnimation;
import unnamed.ThemeManager;

public class NavigationFrequentVisitCard extends NavigationBaseCard{

	DirectDrawGridView gridView;
	private ImageView titleBackground;
	private ImageView editButton;
	private FrequentVisitTitle title;
	private NavigationVisitedAdapter adapter;
	private PopupWindow deleteWindow;
	TextView emptyView;
	boolean isEmpty =false;

	@Override
	public void initNavigationCard(Object... params) {
		// Returns without touching any field when no params are passed; otherwise index 0 is read
		// as the Context and index 2 as an optional prebuilt view, and index 1 is not read here.
		if (params == null || params.length <= 0)
			return;
		// The context must be set before setContentView, because inflating for a null view needs
		// it to get the LayoutInflater.
		this.context = (Context) params[0];
		View contentView = (View) params[2];
		if (contentView != null) {
			setContentView(contentView);
		} else {
			setContentView(null);
		}
		// initViews looks up children inside contentView, so it must follow setContentView; the
		// theme pass that follows needs titleBackground, gridView and adapter to exist already.
		initViews();
		onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getNavColor(),
				ThemeManager.getInstance().getSkin());
	}
	@Override
	public void setContentView(View contentView) {
		long startTime = System.currentTimeMillis();
		// A null argument inflates the common card layout with no parent, so the card holds a
		// detached view.
		if (contentView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.contentView = inflater.inflate(R.layout.navigation_card_common, null);
		} else {
			this.contentView = contentView;
		}
	}

	@Override
	public void setConfigData(Object value, Object onOff) {
		// When the frequent-visit setting is off, the call is ignored and both position and the
		// shown list stay unchanged.
		if(BrowserSettings.getInstance().isFrequentVisitEnabled()){
			if(onOff != null){
				// onOff carries the card position as text; a non-numeric value makes
				// Integer.parseInt throw NumberFormatException.
				position = Integer.parseInt(onOff.toString());
			}
			// The value is cast to a list of visit items without a check, so a list holding other
			// element types fails only later, when its items are read.
			refreshList(value != null ? (List<unnamed.VisitItem>) value : null);
		}
		
	}

	@Override
	public void releaseResource() {
	}
	
	private void initViews() {
		titleBackground = (ImageView) contentView
				.findViewById(R.id.common_title_background);
		editButton =  (ImageView) contentView.findViewById(R.id.edit_btn);
		adapter = new NavigationVisitedAdapter(context);
		gridView = (DirectDrawGridView) contentView
				.findViewById(R.id.common_content);
		gridView.setAdapter(adapter);
		gridView.setMargins(0, 0);
		gridView.setOnItemClickListener(adapter);
		gridView.setOnItemLongClickListener(adapter);
		// The grid starts visible only in display mode 1; applyDisplayMode at the end of initViews
		// then settles the grid, the empty view and the height.
		gridView.setVisibility(AppGlobals.getSharedManager().getFrequentVisitDisplayMode() ==  1 ? View.VISIBLE : View.GONE);
		editButton.setVisibility(BrowserSettings.getInstance().isEditButtonVisible() ? View.VISIBLE
				: View.GONE);
		// The header is built after contentView is set, because FrequentVisitTitle receives the
		// same root view.
		title = new FrequentVisitTitle(this, context, contentView);
		emptyView = (TextView) contentView
				.findViewById(R.id.common_empty_view);
		applyDisplayMode(AppGlobals.getSharedManager().getFrequentVisitDisplayMode());
	}
	/**
	 * Does nothing when contentView or its layout params are null, for example before the view has
	 * a parent.
	 */
	private void setContentHeight(int height) {
		if (contentView != null) {
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			if (params != null) {
				params.height = height;
				contentView.setLayoutParams(params);
			}
		}
	}
	// mode 0: collapsed to the header, mode 1: expanded
	final void applyDisplayMode(int mode) {
		// The collapsed height is one header height; mode 1 switches to WRAP_CONTENT so the card
		// sizes to the grid or the empty text, whichever isEmpty selects. Any other mode value
		// changes no visibility, and updateTitleStyle ignores it too.
		if (mode == 0) {
			if (context != null) {
				Resources r = context.getResources();
				if (r != null) {
					if (gridView != null) {
						gridView.setVisibility(View.GONE);
					}
					if(emptyView !=null){
						emptyView.setVisibility(View.GONE);
					}
					setContentHeight(r
							.getDimensionPixelSize(R.dimen.default_card_height_1));
				}
			}
		} else if (mode == 1) {
			setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			if(isEmpty){
				if(emptyView !=null){
					emptyView.setVisibility(View.VISIBLE);
				}
				if(gridView != null ){
					gridView.setVisibility(View.GONE);
				}
			} else{
				if(emptyView !=null){
					emptyView.setVisibility(View.GONE);
				}
				if(gridView != null ){
					gridView.setVisibility(View.VISIBLE);
				}	
			}
		}
		// title must exist here; the first call comes from initViews, after the title has been
		// created.
		updateTitleStyle(mode);
	}
	private void updateTitleStyle(int mode) {
		if (mode == 0) {
			// The collapsed header uses plain weight and the expanded one bold, set through both
			// the typeface and the paint's fake-bold flag, so each mode resets both.
			title.titleView.setTypeface(Typeface.DEFAULT);
			title.titleView.getPaint().setFakeBoldText(false);
		} else if (mode == 1) {
			title.titleView.setTypeface(Typeface.DEFAULT_BOLD);
			title.titleView.getPaint().setFakeBoldText(true);
		}
	}
	@Override
	public void setActionListener(ActionListener invoker) {
		actionListener = invoker;
		// The listener is stored even before initViews has run, but it reaches the adapter only if
		// the adapter already exists.
		if (adapter != null) {
			adapter.setAdapter(invoker);
		}

	}
	@Override
	public void setContextListener(ContextMenuListener c) {
		contextListener = c;
		if (adapter != null) {
			// The cast assumes the given ContextMenuListener also implements
			// NavigationCardActions; otherwise it throws ClassCastException.
			adapter.setStyleProvider((unnamed.NavigationCardActions) c);
		}

	}
	public void setVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}
	public void closeDeleteWindow() {
		// Dismisses only a window that is still showing, then drops the reference so a later call
		// does nothing.
		if (deleteWindow != null && deleteWindow.isShowing()) {
			deleteWindow.dismiss();
			deleteWindow = null;
		}
	}
	public NavigationVisitedAdapter getFrequentVisitAdapter() {
		return adapter;
	}
	public int getLayoutHeight(){
		// Returns 0 when the context, resources or grid are missing; otherwise the header height
		// plus the grid's total height, e.g. a 48 px header and a 300 px grid give 348.
		int currentContentHeight = 0;
		if (context != null) {
			Resources r = context.getResources();
			if (r != null && gridView != null) {
				currentContentHeight = r
						.getDimensionPixelSize(R.dimen.default_card_height_1)
						+ gridView.getTotalHeight();
			}
		}
		return currentContentHeight;
	}
	/**
	 * Header of the card: tapping it toggles between collapsed and expanded according to the
	 * stored mode, and its menu hooks update the shared settings.
	 */
	static class FrequentVisitTitle extends BaseCardHeaderTitle{
		final NavigationFrequentVisitCard card;
		public FrequentVisitTitle(NavigationFrequentVisitCard card,Context context, View rootView) {
			super(context, rootView);
			this.card = card;
			setupViews();
		}
		
		private void setupViews() {
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mode is read from settings at click time, and expand or collapse store
					// the new mode only when their animation ends, so a tap during an animation
					// still sees the old mode; the started-animation check in expand and collapse
					// then ignores it.
					int currentMode = BrowserSettings.getInstance()
							.getFrequentVisitDisplayMode();
					if (currentMode == 0) {
						card.expand();
					} else if (currentMode == 1) {
						card.collapse();
					}
				}
			});
			titleView.setText(context.getResources().getString(
					R.string.navigation_frequent_visit));
			// The title starts bold; updateTitleStyle switches it to plain when the card is
			// collapsed.
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			titleView.getPaint().setFakeBoldText(true);
		}

		@Override
		public void onThemeModeChanged(boolean nightMode, int navColor,
				String skin) {
			// The superclass handling runs first, then the arrow image and title colour are set
			// for night or day mode.
			super.onThemeModeChanged(nightMode, navColor, skin);
			Resources r = context.getResources();
			if (r != null) {
				if (nightMode) {
					arrowView.setImageResource(R.drawable.common_trigger_arrow_night);
					titleView.setTextColor(r.getColor(R.color.common_text_night));
				} else {
					arrowView.setImageResource(R.drawable.common_trigger_arrow);
					titleView.setTextColor(r.getColor(R.color.common_text));
				}
			}			
		}

		@Override
		protected void setCardVisible(boolean enabled) {
	        AppGlobals.getSharedManager().setFrequentVisitSwitch(enabled);			
		}

		@Override
		protected String getCardId() {
			// This is the same tag that refreshList moves to the front of the saved card order.
			return "nav_frequent_visit";
		}

		@Override
		protected void onMenuDismissed() {
	        // After the menu closes, the shared cache is cleared and the card height is reset to
	        // WRAP_CONTENT, undoing any fixed height left by applyDisplayMode or an animation.
	        AppGlobals.getSharedManager().clearCache();		
	        card.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * A null list and an empty list are handled the same way.
	 */
	private void refreshList(List<unnamed.VisitItem> navigationData){
		if (navigationData == null
				|| navigationData.size() == 0) {
			isEmpty = true;
			// An empty list hides the card and stops here when the switch is off; with the switch
			// on, the card stays and shows the prompt text.
			if (!BrowserUtil.getInstance()
					.isSwitchEnabled()) {
				setVisibility(View.GONE);
				return;
			} 
		} 
		// A hidden card that reaches this point is shown again, the switch is turned on and the
		// card moves to index 0 of the saved order; removing before adding keeps one copy of the
		// tag, e.g. [a, nav_frequent_visit, b] becomes [nav_frequent_visit, a, b].
		if (contentView
				.getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
			BrowserUtil.getInstance().setSwitchEnabled(
					true);
			// move this card to the top of the card order
			ArrayList<String> tagList = BrowserSettings
					.getInstance().getNavigationCardOrder();
			tagList.remove("nav_frequent_visit");
			tagList.add(
					0,
					"nav_frequent_visit");
			BrowserSettings.getInstance().setNavigationCardOrder(
					tagList);
			// The listener is optional; when present, it is told the card now sits at position 0.
			if (NavigationCardManager.getInstance()
					.getNavigationCardListener() != null) {
				NavigationCardManager
						.getInstance()
						.getNavigationCardListener()
						.onPositionChanged(
								0,
								"nav_frequent_visit");
			}
		}
		if (navigationData != null
				&& navigationData.size() != 0) {
			isEmpty = false;
			emptyView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			adapter.setItems(navigationData);
			adapter.notifyShow();
		} else {
			isEmpty = true;
			gridView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.navigation_add_frequent_visit);
		}
		// Reapplies the stored mode so the height and the choice of grid or empty text match the
		// new isEmpty.
		applyDisplayMode(AppGlobals.getSharedManager()
				.getFrequentVisitDisplayMode());
	}
	@Override
	public void onThemeModeChanged(boolean nightMode, int navColor,
			String skin) {
		// Each part is null-checked, since this can run before the views exist; titleBackground
		// and contentView are not checked and must already be set.
		if (gridView != null) {
			gridView.getGridLine().setHighlight(nightMode,navColor);
		}
		if (adapter != null) {
			adapter.applyTheme(nightMode,navColor, skin);
			adapter.notifyHide();;
		}
		if (title != null) {
			title.onThemeModeChanged(nightMode, navColor,skin);
		}

		if (context != null) {
			Resources r = context.getResources();
			if (r != null) {
				if (nightMode) {
					titleBackground.setBackgroundColor(r
							.getColor(R.color.common_title_night));
					contentView.setBackgroundResource(R.drawable.card_common_night_bg);
				} else {
					titleBackground.setBackgroundColor(r
							.getColor(R.color.common_title));
					contentView.setBackgroundResource(R.drawable.card_common_bg);
				}
			}
		}
	}
	final void expand() {
		// Expanding hides the edit button and stores that choice, so the button stays hidden when
		// initViews runs again.
		editButton.setVisibility(View.GONE);
		BrowserSettings.getInstance().setEditButtonVisible(false);
		Animation anim = contentView.getAnimation();
		// An animation that has started blocks a new one, so repeated taps do not stack height
		// animations.
		if (anim == null || !anim.hasStarted()) {
			int currentHeight = 0;
			int expandHeight = 0;
			if (context != null) {
				Resources r = context.getResources();
				if (r != null && gridView != null) {
					currentHeight = r
							.getDimensionPixelSize(R.dimen.default_card_height_1);
					// An empty card expands to twice the header height to make room for the
					// prompt; otherwise the target is the header plus the grid, e.g. 48 + 300 =
					// 348 px. If resources or the grid are missing, both heights stay 0 and the
					// method returns without animating.
					if(isEmpty){
						expandHeight = currentHeight * 2;
					}else{
						expandHeight = currentHeight + gridView.getTotalHeight();
					}
				}
			}
			if (currentHeight == expandHeight) {
				return;
			}
			ScrollView scrollView = null;

            // scroll along when the expanded card would reach past the visible area
            boolean isCompleted = false;
            if (contextListener != null) {
                scrollView = contextListener.getScrollView();
                if (scrollView != null) {
                    // view that expands
                    int[] loc = new int[2];
                    contentView.getLocationInWindow(loc);
                    // scroll container
                    int[] pLoc = new int[2];
                    scrollView.getLocationInWindow(pLoc);
                    // Scrolling is needed when the space from the card's top to the bottom of the
                    // scroll view is no more than the target height; e.g. a scroll view at y 100
                    // with height 800 and a card at y 700 leave 200 px, which is less than 348, so
                    // scrolling is on.
                    isCompleted = pLoc[1] + scrollView.getHeight() - loc[1] <= expandHeight;
                }
            }
            // These are copied into final locals so that the anonymous listener can read them.
            final boolean scrollWhileExpanding = isCompleted;
            final ScrollView scrollTarget = scrollView;

			HeightAnimation animationx = new HeightAnimation(contentView,
					currentHeight, expandHeight, 0);
			animationx.setDuration(400);
			// Fill-after keeps the final height until onAnimationEnd stores mode 1 and clears the
			// animation.
			animationx.setFillAfter(true);
			AccelerateDecelerateInterpolator inter = new AccelerateDecelerateInterpolator();
			animationx.setInterpolator(inter);
			animationx.setEaseListener(new EaseAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					BrowserSettings settings = AppGlobals.getSharedManager();
					if (settings != null) {
						settings.setFrequentVisitDisplayMode(1);
					}
					applyDisplayMode(1);
					contentView.clearAnimation();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					// The grid or the empty text is shown when the animation starts, so content
					// appears while the card grows rather than after it.
					if(isEmpty){
						if(emptyView != null){
							emptyView.setVisibility(View.VISIBLE);
						}
					} else{
						if(gridView != null){
							gridView.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void doEaseFrame(int frame) {
					// Each eased frame's value is passed to scrollBy, so the scroll view moves
					// along as the card grows.
					if (scrollWhileExpanding && scrollTarget != null) {
						scrollTarget.scrollBy(0, frame);
						// A NavigationPageView is also flagged as needing to scroll up.
						if (scrollTarget instanceof NavigationPageView) {
							((NavigationPageView) scrollTarget)
									.setNeedScrollUp(true);
						}
					}
				}
			});
			contentView.startAnimation(animationx);
		}
	}
	final void collapse() {
		Animation anim = contentView.getAnimation();
		if (anim == null || !anim.hasStarted()) {
			int currentHeight = 0;
			int collapseHeight = 0;
			if (context != null) {
				Resources r = context.getResources();
				if (r != null && gridView != null) {
					collapseHeight = r
							.getDimensionPixelSize(R.dimen.default_card_height_1);
					if(isEmpty){
						// The start height mirrors expand's target: twice the header when empty,
						// otherwise the header plus the grid; if it equals the header height,
						// nothing animates.
						currentHeight = collapseHeight * 2;
					} else{
						currentHeight = collapseHeight
								+ gridView.getTotalHeight();
					}
				}
			}
			if (currentHeight == collapseHeight) {
				return;
			}
			HeightAnimation animationx = new HeightAnimation(contentView,
					currentHeight, collapseHeight, 0);
			animationx.setDuration(400);
			animationx.setFillAfter(true);
			AccelerateDecelerateInterpolator inter = new AccelerateDecelerateInterpolator();
			animationx.setInterpolator(inter);
			animationx.setEaseListener(new EaseAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {

					BrowserSettings settings = AppGlobals.getSharedManager();
					if (settings != null) {
						// Collapsed mode is stored only when the animation ends;
						// applyDisplayMode(0) then hides the grid and the empty text and fixes the
						// height to the header.
						settings.setFrequentVisitDisplayMode(0);
					}
					applyDisplayMode(0);
					contentView.clearAnimation();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void doEaseFrame(int frame) {
				}
			});
			contentView.startAnimation(animationx);
		}
	}
}
