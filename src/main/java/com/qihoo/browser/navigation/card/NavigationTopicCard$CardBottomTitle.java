package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.view.View;

/**
 * Footer of the topic card showing only the "more" text and arrow; both side actions are hidden.
 */
class NavigationTopicCard$CardBottomTitle extends BaseCardBottomTitle {

	final NavigationTopicCard card;
	private View.OnClickListener moreClickListener;
	private android.view.View.OnLongClickListener moreLongClickListener;

	public NavigationTopicCard$CardBottomTitle(NavigationTopicCard card, Context context, View view) {
		super(context, view);
		// The listeners read card only when an event fires, so creating them before card is
		// assigned is harmless. initViews must run last.
		moreClickListener = new NavigationTopicCard$CardBottomTitle$1(this);
		moreLongClickListener = new NavigationTopicCard$CardBottomTitle$2(this);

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
