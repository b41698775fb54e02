/*
 * Receives the results of the card's batch image load. It stores bitmaps for registered covers in
 * the soft cache and, when loading finishes, redraws every image item so that each shows its cover
 * or keeps its placeholder.
 */
package com.qihoo.browser.navigation.card;

import android.graphics.Bitmap;

import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.lang.ref.SoftReference;

class TopicCoverLoadListener implements OnLoadImageListener {

	final NavigationTopicCard card;

	TopicCoverLoadListener(NavigationTopicCard card) {
		this.card = card;
	}

	public void onImageLoadSuccess(String imgUrl, Bitmap bitmap, boolean isCache) {
		// only cache bitmaps for covers registered by the image items
		if (card.bitmapCache.containsKey(imgUrl))
			card.bitmapCache.put(imgUrl, new SoftReference(bitmap));
	}

	/**
	 * A failed load is ignored, and the tile keeps its placeholder.
	 */
	public void onImageLoadFail(String s) {
	}

	public void onImageLoadFinish(String s) {
		for (int i = 0; i < card.imageItems.size(); i++) {
			card.imageItems.get(i).updateUI();
		}
	}
}
