/*
 * Builds one large or small image tile of the topic card from a TopicImageModel. The constructor
 * registers the cover URL in the card's imageUrls and bitmapCache so that the card's next batch
 * load fetches it, then inflates the tile and draws it. updateUI runs again after each load finish
 * and theme change. It shows the cached bitmap if the reference still holds it, otherwise a day or
 * night placeholder sized for the tile. A tap opens the model URL through the card's action
 * listener and logs clickTag, and a long press shows a context menu centred on the tile.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.TopicListModel;
import com.qihoo.browser.component.update.models.TopicListModel.TopicImageModel;

import java.lang.ref.SoftReference;

import unnamed.ThemeManager;
import unnamed.UmengEventManager;

class TopicImageItem implements View.OnClickListener, View.OnLongClickListener {

	final NavigationTopicCard card;
	private String clickTag;
	private Context context;
	private TopicListModel.TopicImageModel imageModel;
	private boolean isLarge;
	private View itemView;
	private RelativeLayout container;
	private ImageView imageView;
	private TextView titleView;

	public TopicImageItem(NavigationTopicCard card, Context context,
			TopicListModel.TopicImageModel imageModel, boolean isLarge, String clickTag) {
		this.card = card;

		this.clickTag = "";
		this.context = context;
		this.imageModel = imageModel;
		this.isLarge = isLarge;
		this.clickTag = clickTag;
		String imageUrl = this.imageModel.getCover();
		if (!TextUtils.isEmpty(imageUrl)) {
			card.imageUrls.add(imageUrl);
			// A null entry is added only when the key is missing, so a bitmap already cached for
			// the same URL survives a rebind.
			if (!card.bitmapCache.containsKey(imageUrl))
				card.bitmapCache.put(imageUrl, null);
		}
		itemView = View.inflate(this.context, R.layout.card_nagivation_topic_item, null);
		container = (RelativeLayout) itemView.findViewById(R.id.card_topic_item_container);
		imageView = (ImageView) itemView.findViewById(R.id.card_topic_item_image);
		titleView = (TextView) itemView.findViewById(R.id.card_topic_item_title);
		titleView.setText(imageModel.getTitle());
		container.setOnClickListener(this);
		container.setOnLongClickListener(this);
		updateUI();
	}

	public void updateUI() {
		boolean isDayMode = ThemeManager.getInstance().isDayMode();
		container.setBackgroundResource(isDayMode ? R.drawable.txt_item_selector : R.drawable.txt_item_selector_night);
		// Records only the first ImageView for each cover URL; a later tile with the same cover
		// does not replace it.
		if (card.imageViews != null && !TextUtils.isEmpty(imageModel.getCover())
				&& !card.imageViews.containsKey(imageModel.getCover()))
			card.imageViews.put(imageModel.getCover(), imageView);
		SoftReference coverRef = card.bitmapCache != null
				? (SoftReference) card.bitmapCache.get(imageModel.getCover()) : null;
		// The soft reference may have been cleared, and then the placeholder is drawn.
		Bitmap cover = coverRef != null ? (Bitmap) coverRef.get() : null;
		if (cover != null)
			imageView.setImageBitmap(cover);
		else if (isLarge)
			imageView.setImageResource(isDayMode ? R.drawable.home_default_special_large_day
					: R.drawable.home_default_special_large_night);
		else
			imageView.setImageResource(isDayMode ? R.drawable.home_default_special_small_day
					: R.drawable.home_default_special_small_night);
	}

	public void onThemeModeChanged(boolean isNightMode, int skinDrawable, String skinDir) {
		updateUI();
	}

	public View getView() {
		return itemView;
	}

	public boolean onLongClick(View view) {
		if (card.contextListener != null && imageModel != null && !TextUtils.isEmpty(imageModel.getUrl())) {
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			// The menu anchor is the tile centre in screen coordinates; for example, a 200×100
			// view at (40, 300) gives (140, 350).
			int x = location[0] + view.getMeasuredWidth() / 2;
			int y = location[1] + view.getMeasuredHeight() / 2;
			card.contextListener.showContextMenu(0, view, imageModel.getUrl(), x, y);
			// keep an enclosing HorizontalScrollView from taking over the touch
			View ancestor;
			// Walks up View parents and stops at the first HorizontalScrollView found.
			for (ancestor = view; ancestor.getParent() != null && (ancestor.getParent() instanceof View); ancestor = (View) ancestor
					.getParent())
				if (ancestor.getParent() instanceof HorizontalScrollView) {
					ancestor.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}

			return true;
		} else {
			// Returns true even when no menu is shown, so the long press is consumed and no click
			// follows it.
			return true;
		}
	}

	public void onClick(View view) {
		// Nothing happens without an action listener and a model.
		if (card.actionListener != null && imageModel != null) {
			card.actionListener.invoke(65667086, imageModel.getUrl(), 32);
			UmengEventManager.getInstance().onEvent(context, clickTag);
		}
	}
}
