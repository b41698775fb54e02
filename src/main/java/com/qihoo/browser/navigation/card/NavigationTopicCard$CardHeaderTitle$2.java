package com.qihoo.browser.navigation.card;

import android.view.MotionEvent;
import android.view.View;

class NavigationTopicCard$CardHeaderTitle$2 implements android.view.View.OnTouchListener {

	final NavigationTopicCard$CardHeaderTitle title;

	NavigationTopicCard$CardHeaderTitle$2(NavigationTopicCard$CardHeaderTitle cardheadertitle2) {
		this.title = cardheadertitle2;
	}

	/**
	 * Swallows every touch reaching the header layout itself; the title child still gets its
	 * clicks.
	 */
	public boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
