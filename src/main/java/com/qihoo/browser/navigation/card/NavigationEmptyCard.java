/*
 * Placeholder card whose view is a bare LinearLayout; its data, theme and release calls do
 * nothing.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class NavigationEmptyCard extends NavigationBaseCard {

	/**
	 * An empty handler, but setting it still makes the view clickable, so taps on the placeholder
	 * are consumed.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	
	@Override
	public void setContentView(View v) {
		if(v == null) {
			contentView = new LinearLayout(context);
		}else{
			contentView = v;
		}
	}

	@Override
	public void initNavigationCard(Object... arg) {
		if(arg != null && arg.length > 0) {
			context = (Context)arg[0];			
			// Always builds a new layout; any view passed in arg is ignored.
			setContentView(null);
			contentView.setOnClickListener(clickListener);
		}
	}

	@Override
	public void setConfigData(Object configData, Object position) {
	}

	@Override
	public void releaseResource() {
	}

	@Override
	public void onThemeModeChanged(boolean nightMode, int skinPackageId, String skinPkgName) {
	}

}
