/*
 * Sets up the card header for the topic card: it hides the base icon, uses a 14sp title and 12dp
 * left padding, and shows a recommend icon while settings hold a recommend flag for the topic
 * type. TopicHeaderTouchListener consumes touches on the header, and the arrow clears the flag
 * before opening the menu.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.R;

import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.DisplayUtils;

class TopicCardHeaderTitle extends BaseCardHeaderTitle {

	final NavigationTopicCard card;
	private ImageView recommendIcon;
	private android.view.View.OnTouchListener touchListener;

	public TopicCardHeaderTitle(NavigationTopicCard card, Context context, View contentView) {
		super(context, contentView);
		touchListener = new TopicHeaderTouchListener(this);
		
		this.card = card;
		initViews();
	}

	private void initViews() {
		iconView.setVisibility(View.GONE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Only the left padding changes; the other sides keep their layout values.
		container.setPadding(DisplayUtils.dipToPx(context, 12.0F), container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
		recommendIcon = (ImageView) container.findViewById(R.id.card_header_recommend_icon_container);
		updateRecommendIcon();
		container.setOnTouchListener(touchListener);
		arrowView.setOnClickListener(new TopicHeaderArrowClickListener(this));
	}

	/**
	 * Runs at init and from the card's onRefreshUI, so the icon hides once a click has cleared the
	 * flag and refreshCardUI has run.
	 */
	public void updateRecommendIcon() {
		if (BrowserSettings.getInstance().hasRecommendFlag(getCardId()))
			recommendIcon.setVisibility(View.VISIBLE);
		else
			recommendIcon.setVisibility(View.GONE);
	}

	public void onThemeModeChanged(boolean isNightMode, int skinDrawable, String skinDir) {
		super.onThemeModeChanged(isNightMode, skinDrawable, skinDir);
		recommendIcon.setImageResource(isNightMode ? R.drawable.recommendicon_day : R.drawable.recommendicon_night);
	}

	/**
	 * Key used for the recommend flag of this header.
	 */
	protected String getCardId() {
		return NavigationType.TYPE_TOPIC;
	}

	/**
	 * Records in the shared manager whether the topic card is shown.
	 */
	protected void setCardVisible(boolean isVisible) {
		AppGlobals.getSharedManager().setNavTopicState(isVisible);
	}
}
