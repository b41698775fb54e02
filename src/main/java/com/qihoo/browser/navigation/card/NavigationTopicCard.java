/*
 * Builds and refreshes a home-page navigation card that shows a topic list: an optional large
 * image, up to two small images and a list of text links, framed by a header and a "more" footer.
 * initNavigationCard has to run first, because it sets the context, inflates or adopts the layout,
 * creates the shared maps and lists, looks up the child views and registers the card with the
 * network monitor and the card manager. Models arrive through setConfigData or
 * onRefreshCardChanged and go to bindModel, which rebuilds the image items, queues image URLs and
 * starts a batch load. TopicCoverLoadListener then fills bitmapCache and asks every TopicImageItem
 * to redraw; releaseResource removes the registrations.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.TopicListModel;
import com.qihoo.browser.component.update.models.TopicListModel.TopicTextLinkModel;
import com.qihoo.browser.view.LinearLayoutListView;
import com.qihoo.volley.net.NetClient;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.ActionListener;
import unnamed.BrowserSettings;
import unnamed.ContextMenuListener;
import unnamed.Logger;
import unnamed.NetworkChangeListener;
import unnamed.NetworkStateMonitor;
import unnamed.TopicListAdapter;
import unnamed.ThemeManager;

public class NavigationTopicCard extends NavigationBaseCard implements
		NetworkChangeListener, IRefreshCardListener {
	
	/**
	 * Most recently bound model; the footer listeners read it when they fire to find the "more"
	 * entry.
	 */
	TopicListModel model;
	
	/**
	 * Maps a cover URL to the ImageView showing it; TopicImageItem.updateUI records only the first
	 * view seen for each URL.
	 */
	HashMap<String, ImageView> imageViews;
	/**
	 * Cover URL to a soft reference of its loaded bitmap. TopicImageItem adds a null entry for
	 * each cover, and the load listener stores a bitmap only when its URL already has a key, so
	 * only registered covers are kept; the system may clear the references under memory pressure.
	 */
	HashMap<String, SoftReference<Bitmap>> bitmapCache;
	/**
	 * URLs passed to the batch loader: tile covers, text-link flags and the control's day and
	 * night icons.
	 */
	LinkedList<String> imageUrls;
	/**
	 * Image items on screen, in the order bindModel created them; it is cleared at the start of
	 * each bind.
	 */
	ArrayList<TopicImageItem> imageItems;
	
	private final String tag = "NavigationTopicCard";
	private TopicCardHeaderTitle headerTitle;
	private TopicCardBottomTitle bottomTitle;
	private ImageView backgroundImage;
	private LinearLayout largeImageContainer;
	private LinearLayout smallImageContainer;
	private LinearLayout leftSmallContainer;
	private LinearLayout rightSmallContainer;
	private LinearLayoutListView textLinkList;
	private TopicListAdapter textLinkAdapter;
	
	/**
	 * Stays -1 until initNavigationCard parses the id argument.
	 */
	private int cardId = -1;

	public NavigationTopicCard() {
	}

	/**
	 * A null view inflates the topic layout through the context's inflater, so context must
	 * already be set.
	 */
	@Override
	public void setContentView(View contentView) {
		if (contentView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.contentView = inflater.inflate(
					R.layout.card_nagivation_topic, null);
		} else
			this.contentView = contentView;
	}

	@Override
	public void initNavigationCard(Object... objects) {
		// Expects [0] a Context, [1] a value whose toString parses as an int, and [2] a View or
		// null. Fewer than three entries throws ArrayIndexOutOfBoundsException, and a non-numeric
		// id throws NumberFormatException.
		if (objects != null && objects.length > 0) {
			this.context = (Context) objects[0];
			this.cardId = Integer.parseInt(objects[1].toString());
			View view = (View) objects[2];
			if (view != null)
				this.setContentView(view);
			else
				this.setContentView(null);

			// The collections are created before the header, footer and any TopicImageItem,
			// because those write into them.
			imageViews = new HashMap<String, ImageView>();
			bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
			imageUrls = new LinkedList<String>();
			imageItems = new ArrayList<TopicImageItem>();
			
			headerTitle = new TopicCardHeaderTitle(this, context, contentView);
			bottomTitle = new TopicCardBottomTitle(this, context, contentView);
			backgroundImage = (ImageView) contentView.findViewById(R.id.card_big_view);
			largeImageContainer = (LinearLayout) contentView.findViewById(R.id.card_large_image_container);
			smallImageContainer = (LinearLayout) contentView.findViewById(R.id.card_small_image_Container);
			leftSmallContainer = (LinearLayout) contentView.findViewById(R.id.card_left_image_container);
			rightSmallContainer = (LinearLayout) contentView.findViewById(R.id.card_right_image_container);
			textLinkList = (LinearLayoutListView) contentView.findViewById(R.id.card_text_link_list);
			// The card registers in three places here, and releaseResource removes all three.
			NetworkStateMonitor.getInstance().addListener(this);
			NavigationCardManager.getInstance().setRefreshCardListener(this);
			NavigationCardManager.getInstance().addRefreshCardListenerList(this);
			
			// Applies the current theme at once, so the first draw already matches day or night
			// mode.
			onThemeModeChanged(ThemeManager.getInstance().isDayMode(),
					ThemeManager.getInstance().getThemeId(), ThemeManager.getInstance().getThemePath());
		}
	}

	@Override
	public void setConfigData(Object versionId, Object data) {
		try {
			if (BrowserSettings.getInstance().isTopicCardEnabled()) {
				if (data != null) {
					this.position = Integer.parseInt(data.toString());
				}
				if (versionId != null) {
					model = (TopicListModel) versionId;
					if (model != null)
						bindModel(model);
				}
			}
		} catch (Exception e) {
			Logger.error(tag, e.getMessage());
		}
	}
	

	/**
	 * Passes a theme change to the header, footer, text-link adapter and each image item, then
	 * recolours the backgrounds; the null checks let it run before init has finished.
	 */
	@Override
	public void onThemeModeChanged(boolean isDayMode, int themeId,
			String path) {
		if(headerTitle != null)
			headerTitle.onThemeModeChanged(isDayMode, themeId, path);
		if(bottomTitle != null)
			bottomTitle.onThemeModeChanged(isDayMode, themeId, path);
		if(backgroundImage != null)
			backgroundImage.setBackgroundColor(isDayMode ? context.getResources().getColor(R.color.theme_common_color_2) : context.getResources().getColor(R.color.theme_common_color_night_2));
		if(textLinkAdapter != null){
			textLinkAdapter.onThemeModeChanged(isDayMode, themeId, path);
			// Setting the same adapter again makes the list rebuild its rows in the new theme.
			if(textLinkList != null)
				textLinkList.setAdapter(textLinkAdapter);
		}
		
		if(imageItems != null){
			for(int i = 0; i < imageItems.size(); i++){
				imageItems.get(i).onThemeModeChanged(isDayMode, themeId, path);
			}
		}
		
		if(contentView != null)
	    	contentView.setBackgroundResource(isDayMode ? R.drawable.listbg : R.drawable.list_night_bottom);
		
	}

	@Override
	public void onRefreshCardChanged(BaseModel model, boolean isClick) {
		try{
			if(isClick && model instanceof TopicListModel){
				this.model = (TopicListModel) model;
				bindModel(this.model);
			}
		}
		catch(Exception e){
			Logger.error(tag, e.getMessage());
		}
	}

	/**
	 * Rebuilds the content only when shouldShow is true, otherwise the current views stay. Each
	 * section is shown, or hidden with GONE, according to the model's flags.
	 */
	private void bindModel(TopicListModel data) {
		int i = 0;
		if(data != null && data.shouldShow()){
			if(headerTitle != null)
				headerTitle.setHeaderTitle(data.getAttr().getName());
			if(bottomTitle != null)
				bottomTitle.setBottomMoreTitle(data.getMore().getName());
			
			// Removes the old tiles and items so that a rebind does not stack duplicate images.
			largeImageContainer.removeAllViews();
			leftSmallContainer.removeAllViews();
			rightSmallContainer.removeAllViews();
			imageItems.clear();
			
			if(data.showLargeImage()){
				this.largeImageContainer.setVisibility(View.VISIBLE);
				// Only the first large image is shown; the string names the click event logged for
				// this tile.
				TopicImageItem item = new TopicImageItem(this, context, data.getLargeList().get(0), true, "Card_Hot_Bigpic_Click");
				imageItems.add(item);
				this.largeImageContainer.addView(item.getView());
			}
			else
				this.largeImageContainer.setVisibility(View.GONE);
			
			if(data.showSmallImage()){
				smallImageContainer.setVisibility(View.VISIBLE);
				// The first small image goes to the left container and a second one, if present,
				// to the right; any further entries are not shown.
				TopicImageItem item = new TopicImageItem(this, context, data.getSmallList().get(0), false, "Card_Hot_Leftpic_Click");
				imageItems.add(item);
				this.leftSmallContainer.addView(item.getView());
				
				if(data.getSmallList().size() > 1){
					TopicImageItem item1 = new TopicImageItem(this, context, data.getSmallList().get(1), false, "Card_Hot_Rightpic_Click");
					imageItems.add(item1);
					this.rightSmallContainer.addView(item1.getView());
				}
			}
			else
				smallImageContainer.setVisibility(View.GONE);
			
			if(data.showTextLink()){
				this.textLinkList.setVisibility(View.VISIBLE);
				textLinkAdapter = new TopicListAdapter(context, data.getText_links());
				textLinkList.setAdapter(textLinkAdapter);
				
				// Queues the flag URL of each text link that has one.
				for(i = 0; i < data.getText_links().size(); i++){
					TopicListModel.TopicTextLinkModel textLink = data.getText_links().get(i);
					if(!TextUtils.isEmpty(textLink.getFlag()))
						imageUrls.add(textLink.getFlag());
				}
			}
			else
				this.textLinkList.setVisibility(View.GONE);
			
			if(data.getControl() != null){
				imageUrls.add(data.getControl().getIconDay());
				imageUrls.add(data.getControl().getIconNight());
			}
			// Runs after all items are built, because each TopicImageItem constructor adds its
			// cover URL to imageUrls.
			loadImages();
		}
	}

	@Override
	public void setActionListener(ActionListener actionListener) {
		// Passed on to the adapter only if one already exists.
		super.setActionListener(actionListener);
		if(textLinkAdapter != null)
			textLinkAdapter.setActionListener(actionListener);
	}

	@Override
	public void setContextListener(ContextMenuListener contextListener) {
		super.setContextListener(contextListener);
		if(textLinkAdapter != null)
			textLinkAdapter.setContextListener(this.contextListener);
	}

	@Override
	public void onRefreshUI(String cardType) {
		// A null card type matches every card; only the recommend icon is updated.
		if(cardType == null || cardType.equals(NavigationType.TYPE_TOPIC)){
			headerTitle.updateRecommendIcon();
		}
	}

	@Override
	public void onNetworkChanged(int networkType) {
		// Reloads images on any change that leaves a Wi-Fi, mobile or slow-mobile connection.
		if(NetworkStateMonitor.getInstance().isWifi() || NetworkStateMonitor.getInstance().isMobile() || NetworkStateMonitor.getInstance().isSlowMobile())
			loadImages();
	}

	@Override
	public void releaseResource() {
		NetworkStateMonitor.getInstance().removeListener(this);
		NavigationCardManager.getInstance().setRefreshCardListener(null);
		NavigationCardManager.getInstance().removeRefreshCardListenerList(this);
	}
	
	private void loadImages(){
		// An empty queue sends no request.
		if(imageUrls.size() > 0){
			NetClient.getInstance().batchLoadImage(imageUrls, new TopicCoverLoadListener(this));
		}
	}

}
