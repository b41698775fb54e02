/*
 * Shows one item from a hot-funs list model as a navigation card, with a title and an optional
 * thumbnail, and lets the user step through the items. initNavigationCard must run first: it takes
 * the context, page size and optional view, reads the saved index from BrowserSettings, builds the
 * header and bottom sections, and registers for network and refresh callbacks. setConfigData and
 * onRefreshCardChanged supply the model. Those two methods, the bottom refresh button and network
 * changes each redraw the current item and call loadImages on the page that holds it. currentIndex
 * is shared with the nested bottom section and saved back to BrowserSettings.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.HotFunsListModel;
import com.qihoo.browser.component.update.models.HotFunsModel;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.ClipboardUtil;
import unnamed.DisplayUtils;
import unnamed.Logger;
import unnamed.NetworkChangeListener;
import unnamed.NetworkStateMonitor;
import unnamed.ThemeManager;
import unnamed.UmengEventManager;

public class NavigationHotFunsCard extends NavigationBaseCard implements
		NetworkChangeListener, IRefreshCardListener {
	private final int cardType = 0;
	private ImageView dividerView;
	private LinearLayout container;
	ImageView thumbnailView;
	private CardHeaderTitle headerTitle;
	private CardBottomTitle bottomTitle;
	TextView titleView;
	HotFunsListModel model;
	/**
	 * Image URLs requested in the current batch; its size is the target that loadedImageCount must
	 * reach before the thumbnail is set.
	 */
	LinkedList<String> imageUrls;
	int pageSize;
	int currentIndex;
	private final String logTag = "NavigationHotFunsCard";
	/**
	 * Keyed by every requested URL, with null until that image arrives; a callback for a URL not
	 * in this map is ignored.
	 */
	HashMap<String, SoftReference<Bitmap>> bitmapCache;
	/**
	 * Success callbacks counted since the last loadImages call; it is reset there.
	 */
	int loadedImageCount;

	public NavigationHotFunsCard() {

	}

	@Override
	public void setContentView(View view) {
		// A null view means the card inflates its own layout, which needs context to be set
		// already.
		if (view == null)
			contentView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.card_navigation_hot_funs, null);
		else
			contentView = view;
	}

	@Override
	public void initNavigationCard(Object... objects) {
		// objects[0] is the Context, objects[1] is the page size as any value whose toString
		// parses as an int, and objects[2] is an optional prebuilt view.
		if (objects != null && objects.length > 0) {
			context = (Context) objects[0];
			pageSize = Integer.parseInt(objects[1].toString());
			// Restores the item index saved by an earlier session or an earlier refresh click.
			currentIndex = BrowserSettings.getInstance().getHotFunsIndex();
			View view = (View) objects[2];
			if (view != null)
				setContentView(view);
			else
				setContentView(null);
			// The header and bottom sections look up their views inside contentView, so they are
			// built only after setContentView.
			headerTitle = new CardHeaderTitle(this, context, contentView);
			bottomTitle = new CardBottomTitle(this, context, contentView);
			imageUrls = new LinkedList<String>();
			bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
			dividerView = (ImageView) contentView
					.findViewById(R.id.side_nav_carddivider);
			thumbnailView = (ImageView) contentView
					.findViewById(R.id.img_navigation_hotfuns_thumbnail);
			thumbnailView
					.setImageResource(ThemeManager.getInstance()
							.isNightMode() ? R.drawable.side_nav_hotfuns_night_logo
							: R.drawable.side_nav_hotfuns_logo);
			container = (LinearLayout) contentView.findViewById(R.id.container);
			titleView = (TextView) container
					.findViewById(R.id.txt_navigation_hotfuns_title);
			container.setVisibility(View.VISIBLE);
			container.setOnClickListener(clickListener);
			container.setOnLongClickListener(longClickListener);
			// These registrations are undone in releaseResource.
			NetworkStateMonitor.getInstance().addListener(this);
			NavigationCardManager.getInstance()
					.addRefreshCardListenerList(this);
			// Applies the current theme so the card looks right before any theme-change event
			// arrives.
			onThemeModeChanged(ThemeManager.getInstance().isNightMode(),
					ThemeManager.getInstance().getThemeId(), ThemeManager
							.getInstance().getThemeName());
		}
	}

	@Override
	public void setConfigData(Object config, Object position) {
		try {
			if (position != null)
				this.position = Integer.parseInt(position.toString());
			// A config that is not a HotFunsListModel throws ClassCastException here, and the
			// catch below only logs it.
			if (config != null && (model = (HotFunsListModel) config) != null) {
				if (model.getList() != null && model.getList().size() != 0) {
					if (headerTitle != null)
						headerTitle.setHeaderTitle(model.getAttr().getName());
					if (bottomTitle != null)
						bottomTitle.setBottomMoreTitle(model.getMore()
								.getName());
					if (titleView != null) {
						// A saved index from a larger page no longer fits, so it falls back to the
						// first item and that choice is saved; for example, with pageSize 5 a
						// saved index of 7 becomes 0.
						if (currentIndex >= pageSize) {
							currentIndex = 0;
							BrowserSettings.getInstance().setHotFunsIndex(0);
						}
						titleView.setText(model.getList().get(currentIndex)
								.getTitle());
					}
					if (!TextUtils.isEmpty(model.getList().get(currentIndex)
							.getImg())) {
						thumbnailView.setVisibility(View.VISIBLE);
						// The slice is the page of pageSize items that holds currentIndex, cut
						// short at the end of the list.
						loadImages(currentPage());
					} else {
						// Items without an image hide the thumbnail entirely rather than keeping
						// the previous bitmap.
						thumbnailView.setImageDrawable(null);
						thumbnailView.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Opens the current item's URL through the card action listener and records the
			// summary-click event.
			if (actionListener != null && model != null) {
				actionListener.onCardAction(65667086,
						model.getList().get(currentIndex).getUrl());
				UmengEventManager.getInstance().onEvent(context,
						"HomePage_Card_Joke_summary");
			}
		}
	};

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			// Only items with a non-empty URL get a context menu; the menu is anchored at the
			// centre of the pressed view.
			if (contextListener != null && model != null
					&& !TextUtils.isEmpty(model.getList().get(currentIndex).getUrl())) {
				int[] parent = new int[2];
				view.getLocationOnScreen(parent);
				int x = parent[0] + view.getMeasuredWidth() / 2;
				int y = parent[1] + view.getMeasuredHeight() / 2;
				contextListener
						.onContextMenu(0,
								view, model.getList().get(currentIndex).getUrl(), x, y);
			}
			// Returns true in every case, so the long press is always consumed, even when no menu
			// is shown.
			return true;
		}
	};

	@Override
	public void releaseResource() {
		if (longClickListener != null) {
			longClickListener = null;
		}
		if (bottomTitle != null) {
			bottomTitle.longClickListener = null;
		}
		// Unregistering runs on a new thread, so the listeners may still be called briefly after
		// releaseResource returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetworkStateMonitor.getInstance().removeListener(
							NavigationHotFunsCard.this);
					NavigationCardManager.getInstance()
							.removeRefreshCardListenerList(
									NavigationHotFunsCard.this);
				} catch (Exception e) {
					Logger.error(logTag, e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Returns the page of pageSize items that contains currentIndex; for example, pageSize 4,
	 * currentIndex 5 and 6 items give start 4 and items 4 and 5. With pageSize 0 the range is
	 * empty, so nothing is loaded.
	 */
	private List<HotFunsModel> currentPage() {
		List<HotFunsModel> list = model.getList();
		int start = pageSize > 0 ? (currentIndex / pageSize) * pageSize : currentIndex;
		return list.subList(start, Math.min(start + pageSize, list.size()));
	}

	final void loadImages(List<HotFunsModel> data) {
		if (data != null && data.size() != 0) {
			// Each call starts a new batch, so success callbacks from an older batch whose URL is
			// not in the new map are dropped.
			imageUrls.clear();
			bitmapCache.clear();
			loadedImageCount = 0;
			for (int i = 0; i < data.size(); i++) {
				HotFunsModel model = data.get(i);
				// Null items and items with empty image URLs are skipped, so the batch can be
				// smaller than the page.
				if (model != null) {
					String imageUrl = model.getImg();
					if (!TextUtils.isEmpty(imageUrl)) {
						imageUrls.add(imageUrl);
						bitmapCache.put(imageUrl, null);
					}
				}
			}
			if (imageUrls.size() > 0)
				NetClient.getInstance().batchLoadImage(imageUrls,
						new OnLoadImageListener() {
							@Override
							public void onImageLoadSuccess(String url,
									Bitmap bitmap, boolean isFromCache) {
								// After a batch completes, the map is cleared, so late or repeated
								// callbacks fail this check and change nothing.
								if (bitmapCache.containsKey(url)) {
									bitmapCache.put(url,
											new SoftReference<Bitmap>(bitmap));
									loadedImageCount += 1;
									// Show the current item's image once every requested image has arrived
									if (imageUrls.size() == loadedImageCount) {
										try {
											// Only the current item's bitmap is shown; the rest of
											// the page was loaded only to fill the image loader's
											// cache.
											thumbnailView
													.setImageBitmap(bitmapCache
															.get(model
																	.getList()
																	.get(currentIndex)
																	.getImg())
															.get());
										} catch (Exception e) {
											e.printStackTrace();
										}
										bitmapCache.clear();
									}
								}
							}

							@Override
							public void onImageLoadFinish(String url) {
							}

							@Override
							public void onImageLoadFail(String url) {
								// A failed image shows the theme-matched default logo in place of
								// the thumbnail.
								thumbnailView
										.setImageResource(ThemeManager
												.getInstance().isNightMode() ? R.drawable.side_nav_hotfuns_night_logo
												: R.drawable.side_nav_hotfuns_logo);
							}
						});
		}
	}

	@Override
	public void onNetworkChanged(int networkType) {
		try {
			// Reloads only when some connection type is reported and the current item has an
			// image; a null model throws and is only logged.
			if ((NetworkStateMonitor.getInstance().isWifi()
					|| NetworkStateMonitor.getInstance().isMobile() || NetworkStateMonitor
					.getInstance().isSlowMobile())
					&& !TextUtils.isEmpty(model.getList().get(currentIndex)
							.getImg())) {
				loadImages(currentPage());
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
	}

	@Override
	public void onRefreshCardChanged(BaseModel data, boolean refresh) {
		try {
			// A refresh with a new list replaces the model and resets the saved index to 0; in
			// every case the index is then read back from settings.
			if (refresh) {
				if (data instanceof HotFunsListModel) {
					model = (HotFunsListModel) data;
					BrowserSettings.getInstance().setHotFunsIndex(0);
				}
			}
			currentIndex = BrowserSettings.getInstance().getHotFunsIndex();
			if (titleView != null) {
				titleView.setText(model.getList().get(currentIndex).getTitle());
			}
			if (!TextUtils.isEmpty(model.getList().get(currentIndex).getImg())) {
				thumbnailView.setVisibility(View.VISIBLE);
				loadImages(currentPage());
			} else {
				thumbnailView.setImageDrawable(null);
				thumbnailView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
	}

	@Override
	public void onRefreshUI(String refreshKey) {
	}

	@Override
	public void onThemeModeChanged(boolean isDayModel, int theme, String name) {
		if (headerTitle != null)
			headerTitle.onThemeModeChanged(isDayModel, theme, name);
		if (bottomTitle != null)
			bottomTitle.onThemeModeChanged(isDayModel, theme, name);
		if (container != null) {
			// When isDayModel is true, the night drawables and colours are chosen; otherwise a
			// contrast background is used if ClipboardUtil reports a dark or light style.
			container
					.setBackgroundResource(isDayModel ? R.drawable.side_nav_card_top_night_normal
							: ((ClipboardUtil.isDarkStyle() || ClipboardUtil
									.isLightStyle()) ? R.drawable.side_nav_card_top_contrast_normal
									: R.drawable.side_nav_card_top_normal));
		}
		if (dividerView != null) {
			dividerView.setBackgroundColor(isDayModel ? context.getResources()
					.getColor(R.color.navigation_card_divider_night_color)
					: context.getResources().getColor(
							R.color.navigation_card_divider_color));
		}
		if (titleView != null)
			titleView.setTextColor(context.getResources().getColor(
					isDayModel ? R.color.multi_adv_normal_title_color
							: R.color.selected_text_color));
		if (context.getResources() != null) {
			if (isDayModel)
				contentView
						.setBackgroundResource(R.drawable.nav_card_small_dark_selector);
			else
				contentView
						.setBackgroundResource(R.drawable.nav_card_small_selector);
		}
	}

	static class CardHeaderTitle extends BaseCardHeaderTitle {
		// Consumes touches on the header so they do not reach the card
		private View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		};
		final NavigationHotFunsCard card;

		public CardHeaderTitle(NavigationHotFunsCard card, Context ctx,
							   View view) {
			super(ctx, view);
			this.card = card;
			initViews();
		}

		private void initViews() {
			// Hides the header's refresh icon because this card refreshes from its bottom section.
			container.findViewById(R.id.navigation_card_icon_fresh).setVisibility(View.GONE);
			iconView.setImageResource(R.drawable.ic_header_naviga_hot_logo);
			titleView.setText(context.getResources().getString(
					R.string.navigation_card_hot_title));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			container.setPadding(DisplayUtils.dipToPx(context, 12f),
					container.getPaddingTop(), container.getPaddingRight(),
					container.getPaddingBottom());
			container.setOnTouchListener(touchListener);
		}

		@Override
		protected void setCardVisible(boolean isEnable) {
			// Visibility is passed to the shared manager rather than applied to this card's view.
			AppGlobals.getSharedManager().setHeaderVisible(isEnable);
		}

		@Override
		protected String getCardId() {
			return "nav_hot_funs";
		}
	}

	static class CardBottomTitle extends BaseCardBottomTitle {
		final NavigationHotFunsCard card;
		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (card.actionListener != null && card.model != null) {
					card.actionListener
							.onCardAction(65667086,
									card.model.getMore().getUrl());
					UmengEventManager.getInstance().onEvent(context,
							"HomePage_Card_Joke_most");
				}
			}
		};

		View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (card.contextListener != null && card.model != null
						&& !TextUtils.isEmpty(card.model.getMore().getUrl())) {
					int[] parent = new int[2];
					view.getLocationOnScreen(parent);
					int x = parent[0] + view.getMeasuredWidth() / 2;
					// The bottom section anchors the menu one third down the view rather than at
					// its centre.
					int y = parent[1] + view.getMeasuredHeight() / 3;
					card.contextListener
							.onContextMenu(0, view,
									card.model.getMore().getUrl(), x, y);
				}
				return true;
			}
		};

		private View.OnClickListener refreshListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (card.model != null) {
					// Steps through the whole list, not only the current page, and wraps at the
					// end; with 3 items, index 2 goes to 0.
					if (card.currentIndex < (card.model.getList().size() - 1)) {
						card.currentIndex += 1;
					} else {
						card.currentIndex = 0;
					}
					// Both animations start on the same view one after the other, so the fade-in
					// replaces the fade-out.
					card.titleView.startAnimation(AnimationUtils.loadAnimation(context,
							android.R.anim.fade_out));
					card.titleView.setText(card.model.getList().get(card.currentIndex)
							.getTitle());
					card.titleView.startAnimation(AnimationUtils.loadAnimation(context,
							android.R.anim.fade_in));
					// Saving the index keeps this item selected when the card is rebuilt, for
					// example by initNavigationCard or onRefreshCardChanged.
					BrowserSettings.getInstance().setHotFunsIndex(card.currentIndex);
					if (!TextUtils.isEmpty(card.model.getList()
							.get(card.currentIndex).getImg())) {
						card.thumbnailView.setVisibility(View.VISIBLE);
						// Moving into a new page makes loadImages request that page's images.
						card.loadImages(card.currentPage());
					} else {
						card.thumbnailView.setImageDrawable(null);
						card.thumbnailView.setVisibility(View.GONE);
					}
					UmengEventManager.getInstance().onEvent(context,
							"HomePage_Card_Joke_refresh");
				}
			}
		};

		public CardBottomTitle(NavigationHotFunsCard instance, Context ctx,
				View view) {
			super(ctx, view);
			this.card = instance;
			initViews();
		}

		private void initViews() {
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			// The long-click listener is set here, so the null assignment in releaseResource only
			// affects the field, not this view.
			moreText.setOnClickListener(clickListener);
			moreText.setOnLongClickListener(longClickListener);
			refreshText.setOnClickListener(refreshListener);
		}

	}
}
