/*
 * Handles taps on the footer's "more" text. If the topic recommend flag is set, it clears the flag
 * and refreshes the topic card UI. It then opens the current model's "more" URL through the card's
 * action listener and logs the click event. The model is read at click time, so it follows the
 * latest bind.
 */
package com.qihoo.browser.navigation.card;

import android.view.View;

import unnamed.BrowserSettings;
import unnamed.UmengEventManager;

class TopicMoreClickListener implements View.OnClickListener {

	final TopicCardBottomTitle title;

	TopicMoreClickListener(TopicCardBottomTitle owner) {
		this.title = owner;
	}

	public void onClick(View view) {
		if (BrowserSettings.getInstance().hasRecommendFlag(NavigationType.TYPE_TOPIC)) {
			BrowserSettings.getInstance().setRecommendFlag(false, NavigationType.TYPE_TOPIC);
			NavigationCardManager.getInstance().refreshCardUI(NavigationType.TYPE_TOPIC);
		}
		// Does nothing if the action listener, the model or its "more" entry is missing.
		if (this.title.card.actionListener != null && this.title.card.model != null && this.title.card.model.getMore() != null) {
			this.title.card.actionListener.invoke(65667086, this.title.card.model.getMore().getUrl());
			UmengEventManager.getInstance().onEvent(this.title.context, "Card_Hot_More_Click");
		}
	}
}
