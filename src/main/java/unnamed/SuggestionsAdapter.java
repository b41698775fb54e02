/*
 * Backs a search-suggestion list view. Queries arrive through onQueryChanged and go to a handler
 * as message 1000, while requestSuggestions and requestOnebox send GET requests whose listeners
 * receive this adapter. setItems replaces the list and may pin a ticket shortcut at the top when
 * the current query is a prefix of a keyword; getView inflates or reuses a row, and bindHolder
 * styles it by item type. Theme colours and the row background are read at construction and
 * refreshed by onThemeModeChanged, and row clicks go to listeners that also receive this adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.volley.net.NetClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.qihoo.browser.R;

public class SuggestionsAdapter extends BaseAdapter implements Filterable, ThemeModeListener {

	final Object filterLock = new Object();
	String lastQuery = null;
	Context context = null;
	SuggestionCallback listener = null;
	ArrayList<SuggestionItem> items = null;
	/**
	 * Cleaned form of the latest query, set by onQueryChanged; the raw query travels in the
	 * handler message instead.
	 */
	String encodedQuery = null;
	/**
	 * Query the list was built for; setItems tests it against the ticket keywords, and
	 * createHistoryItem and createHeaderItem copy it into new items.
	 */
	String query = null;
	final Object itemsLock = new Object();
	/**
	 * Row icon chosen by bindHolder and applied in bindItem; it persists between rows, so a type-8
	 * item with an unrecognised type name keeps the previous row's icon.
	 */
	private int iconRes = -1;
	private SuggestionFilter filter = null;
	private int textColorPrimary = -1;
	private int textColorSecondary = -1;
	private int backgroundRes = -1;
	private boolean loading = false;
	private boolean nightMode = false;
	/**
	 * Search engine type, read from shared settings at construction, replaced by setSoType and
	 * reloaded from BrowserSettings in buildSearchUrl.
	 */
	private int soType = 1;
	/**
	 * Created lazily once and then reused, so the same instance can be found again by equals and
	 * remove when it is moved or taken out.
	 */
	private SuggestionItem ticketItem;
	/**
	 * Ticket trigger words; addTicketEntry matches when the lowercased query is a prefix of any
	 * entry.
	 */
	private final String[] keywords = { "12306", "抢火车票", "qianghuochepiao",
			"qhcp", "抢车票", "qiangchepiao", "qcp", "火车票", "huochepiao", "hcp",
			"huocp", "车票", "chepiao", "cp", "票", "piao", "cepiao" };
	/**
	 * Page kind; 12 hides the row icon, fixes the type label height and adds extra click events.
	 */
	int pageType = -1;
	/**
	 * Receives query (1000) and clear (1001) messages.
	 */
	private Handler handler = new SuggestHandler(this);
	boolean suggestRequested = false;

	private NetClient client = null;

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	/**
	 * Colours and background are picked once for the current theme; onThemeModeChanged repeats the
	 * same selection when the theme changes.
	 */
	public SuggestionsAdapter(Context context, SuggestionCallback listener) {
		this.context = context;
		this.listener = listener;
		this.items = new ArrayList<SuggestionItem>();
		soType = AppGlobals.getSharedManager().getSearchType();
		this.nightMode = ThemeManager.getInstance().isNightMode();
		this.textColorPrimary = this.context.getResources().getColor(
				this.nightMode ? R.color.on_theme_mode_changed_title_view_text_color
						: R.color.scene_description_text_color);
		this.textColorSecondary = this.context.getResources().getColor(
				this.nightMode ? R.color.subtitle_color_night
						: R.color.subtitle_color);
		this.backgroundRes = this.nightMode ? R.drawable.search_suggest_background_night
				: R.drawable.search_suggest_background;

	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Because sendMessage removes any pending 1000 message first, fast typing leaves only the
	 * latest query queued.
	 */
	public void onQueryChanged(String query) {
		encodedQuery = StringUtils.cleanQuery(query);
		sendMessage(1000, query);
	}

	/**
	 * Appends and redraws at once; unlike setItems it does not re-check the ticket shortcut.
	 */
	public void addItem(SuggestionItem item) {
		this.items.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Notifies after clearing so the view drops the old rows, then re-inserts the ticket shortcut
	 * at index 0 when this.query matches a keyword, and notifies again.
	 */
	public void setItems(List<SuggestionItem> items) {
		this.items.clear();
		notifyDataSetChanged();
		this.items.addAll(items);
		addTicketEntry(this.query);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	/**
	 * Caller must pass a position from 0 to getCount() - 1, otherwise ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public SuggestionItem itemAt(int pos) {
		SuggestionItem item = null;
		item = items.get(pos);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * New rows are inflated once and their child views cached in a SuggestionViewHolder stored as
	 * the view tag; recycled rows reuse that holder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SuggestionViewHolder holder = null;
		if (view == null) {
			holder = new SuggestionViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.suggestions_view, null);
			holder.rowLayout = (RelativeLayout) view
					.findViewById(R.id.suggestion_item_layout_content);
			holder.wordView = (TextView) view
					.findViewById(R.id.suggestion_item_word);
			holder.urlView = (TextView) view
					.findViewById(R.id.suggestion_item_url);
			holder.iconView = (ImageView) view
					.findViewById(R.id.suggestion_item_icon);
			holder.arrowView = (ImageView) view
					.findViewById(R.id.suggestion_item_icon_arror);
			holder.fillView = (ImageView) view
					.findViewById(R.id.suggestion_item_icon_fill);
			holder.typeView = (TextView) view
					.findViewById(R.id.suggestion_link_type);
			view.setTag(holder);
		} else {
			holder = (SuggestionViewHolder) view.getTag();
		}

		if (holder != null) {
			bindHolder(holder, position);
			// Search page variant: no row icon, and the type label fixed at 45dp converted to
			// pixels for the screen density.
			if (pageType == 12) {
				holder.iconView
						.setVisibility(View.GONE);
				holder.typeView.setHeight(DisplayUtils.dpToPx(context, 45.0F));
			}
		}

		if (holder != null) {
			holder.rowLayout.setBackgroundResource(backgroundRes);
		}

		SuggestionItem item = itemAt(position);
		// The fill button is hidden only for type-8 items and shown for every other type.
		if (item != null) {
			if (item != null && item.getType() == 8 && holder != null) {
				holder.fillView.setVisibility(View.GONE);
			} else {
				holder.fillView.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}

	/**
	 * Picks the icon resource and URL visibility for the item type, then delegates to bindItem;
	 * only types 0, 3, 7, 8, 9, 10 and 11 are bound, so a row of another type, or a type-8 row
	 * with no type name, keeps what the recycled view already showed.
	 */
	private void bindHolder(SuggestionViewHolder holder, int index) {
		int size = items.size();
		if (index >= 0 && index <= size) {
			SuggestionItem item = itemAt(index);

			// Type 3 is the only type whose URL line stays visible; type 8 also shows the arrow
			// view with the flag drawable matching its type name.
			switch (item.getType()) {
			case 0:
				iconRes = R.drawable.search_suggest_bind_row_icon_icon_2;
				bindItem(holder, item, View.GONE);
				setIconVisibility(holder, View.GONE);
				break;
			case 3:
				iconRes = R.drawable.search_suggest_bind_row_icon_icon_5;
				bindItem(holder, item, View.VISIBLE);
				setIconVisibility(holder, View.GONE);
				break;
			case 7:
				iconRes = R.drawable.search_suggest_bind_row_icon_icon_2;
				bindItem(holder, item, View.GONE);
				setIconVisibility(holder, View.GONE);
				break;
			case 8:
				String typeName = item.getTypeName();
				int customIconRes = -1;
				if (typeName != null) {
					if (typeName.equals("softbox")) {
						iconRes = R.drawable.search_suggest_bind_row_icon_icon_3;
						customIconRes = R.drawable.search_suggest_bind_row_icon_flag_2;
					} else if (typeName.equals("novel_free")) {
						iconRes = R.drawable.search_suggest_bind_row_icon_icon;
						customIconRes = R.drawable.search_suggest_bind_row_icon_flag;
					} else if (typeName.equals("video")) {
						iconRes = R.drawable.search_suggest_bind_row_icon_icon_6;
						customIconRes = R.drawable.search_suggest_bind_row_icon_flag_4;
					} else if (typeName.equals("ticket")) {
						iconRes = R.drawable.search_suggest_bind_row_icon_icon_4;
						customIconRes = R.drawable.search_suggest_bind_row_icon_flag_3;
					}
					setIconResource(holder, customIconRes);
					setIconVisibility(holder, View.VISIBLE);
					bindItem(holder, item, View.GONE);
				}
				break;
			case 9:
				iconRes = R.drawable.search_suggest_bind_row_icon_icon_5;
				bindItem(holder, item, View.GONE);
				setIconVisibility(holder, View.GONE);
				break;
			case 10:
				iconRes = R.drawable.search_suggest_bind_row_icon_icon_2;
				bindItem(holder, item, View.GONE);
				setIconVisibility(holder, View.GONE);
				break;
			case 11:
				iconRes = R.drawable.search_suggest_bind_row_icon_icon_5;
				bindItem(holder, item, View.GONE);
				setIconVisibility(holder, View.GONE);
				break;
			}
		}
	}

	/**
	 * Stops at the first keyword match: query "Q" lowercases to "q", a prefix of
	 * "qianghuochepiao", so the shortcut goes in. If the list already starts with the shortcut
	 * nothing moves; otherwise an earlier copy is removed before inserting at 0. It does not
	 * notify the view; setItems does that afterwards.
	 */
	final void addTicketEntry(String query) {
		if (items != null && !TextUtils.isEmpty(query)) {
			String inputWord = query.toLowerCase();
			for (int i = 0; i < keywords.length; i++) {
				String keyword = keywords[i];
				if (keyword.startsWith(inputWord)) {
					if (ticketItem == null) {
						ticketItem = new SuggestionItem();
						ticketItem.setTitle(context
								.getString(R.string.search_suggest_ticket_item_title));
						ticketItem
								.setUrl(context
										.getString(R.string.navigation_ticket_card));
						ticketItem.setTypeName("ticket");
						ticketItem
								.setType(8);
					}
					if (items.isEmpty()) {
						items.add(0, ticketItem);
					} else {
						SuggestionItem firstItem = items.get(0);
						if (!firstItem.equals(ticketItem)) {
							items.remove(ticketItem);
							items.add(0, ticketItem);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Acts on arrowView, which type-8 rows use for their flag drawable; the null check covers a
	 * layout without that view.
	 */
	private void setIconVisibility(SuggestionViewHolder holder, int visibility) {
		if (holder.arrowView != null) {
			holder.arrowView.setVisibility(visibility);
		}
	}

	private void setIconResource(SuggestionViewHolder holder, int resId) {
		if (holder.arrowView != null) {
			holder.arrowView.setImageResource(resId);
		}
	}

	/**
	 * Collapses item types to a position code: 3 and 8 both give 3, while 0, 7, 9 and 10 map to
	 * themselves, and any other type, including 11, gives -1.
	 */
	public int mapItemType(int type) {
		int pos = -1;
		switch (type) {
		case 0:
			pos = 0;
			break;

		case 3:
		case 8:
			pos = 3;
			break;

		case 7:
			pos = 7;
			break;

		case 9:
			pos = 9;
			break;

		case 10:
			pos = 10;
			break;
		}
		return pos;
	}

	/**
	 * Reports a click by item type. Each handled type logs one DottingRecorder code and one
	 * UmengEventManager event, with an extra event on page type 12 for types 0 and 10; type 8
	 * reports the ticket shortcut apart from other typed results.
	 */
	void trackClick(SuggestionItem item) {
		int type = item.getType();
		switch (type) {
		case 0:
			if (pageType == 12) {
				CrashLogger.debug("SuggestionsNewAdapter",
						"on click envent --> Search_Page_Related");
				UmengEventManager.getInstance().report(context,
						"Search_Page_Related");
			}
			UmengEventManager.getInstance().report(context,
					"SearchUrlbar_associate");
			DottingRecorder.log(ExtKeys.extKey1.build("008"));
			break;
		case 3:
			DottingRecorder.log(ExtKeys.extKey1.build("007"));
			UmengEventManager.getInstance().report(context,
					"SearchUrlbar_TopUrl");
			break;

		case 7:
		case 9:
		case 10:
			DottingRecorder.log(ExtKeys.extKey1.build("006"));
			UmengEventManager.getInstance().report(context,
					"SearchUrlbar_keyword");
			if (pageType == 12 && type == 10) {
				CrashLogger.debug("SuggestionsNewAdapter",
						"on click envent --> SearchPage_History");
				UmengEventManager.getInstance().report(context,
						"SearchPage_History");
			}
			break;

		case 8:
			if (item.getTypeName().equals("ticket")) {
				UmengEventManager.getInstance().report(context,
						"tickets_directonclick");
			} else {
				UmengEventManager.getInstance().report(context,
						"SearchUrlbar_nonstop");
			}
			DottingRecorder.log(ExtKeys.extKey1.build("005"));
			break;
		}
	}

	/**
	 * Types 9 and 10 show the title with the URL beneath when present, or the URL alone when there
	 * is no title; other types show the title or, failing that, the URL, and their URL line
	 * follows urlVisibility from bindHolder.
	 */
	private void bindItem(SuggestionViewHolder holder, SuggestionItem item,
			int urlVisibility) {
		if (item.getType() == 9
				|| item.getType() == 10) {
			if (item != null && item.getTitle() != null) {
				holder.wordView.setText(item.getTitle());
				if (item.getUrl() != null) {
					holder.urlView.setText(item.getUrl());
					holder.urlView.setVisibility(View.VISIBLE);
				} else {
					holder.urlView.setVisibility(View.GONE);
				}
			} else if (item != null && item.getUrl() != null) {
				holder.wordView.setText(item.getUrl());
				holder.urlView.setVisibility(View.GONE);
			}
		} else {
			// Suggested words (type 0) come with the word in the url and no title.
			if (item != null) {
				holder.wordView.setText(item.getTitle() != null ? item.getTitle() : item.getUrl());
			}
			if (item != null && item.getUrl() != null
					&& urlVisibility != View.GONE) {
				holder.urlView.setText(item.getUrl());
			}
			holder.urlView.setVisibility(urlVisibility);
		}

		// -1 means no type has chosen an icon yet; any exception from setImageResource is caught
		// so a bad resource does not stop the row from binding.
		if (iconRes != -1) {
			try {
				holder.iconView.setImageResource(iconRes);
			} catch (Exception e) {
			}
		}
		// The item is attached as tags so the click listeners can tell which row was tapped.
		holder.rowLayout.setTag(R.id.main_layout_tab_cell_tag_second, item);
		holder.fillView.setTag(item);

		// New listeners are created on every bind, each holding this adapter.
		holder.rowLayout.setOnClickListener(new RowClickListener(this));
		holder.fillView.setOnClickListener(new IconClickListener(this));
		holder.wordView.setTextColor(textColorPrimary);
		holder.urlView.setTextColor(textColorSecondary);
	}

	/**
	 * Re-reads the engine type from BrowserSettings on each call, overriding any value given to
	 * setSoType, and URL-encodes the keyword with the platform default charset before building.
	 */
	public String buildSearchUrl(String keyWord){
		soType = BrowserSettings.getInstance().getSoType();
		return StringUtils.buildUrl(context, 
				URLEncoder.encode(keyWord), soType, 2);
    }

	@Override
	public Filter getFilter() {
		// Created on first use and reused afterwards.
		if (filter == null) {
			filter = new SuggestionFilter(this);
		}
		return filter;
	}

	/**
	 * Notifies only when something was removed.
	 */
	public void clearItems() {
		if (items != null && items.size() != 0) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Posts empty message 1001 to the handler instead of notifying directly; nothing is sent when
	 * the list was already empty.
	 */
	final void clearWithMessage() {
		if (items != null && items.size() != 0) {
			items.clear();
			if (handler != null) {
				handler.sendEmptyMessage(1001);
			}
		}
	}

	/**
	 * History item: type 7 with the query as its title and no URL.
	 */
	final SuggestionItem createHistoryItem() {
		SuggestionItem item = new SuggestionItem();
		item.setTitle(this.query);
		item.setType(7);
		return item;
	}

	/**
	 * Header item: type 11 with the query as both title and URL.
	 */
	final SuggestionItem createHeaderItem() {
		SuggestionItem item = new SuggestionItem();
		item.setTitle(this.query);
		item.setUrl(this.query);
		item.setType(11);
		return item;
	}

	/**
	 * The null checks run first because isSoftboxType reads the first item's type name without
	 * guarding it.
	 */
	private boolean isTopSoftbox() {
		return items != null && items.size() != 0 && items.get(0) != null
				&& items.get(0).getTypeName() != null && isSoftboxType();
	}

	private boolean isSoftboxType() {
		String type = items.get(0).getTypeName();
		return type.equals("softbox") ? true : type.equals("novel_free") ? true
				: type.equals("video");
	}

	public void setSoType(Integer input){
		soType = input ;
		CrashLogger.info("sotype", "mSoType--->"+soType);
	}
	
	/**
	 * Removes the ticket shortcut if it is first, then a softbox, novel_free or video result that
	 * is now first; [ticket, video, word] becomes [word] with two notifications.
	 */
	final void removeTopTicket() {
		if (items != null && items.size() != 0 && items.get(0) != null
				&& items.get(0).equals(ticketItem)) {
			items.remove(ticketItem);
			notifyDataSetChanged();
		}
		if (isTopSoftbox()) {
			SuggestionItem firstItem = items.get(0);
			items.remove(firstItem);
			notifyDataSetChanged();
		}
	}

	/**
	 * Fetches one typed result for the trimmed, URL-encoded keyword; the response bytes go to
	 * SuggestBytesListener, which receives this adapter.
	 */
	final void requestOnebox(final String keyword) {
		String url = String
				.format("http://open.onebox.so.com/ui?query=%1$s&osrc=brow-search&d=mobile&ua=android",
						URLEncoder.encode(keyword.trim()));
		NetClient.getInstance().executeGetRequest(url, null, null,
				new SuggestBytesListener(this));
	}

	/**
	 * Reads the nested path for video, novel_free or softbox JSON; another type or a missing data
	 * key gives null, and any exception, including a null type, also gives null. An item is
	 * created as soon as data exists, so a deeper missing key leaves an item without title, URL or
	 * type name.
	 */
	static SuggestionItem parseItem(String type, JSONObject json) {
		SuggestionItem item = null;
		try {
			if (type.equals("video")) {
				if (json.has("data")) {
					item = new SuggestionItem();
					JSONObject data = json.getJSONObject("data");
					if (data.has("cover_url")) {
						item.setUrl(data.getString("cover_url"));
					}

					if (data.has("title")) {
						item.setTitle(data.getString("title"));
					}

					item.setTypeName(type);
				}
			} else if (type.equals("novel_free")) {
				if (json.has("data")) {
					item = new SuggestionItem();
					JSONObject data = json.getJSONObject("data");

					if (data.has("display")) {
						JSONObject object = data.getJSONObject("display");

						if (object.has("url")) {
							item.setUrl(object.getString("url"));
						}

						if (object.has("name")) {
							item.setTitle(object.getString("name"));
						}

						item.setTypeName(type);
					}
				}
			} else if (type.equals("softbox")) {
				if (json.has("data")) {
					item = new SuggestionItem();
					JSONObject data = json.getJSONObject("data");

					if (data.has("data")) {
						JSONObject object = data.getJSONObject("data");
						if (object.has("softbox_android")) {
							JSONObject softbox_android = object
									.getJSONObject("softbox_android");
							if (softbox_android.has("titleurl")) {
								item.setUrl(softbox_android
										.getString("titleurl"));
							}

							if (softbox_android.has("soft_name")) {
								item.setTitle(softbox_android
										.getString("soft_name"));
							}

							item.setTypeName(type);
						}
					}
				}
			}
		} catch (Exception e) {
			item = null;
		}
		return item;
	}

	/**
	 * Sets suggestRequested, keeps the shared NetClient in client and sends the trimmed, encoded
	 * keyword; the string response goes to SuggestStringListener.
	 */
	final void requestSuggestions(final String keyword) {
		suggestRequested = true;
		client = NetClient.getInstance();
		String url = String
				.format("http://sug.so.360.cn/suggest/word?encodein=utf-8&encodeout=utf-8&word=%1$s&format=sjson",
						URLEncoder.encode(keyword.trim()));
		client.executeGetRequest(url, new SuggestStringListener(this));
	}

	final String stripHttpPrefix(String keyword) {
		String url = null;
		if ((keyword.contains("http://")) && (keyword.startsWith("http://"))) {
			url = keyword.substring("http://".length(), keyword.length());
		} else if ((keyword.contains("https://"))
				&& (keyword.startsWith("https://"))) {
			url = keyword.substring("https://".length(), keyword.length());
		}
		return url;
	}

	final boolean hasHttpPrefix(String url) {
		return ((url.contains("http://")) && (url.startsWith("http://")))
				|| ((url.contains("https://")) && (url.startsWith("https://")));
	}

	/**
	 * Does nothing when there is no handler.
	 */
	void sendMessage(int what, Object obj) {
		if (this.handler != null) {
			this.handler.removeMessages(what);
			this.handler.sendMessage(this.handler.obtainMessage(what, obj));
		}
	}

	/**
	 * Only stores the new values; rows pick them up the next time getView binds them.
	 */
	@Override
	public void onThemeModeChanged(boolean nightMode, int themeId,
			String themeName) {
		this.nightMode = nightMode;
		if (context != null) {
			this.textColorPrimary = context.getResources().getColor(
					this.nightMode ? R.color.on_theme_mode_changed_title_view_text_color
							: R.color.scene_description_text_color);
			this.textColorSecondary = context.getResources().getColor(
					this.nightMode ? R.color.subtitle_color_night
							: R.color.subtitle_color);
			this.backgroundRes = this.nightMode ? R.drawable.search_suggest_background_night
					: R.drawable.search_suggest_background;
		}
	}
}
