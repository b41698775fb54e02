/*
 * Touch listener for the topic header container; it returns true, so it consumes every touch on
 * the container.
 */
package com.qihoo.browser.navigation.card;

import android.view.MotionEvent;
import android.view.View;

class TopicHeaderTouchListener implements android.view.View.OnTouchListener {

	final TopicCardHeaderTitle title;

	TopicHeaderTouchListener(TopicCardHeaderTitle owner) {
		this.title = owner;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
