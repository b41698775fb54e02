/*
 * Fills a grid of site entries from a MingzhanModel. initNavigationCard inflates or reuses the
 * root view, creates the adapter and applies the current theme. setConfigData then binds the
 * model's list, and onThemeModeChanged restyles the grid and the adapter.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.MingzhanModel;
import com.qihoo.browser.view.DirectDrawGridView;

import unnamed.ActionListener;
import unnamed.ContextMenuListener;
import unnamed.NavigationHeaderGridAdapter;
import unnamed.ThemeManager;

public class NavigationFamousCard extends NavigationBaseCard {
	private MingzhanModel model = null;
	private DirectDrawGridView gridView = null;
	private NavigationHeaderGridAdapter adapter = null;
	
	@Override
	public void setContentView(View v) {
		if(v == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.navigation_card_famous, null);
		}else{
			contentView = v;
		}
	}

	@Override
	public void initNavigationCard(Object... arg) {
		if(arg != null && arg.length > 0){
			context = (Context)arg[0];
			// Index 2 is read only when present; when it is missing or null the card inflates its
			// own layout.
			if(arg.length > 2 && (View)arg[2] != null){
				setContentView((View)arg[2]);
			}else{
				setContentView(null);
			}
			
			adapter = new NavigationHeaderGridAdapter(context);
			gridView = (DirectDrawGridView) contentView.findViewById(R.id.navigation_famous_gridview);
			gridView.setAdapter(adapter);
			// Grid line offsets are set once here; theme changes only change the line highlight.
			gridView.getGridLine().setOffsets(2, 2);
			gridView.setOnItemClickListener(adapter);
			gridView.setOnItemLongClickListener(adapter);

			onThemeModeChanged(ThemeManager.getInstance().isNightMode(), ThemeManager.getInstance().getSkinPackageId(), ThemeManager.getInstance().getSkinPackageName());
		}
	}

	@Override
	public void setConfigData(Object data, Object position_object) {
		if (position_object != null){
			position = Integer.parseInt(position_object.toString());
		}
		// Null data keeps the previous model and items; only the position is updated.
		if (data == null) {
			return;
		}
		model = (MingzhanModel)data;
		if(model != null){
			// The adapter is used without a null check, so initNavigationCard must run before
			// this.
			adapter.setItems(model.getList());
			adapter.notifyShow();
		}
	}
	
	@Override
	public void setActionListener(ActionListener ial) {
		super.setActionListener(ial);
		// The adapter only receives the listener when this runs after initNavigationCard.
		if(adapter != null){
			adapter.setAdapter(ial);
		}
	}

	@Override
	public void setContextListener(ContextMenuListener listener) {
		super.setContextListener(listener);
		if(adapter != null) {
			// The listener must also implement NavigationCardActions, otherwise the cast throws.
			adapter.setStyleProvider((unnamed.NavigationCardActions) contextListener);
		}
	}

	/**
	 * Nothing is released; the adapter and the grid stay attached.
	 */
	@Override
	public void releaseResource() {
	}

	/**
	 * 主题模式改变
	 * @param isNight
	 * @param type
	 * @param themeName
	 */
	@Override
	public void onThemeModeChanged(boolean isNight, int type, String themeName) {
		// Night and day each pick a matching item background drawable, then the adapter is
		// rethemed and notifyHide is called.
		if (gridView != null) {
			gridView.getGridLine().setHighlight(isNight, type);
		}
		if(isNight){
			if (gridView != null) {
				gridView.setBackgroundResource(R.drawable.recommend_card_item_bg_night);
			}
		}else{
			if (gridView != null) {
				gridView.setBackgroundResource(R.drawable.recommend_card_item_bg);
			}
		}
		if(adapter != null){
			adapter.applyTheme(isNight, type, themeName);
			adapter.notifyHide();
		}
	}
}
