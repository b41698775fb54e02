/*
 * Handles taps on the header arrow. It clears the topic recommend flag if set and asks the card
 * manager to refresh topic cards so the icon hides, then opens the header menu.
 */
package com.qihoo.browser.navigation.card;

import android.view.View;

import unnamed.BrowserSettings;

class TopicHeaderArrowClickListener implements View.OnClickListener {

	final TopicCardHeaderTitle title;

	TopicHeaderArrowClickListener(TopicCardHeaderTitle owner) {
		this.title = owner;
	}

	public void onClick(View view) {
		if (BrowserSettings.getInstance().hasRecommendFlag(NavigationType.TYPE_TOPIC)) {
			BrowserSettings.getInstance().setRecommendFlag(false, NavigationType.TYPE_TOPIC);
			NavigationCardManager.getInstance().refreshCardUI(NavigationType.TYPE_TOPIC);
		}
		title.showMenu();
	}
}
