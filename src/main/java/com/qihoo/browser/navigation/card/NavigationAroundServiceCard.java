/*
 * Builds and drives the home-page card that shows nearby-service icons in one grid and text links
 * in a second grid, with a header title and a "more" footer. initNavigationCard must run first: it
 * binds the views, creates both adapters and registers the card with the network monitor and the
 * card manager. Data arrives through setConfigData or a manager refresh, and both paths go through
 * applyModel, which trims the lists and binds them. Network changes rebind the icon list from the
 * stored model. releaseResource drops the titles and unregisters the card on a background thread.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.AroundServiceListModel;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.view.DirectDrawGridView;

import unnamed.ActionListener;
import unnamed.AppGlobals;
import unnamed.AroundServiceGridAdapter;
import unnamed.AroundServiceLinkAdapter;
import unnamed.ContextMenuListener;
import unnamed.DisplayUtils;
import unnamed.Logger;
import unnamed.NetworkChangeListener;
import unnamed.NetworkStateMonitor;
import unnamed.ThemeManager;
import unnamed.UmengEventManager;

public class NavigationAroundServiceCard
		extends NavigationBaseCard
		implements NetworkChangeListener, IRefreshCardListener {
	
	/**
	 * Hard cap on icon items, applied in applyModel once the display limit is reached.
	 */
	private final int listLimit = 12;
	/**
	 * Last model applied; also read by the network callback and by the footer listeners.
	 */
	AroundServiceListModel model;
	private AroundServiceGridAdapter listAdapter;
	private DirectDrawGridView listGrid;
	private DirectDrawGridView linkGrid;
	private AroundServiceLinkAdapter linkAdapter;
	private ImageView backgroundImage;
	/**
	 * Threshold for trimming text links; compared against the link count in applyModel.
	 */
	private int textLinkLimit = 10;
	private final int linkLimit = 10;

	private CardHeaderTitle headerTitle;
	private CardBottomTitle bottomTitle;
	/**
	 * Icon count taken from initNavigationCard's second argument, where -1 means no limit;
	 * applyModel may lower it to listLimit.
	 */
	private int displayLimit;

	private final String logTag = "NavigationAroundServiceCard";
	@Override
	public void onNetworkChanged(int networtState) {
		// Rebinds only when a model with a list is held and the monitor reports wifi, mobile or
		// slow mobile; in any other state the grid is left as it is.
		if(model != null && model.getList() != null
				&& (NetworkStateMonitor.getInstance().isWifi() || NetworkStateMonitor.getInstance().isMobile()
				|| NetworkStateMonitor.getInstance().isSlowMobile())) {
			// Example: with displayLimit 8 and 12 stored items the adapter gets the first 8; with
			// -1 or 20 it gets all 12.
			if (displayLimit == -1 || displayLimit > model.getList().size()) {
				if (listAdapter != null) {
					listAdapter.setList(model.getList());
				}
			}else{
				if (listAdapter != null) {
					listAdapter.setList(model.getList().subList(0, displayLimit));
				}
			}
		}
	}

	@Override
	public void setContentView(View v) {
		// A null view means inflate the card's own layout; otherwise the caller's view becomes the
		// root.
		if(v == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.naivgation_card_around_service, null);
		}else{
			contentView = v;
		}
	}

	@Override
	public void initNavigationCard(Object... arg) {
		// Expects a Context at index 0, a value whose string form parses as an int at index 1, and
		// a View or null at index 2.
		if(arg != null && arg.length > 0){
			context = (Context)arg[0];
			displayLimit = Integer.parseInt(arg[1].toString());
			if((View)arg[2] != null){
				setContentView((View)arg[2]);
			}else{
				setContentView(null);
			}

			// setActionListener and setContextListener null-check the adapters created here, so
			// their listeners only reach the adapters when set after this point.
			headerTitle = new CardHeaderTitle(context, contentView);
			bottomTitle = new CardBottomTitle(context, contentView);
			listAdapter = new AroundServiceGridAdapter(context);

			backgroundImage = (ImageView) contentView.findViewById(R.id.navigation_card_about_service_backgroundImage);
			listGrid = (DirectDrawGridView) contentView.findViewById(R.id.navigation_card_about_service_gridview);
			listGrid.setVisibility(View.VISIBLE);
			listGrid.setGridLine(null);
			listGrid.setVerticalScrollBarEnabled(false);
			listGrid.setOnItemClickListener(listAdapter);
			listGrid.setOnItemLongClickListener(listAdapter);
			linkAdapter = new AroundServiceLinkAdapter(context);
			linkGrid = (DirectDrawGridView) contentView.findViewById(R.id.navigation_card_about_service_textlink_gridview);
			linkGrid.setAdapter(linkAdapter);
			linkGrid.setGridLine(null);
			linkGrid.setOnItemClickListener(linkAdapter);
			linkGrid.setOnItemLongClickListener(linkAdapter);
			// This registration is undone only by releaseResource.
			NetworkStateMonitor.getInstance().addListener(this);

			NavigationCardManager.getInstance().addRefreshCardListenerList(this);

			// Applies the current theme at once, so the card does not first draw in the default
			// style.
			onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getSkinPackageId(), ThemeManager.getInstance().getSkinPackageName());
		}
	}

	@Override
	public void setConfigData(Object data, Object position_object) {
		try {
			// The position is parsed even when the data is later rejected.
			if (position_object != null) {
				position = Integer.parseInt(position_object.toString());
			}
			if (data == null) {
				return;
			}
			// A model of another type throws here and is only logged by the catch below. An empty
			// list returns after this field has been replaced, so later network callbacks see the
			// empty list.
			model = (AroundServiceListModel) data;
			if(model == null){
				return;
			}
			if (model.getList() == null || (model.getList().size() == 0)) {
				return;
			}
			if (headerTitle != null) {
				// getAttr and getMore are dereferenced without checks; a null from either throws
				// before applyModel and is only logged.
				headerTitle.setHeaderTitle(model.getAttr().getName());
			}
			if (bottomTitle != null) {
				bottomTitle.setBottomMoreTitle(model.getMore().getName());
			}
			applyModel(model);
		}catch (Exception e){
			Logger.error(logTag, e.getMessage());
		}
	}

	@Override
	public void setActionListener(ActionListener ial) {
		super.setActionListener(ial);
		// Before initNavigationCard the adapters are null, so only the base field is set and the
		// adapters never receive this listener.
		if(listAdapter != null){
			listAdapter.setAdapter(ial);
		}
		if(linkAdapter != null){
			linkAdapter.setAdapter(ial);
		}
	}

	@Override
	public void setContextListener(ContextMenuListener listener) {
		super.setContextListener(listener);
		if (listAdapter != null) {
			// The listener must also implement NavigationCardActions, otherwise the cast throws.
			listAdapter.setStyleProvider((unnamed.NavigationCardActions) contextListener);
		}
		if(linkAdapter != null){
			linkAdapter.setStyleProvider((unnamed.NavigationCardActions) contextListener);
		}
	}

	@Override
	public void releaseResource() {
		if (headerTitle != null) {
			headerTitle = null;
		}
		if (bottomTitle != null) {
			// Clears the footer's long-press listener field before dropping the footer.
			bottomTitle.longClickListener = null;
			bottomTitle = null;
		}
		// Unregistering runs on a new thread, so the card may still receive network or refresh
		// callbacks briefly after this returns; failures there are only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetworkStateMonitor.getInstance().removeListener(NavigationAroundServiceCard.this);
					NavigationCardManager.getInstance().removeRefreshCardListenerList(NavigationAroundServiceCard.this);
				} catch (Exception e) {
					Logger.error(logTag, e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * 主题模式改变
	 * @param isNight
	 * @param type
	 * @param themeName
	 */
	@Override
	public void onThemeModeChanged(boolean isNight, int type, String themeName) {
		if (headerTitle != null) {
			headerTitle.onThemeModeChanged(isNight, type, themeName);
		}
		if (bottomTitle != null) {
			bottomTitle.onThemeModeChanged(isNight, type, themeName);
		}

		if (listAdapter != null) {
			listAdapter.onThemeModeChanged(isNight, type, themeName);
		}
		if(backgroundImage != null){
			// Night mode uses the separator color as the background; day mode uses the grid
			// background color.
			backgroundImage.setBackgroundColor(isNight ? context.getResources().getColor(R.color.navigation_link_separator_color_night) : context.getResources().getColor(R.color.navigation_topwrap_gridview_bg_day));
		}
		if(linkGrid != null && linkGrid.getGridLine() != null){
			linkGrid.getGridLine().setHighlight(isNight, type);
		}
		if(linkAdapter != null){
			linkAdapter.onThemeModeChanged(isNight, type, themeName);
			linkAdapter.notifyHide();
		}

		// Switches the whole card background between the night and day drawables.
		if(context.getResources() != null){
			if (isNight) {
				contentView.setBackgroundResource(R.drawable.recommend_card_bg_night);
			} else {
				contentView.setBackgroundResource(R.drawable.card_bg);
			}
		}
	}

	@Override
	public void onRefreshUI(String methodName) {

	}
	@Override
	public void onRefreshCardChanged(BaseModel model, boolean isChanged) {
		try {
			// Only a changed AroundServiceListModel replaces the stored model; other model types
			// and unchanged notifications are ignored.
			if (isChanged) {
				if (model instanceof AroundServiceListModel) {
					this.model = (AroundServiceListModel) model;
					applyModel(this.model);
				}
			}
		}catch (Exception e){
			Logger.error(logTag, e.getMessage());
		}
	}

	private void applyModel(AroundServiceListModel atom_list_model) {
		// Trims only when a limit is set and the list reaches it. Example: displayLimit 20 with 25
		// items keeps the first 12 and lowers displayLimit to 12; displayLimit 8 with 15 items
		// also keeps 12 but leaves displayLimit at 8; -1 binds all items.
		if(displayLimit != -1 && displayLimit <= atom_list_model.getList().size()){
			// The trimmed subList is written back into the model, so the stored model itself now
			// holds at most 12 items.
			atom_list_model.setList(atom_list_model.getList().size() > listLimit ? atom_list_model.getList().subList(0, listLimit) : atom_list_model.getList());
			listAdapter.setList(atom_list_model.getList());
			if (displayLimit > listLimit) displayLimit = listLimit;
		}else{
			listAdapter.setList(atom_list_model.getList());
		}
		// Setting the adapter again and calling notifyShow makes the grid redraw with the new
		// list.
		listGrid.setAdapter(listAdapter);
		listAdapter.notifyShow();

		if (atom_list_model.getText_links() != null) {
			// Example: 14 links are cut to the first 10, while 6 links are bound whole, so the
			// link grid never gets more than 10.
			if (textLinkLimit != -1 && textLinkLimit <= atom_list_model.getText_links().size()) {
				atom_list_model.setText_links(atom_list_model.getText_links().size() > linkLimit ? atom_list_model.getText_links().subList(0, linkLimit) : atom_list_model.getText_links());
				linkAdapter.setList(atom_list_model.getText_links());
			}else{
				linkAdapter.setList(atom_list_model.getText_links());
			}

			// The link grid is shown only when the adapter reports items. It is hidden when there
			// are none or when the model has no link list at all.
			if (linkAdapter != null && linkAdapter.getItemCount() > 0) {
				linkGrid.setVisibility(View.VISIBLE);
				linkGrid.setAdapter(linkAdapter);
				linkAdapter.notifyShow();
			} else {
				linkGrid.setVisibility(View.GONE);
			}
		}else{
			linkGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * 卡片的自定义卡片头标题
	 */
	class CardHeaderTitle extends BaseCardHeaderTitle{
		public CardHeaderTitle(Context context, View contentView) {
			super(context, contentView);
			setupViews();
		}

		private void setupViews() {
			// Hides the refresh icon, sets the title to 14sp and replaces only the left padding
			// with 12dp.
			container.findViewById(R.id.navigation_card_icon_fresh).setVisibility(View.GONE);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			container.setPadding(DisplayUtils.dipToPx(context, 12.0F), container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
		}

		@Override
		protected void setCardVisible(boolean pValue) {
			// Visibility toggles are persisted through the shared manager rather than held on the
			// card.
			AppGlobals.getSharedManager().setAroundServiceCardState(pValue);
		}

		@Override
		protected String getCardId() {
			// Same key the factory maps to this class.
			return "nav_around_service";
		}

	}

	/**
	 * 卡片的自定义卡片尾标题，如更多等
	 */
	class CardBottomTitle extends BaseCardBottomTitle{

		private View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until both an action listener and a model are present. Otherwise it
				// opens the model's "more" URL through the action listener and records an
				// analytics event.
				if(actionListener != null && model != null){
					// 显示更多
					actionListener.invoke(65667086, model.getMore().getUrl());

					UmengEventManager.getInstance().onEvent(context, "HomePage_Card_AroundService_most");
				}
			}
		};

		View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Shows the menu only for a non-empty "more" URL; getMore() itself must not return
				// null.
				if(contextListener != null && model != null && !TextUtils.isEmpty(model.getMore().getUrl())){
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					// Anchors the menu at the horizontal center and one third of the way down the
					// view, in screen coordinates. Example: a view at (100, 500), 200 wide and 90
					// high, gives x 200 and y 530.
					int x = view.getMeasuredWidth() / 2 + location[0];
					int y = view.getMeasuredHeight() /3 + location[1];
					contextListener.showContextMenu(0, view, model.getMore().getUrl(), x, y);
				}
				// Returns true even when no menu is shown, so the long press is always consumed
				// and no click follows it.
				return true;
			}
		};

		public CardBottomTitle(Context context, View contentView) {
			super(context, contentView);
			setupViews();
		}

		private void setupViews() {
			// Shows both divider lines, hides the refresh controls and wires the "more" text to
			// the click and long-click listeners.
			lineView.setVisibility(View.VISIBLE);
			lineHorizontalView.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.GONE);
			refreshText.setVisibility(View.GONE);
			moreText.setOnClickListener(clickListener);
			moreText.setOnLongClickListener(longClickListener);
		}
	}

}
