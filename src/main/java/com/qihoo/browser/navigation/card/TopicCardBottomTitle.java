/*
 * Sets up the shared card footer for the topic card: it shows the "more" text and the divider,
 * hides the refresh controls, and attaches click and long-click listeners that reach the card
 * through the card field.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.view.View;

class TopicCardBottomTitle extends BaseCardBottomTitle {

	final NavigationTopicCard card;
	private View.OnClickListener moreClickListener;
	private android.view.View.OnLongClickListener moreLongClickListener;

	public TopicCardBottomTitle(NavigationTopicCard card, Context context, View view) {
		super(context, view);
		moreClickListener = new TopicMoreClickListener(this);
		moreLongClickListener = new TopicMoreLongClickListener(this);

		// The listeners are created before card is set, but they read it only when fired, after
		// construction.
		this.card = card;
		initViews();
	}

	private void initViews() {
		moreText.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.VISIBLE);
		refreshImage.setVisibility(View.GONE);
		refreshText.setVisibility(View.GONE);
		moreText.setOnClickListener(moreClickListener);
		moreText.setOnLongClickListener(moreLongClickListener);
	}
}
