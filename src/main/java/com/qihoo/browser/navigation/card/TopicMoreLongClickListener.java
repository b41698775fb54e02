/*
 * Handles long presses on the footer's "more" text. Like a tap, it first clears a set topic
 * recommend flag and refreshes the card. Then, if a context listener and a non-empty "more" URL
 * exist, it shows a context menu for that URL.
 */
package com.qihoo.browser.navigation.card;

import android.text.TextUtils;
import android.view.View;

import unnamed.BrowserSettings;

class TopicMoreLongClickListener implements View.OnLongClickListener {

	final TopicCardBottomTitle title;

	TopicMoreLongClickListener(TopicCardBottomTitle owner) {
		this.title = owner;
	}

	public boolean onLongClick(View view) {
		if (BrowserSettings.getInstance().hasRecommendFlag(NavigationType.TYPE_TOPIC)) {
			BrowserSettings.getInstance().setRecommendFlag(false, NavigationType.TYPE_TOPIC);
			NavigationCardManager.getInstance().refreshCardUI(NavigationType.TYPE_TOPIC);
		}
		if (this.title.card.contextListener != null && this.title.card.model != null && this.title.card.model.getMore() != null
				&& !TextUtils.isEmpty(this.title.card.model.getMore().getUrl())) {
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			// The anchor is centred horizontally and one third down the view; for example, a
			// 300×90 view at (0, 1000) gives (150, 1030).
			int x = location[0] + view.getMeasuredWidth() / 2;
			int y = location[1] + view.getMeasuredHeight() / 3;
			this.title.card.contextListener.showContextMenu(0, view, this.title.card.model.getMore().getUrl(), x, y);
		}
		// Always returns true, so the press is consumed even when no menu appears.
		return true;
	}
}
