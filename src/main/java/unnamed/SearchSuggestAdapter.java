/*
 * Supplies and binds the rows of a search suggestion list. A query enters through setQuery, which
 * normalizes it into searchKey and posts it to the handler. The requests from fetchSuggest and
 * fetchTicketInfo answer through listener classes, which parse the reply and hand results back as
 * handler messages or direct list edits. setItems rebuilds `items` and pins a local ticket row to
 * the top when the keyword matches a ticket prefix. getView binds each row through bindRowIcon and
 * bindItemViews, which choose icon, text, visibility and click listeners by item type.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.volley.net.NetClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

/**
 * Adapter behind the search suggestion list. The rows shown are `items`. They are rebuilt by
 * SearchSuggestHandler messages, the filter and the network listeners, and each change must be followed
 * by notifyDataSetChanged.
 */
public class SearchSuggestAdapter extends BaseAdapter implements Filterable, ThemeModeListener {
    /**
     * These are package-private so the handler, filter and listeners in this package read and
     * write them directly. searchKey holds the normalized text from setQuery, and keyword is what
     * ticket matching and setHighlightText use.
     */
    String query = null;
    String searchKey = null;
    String keyword = null;
    private String countText = null;
    /**
     * A scratch value. bindRowIcon sets it for each row and bindItemViews reads it, so a row whose
     * case leaves it untouched shows the icon of the last row bound. -1 means no icon has been
     * chosen yet.
     */
    private int iconResource = -1;
    private int backgroundResource = -1;
    /**
     * The three colors hold resolved color ints, while buttonBackground and backgroundResource
     * hold drawable ids. All five follow nightMode and are set in the constructor and in
     * onThemeModeChanged.
     */
    private int titleColor = -1;
    private int subtitleColor = -1;
    private int buttonTextColor = -1;
    private int buttonBackground = -1;
    /**
     * A value of 12 adds extra analytics events in handleItemClick.
     */
    int pageType = -1;
    /**
     * Read from AppGlobals at construction and refreshed from BrowserSettings on every
     * buildSearchUrl call.
     */
    private int suggestType = 1;
    /**
     * Whether ticketItems are currently merged into items. toggleExpand flips it, and the type 14
     * header row shows a matching label and arrow.
     */
    boolean expanded = false;
    private boolean nightMode = false;
    boolean requesting = false;
    private boolean compact = false;
    Context context = null;
    /**
     * The rows shown, in order. Index 0 is where the ticket row and the softbox, novel_free or
     * video rows sit. ticketItems is kept apart and is merged in or out by toggleExpand.
     */
    List<SuggestionItem> items = null;
    List<SuggestionItem> historyItems = null;
    ArrayList<SuggestionItem> ticketItems = null;
    private NewsFilter suggestFilter = null;
    SuggestionListener listener = null;
    SuggestParser parser = null;
    NavItemFactory store = null;
    final Object itemsLock = new Object();
    /**
     * SuggestRowClickListener holds clickLock while it passes a type 13 row to the listener.
     */
    final Object clickLock = new Object();
    /**
     * Built once by appendTicketSuggestion and then reused, so the equals checks and remove calls
     * find this same instance.
     */
    private SuggestionItem ticketItem;
    /**
     * Ticket matching checks whether some entry starts with the lowercased keyword, so partial
     * input counts as a match.
     */
    private final String[] ticketKeywords = new String[]{"12306", "抢火车票", "qianghuochepiao", "qhcp", "抢车票", "qiangchepiao", "qcp", "火车票", "huochepiao", "hcp", "huocp", "车票", "chepiao", "cp", "票", "piao", "cepiao"};
    /**
     * SearchSuggestHandler calls the implicit Handler() constructor, so it binds to the looper of the
     * thread that constructs this adapter. Message codes 1000 to 1006 are dispatched there.
     */
    private Handler handler = new SearchSuggestHandler(this);

    public Object getItem(int position) {
        return getSuggestion(position);
    }

    /**
     * Keeps the application context for later use, but resolves the initial colors once here from
     * the passed context. After this, colors change only through onThemeModeChanged.
     */
    public SearchSuggestAdapter(Context context, SuggestionListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.parser = new SuggestParser();
        items = new ArrayList();
        ticketItems = new ArrayList();
        historyItems = new ArrayList();
        store = new NavItemFactory();
        suggestType = AppGlobals.getSharedManager().getSearchEngineType();
        nightMode = ThemeManager.getInstance().isNightMode();
        titleColor = context.getResources().getColor(nightMode ? R.color.on_theme_mode_changed_title_view_text_color : R.color.scene_description_text_color);
        subtitleColor = context.getResources().getColor(nightMode ? R.color.subtitle_color_night : R.color.subtitle_color);
        buttonTextColor = context.getResources().getColor(nightMode ? R.color.button_text_color_night : R.color.draw_text_text_color);
        buttonBackground = nightMode ? R.drawable.search_suggest_button_background_night : R.drawable.search_suggest_button_background;
        backgroundResource = nightMode ? R.drawable.search_suggest_background_night : R.drawable.search_suggest_background;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Created on first use and reused on later calls.
     */
    public Filter getFilter() {
        if (suggestFilter == null) {
            suggestFilter = new NewsFilter(this);
        }
        return suggestFilter;
    }

    /**
     * A position outside items throws IndexOutOfBoundsException from the list.
     */
    public SuggestionItem getSuggestion(int position) {
        SuggestionItem item = items.get(position);
        return item;
    }

    public long getItemId(int position) {
        return position;
    }

    public void setPageType(int type) {
        pageType = type;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Stores the normalized form but posts the raw query as message 1000. sendHandlerMessage drops
     * any 1000 still pending, so quick successive calls deliver only the latest query.
     */
    public void setQuery(String query) {
        searchKey = StringUtils.normalize(query);
        sendHandlerMessage(1000, query);
    }

    public void recordSearch(String query) {
        store.bringToFront(query);
    }

    /**
     * flagImage may be absent from the layout, so both helpers skip it when it is null. Visibility
     * uses the View constants: 8 is GONE and 0 is VISIBLE.
     */
    private void setIconVisibility(NewsHolder holder, int visibility) {
        if (holder.flagImage != null) {
            holder.flagImage.setVisibility(visibility);
        }
    }

    private void setIconResource(NewsHolder holder, int resId) {
        if (holder.flagImage != null) {
            holder.flagImage.setImageResource(resId);
        }
    }

    /**
     * Chooses the icon by item type, stores it in iconResource, then binds the text. The
     * visibility argument to bindItemViews shows (0) or hides (8) the subtitle.
     */
    private void bindRowIcon(NewsHolder holder, int position) {
        int length = items.size();
        if (position >= 0 && position <= length) {
            String key;
            // Padding and scale type are reset first, because a recycled view may still carry the
            // type 13 settings.
            holder.thumbImage.setPadding(0, 0, 0, 0);
            holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER);
            SuggestionItem item = getSuggestion(position);
            switch (item.getType()) {
                case 0:
                    iconResource = R.drawable.search_suggest_bind_row_icon_icon_2;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    break;
                case 3:
                    iconResource = R.drawable.search_suggest_bind_row_icon_icon_5;
                    bindItemViews(holder, item, 0);
                    setIconVisibility(holder, 8);
                    break;
                case 7:
                    iconResource = R.drawable.search_suggest_bind_row_icon_icon_2;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    break;
                // Picks the icon and corner flag from the search key. An unknown key leaves
                // flagResource at -1 and iconResource at its previous value, and a null key binds
                // nothing for this row.
                case 8:
                    key = item.getSearchKey();
                    if (key != null) {
                        int flagResource = -1;
                        if (key.equals("softbox")) {
                            iconResource = R.drawable.search_suggest_bind_row_icon_icon_3;
                            flagResource = R.drawable.search_suggest_bind_row_icon_flag_2;
                        } else if (key.equals("novel_free")) {
                            iconResource = R.drawable.search_suggest_bind_row_icon_icon;
                            flagResource = R.drawable.search_suggest_bind_row_icon_flag;
                        } else if (key.equals("video")) {
                            iconResource = R.drawable.search_suggest_bind_row_icon_icon_6;
                            flagResource = R.drawable.search_suggest_bind_row_icon_flag_4;
                        } else if (key.equals("ticket")) {
                            iconResource = R.drawable.search_suggest_bind_row_icon_icon_4;
                            flagResource = R.drawable.search_suggest_bind_row_icon_flag_3;
                        }
                        setIconResource(holder, flagResource);
                        setIconVisibility(holder, 0);
                        bindItemViews(holder, item, 8);
                        break;
                    }
                    break;
                case 9:
                    iconResource = R.drawable.search_suggest_bind_row_icon_icon_5;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    break;
                case 10:
                    iconResource = R.drawable.search_suggest_bind_row_icon_icon_2;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    break;
                case 11:
                    iconResource = R.drawable.search_suggest_bind_row_icon_icon_5;
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    break;
                // The row first gets the type icon through bindItemViews, which bindAppIcon then
                // replaces with the app's icon. It also gets 4dp of padding scaled by density,
                // e.g. 8 px at density 2.0.
                case 13:
                    iconResource = R.drawable.search_suggest_bind_row_icon_icon_2;
                    bindAppIcon(holder, item);
                    setIconVisibility(holder, 0);
                    holder.flagImage.setImageResource(R.drawable.search_suggest_flag_image_icon);
                    holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    int padding = (int) (4.0f * SystemInfo.density);
                    holder.thumbImage.setPadding(padding, padding, padding, padding);
                    break;
                // The expand header sets no icon, so iconResource keeps the value from the
                // previously bound row.
                case 14:
                    bindItemViews(holder, item, 8);
                    setIconVisibility(holder, 8);
                    break;
            }
        }
    }

    /**
     * Maps an item type to the type used for click routing. 3 and 8 both become 3, the other
     * listed types map to themselves, and any other type, such as 11, becomes -1.
     * SuggestRowClickListener routes -1 the same way as 3.
     */
    int mapItemType(int type) {
        int result = -1;
        switch (type) {
            case 0:
                result = 0;
                break;
            case 3:
            case 8:
                result = 3;
                break;
            case 7:
                result = 7;
                break;
            case 9:
                result = 9;
                break;
            case 10:
                result = 10;
                break;
            case 13:
                result = 13;
                break;
            case 14:
                result = 14;
                break;
        }
        return result;
    }

    /**
     * Only records analytics for the clicked row by type; it opens nothing. When pageType is 12,
     * types 0 and 10 also record a page-specific event.
     */
    void handleItemClick(SuggestionItem item) {
        int type = item.getType();
        switch (type) {
            case 0:
                if (pageType == 12) {
                    CrashLogger.debug("SuggestionsSearchAdapter", "on click envent --> Search_Page_Related");
                    UmengEventManager.getInstance().recordEvent(this.context, "Search_Page_Related");
                }
                UmengEventManager.getInstance().recordEvent(this.context, "SearchUrlbar_associate");
                DottingRecorder.report(ExtKeys.extKey1.get("008"));
                return;
            case 3:
                DottingRecorder.report(ExtKeys.extKey1.get("007"));
                UmengEventManager.getInstance().recordEvent(this.context, "SearchUrlbar_TopUrl");
                return;
            case 7:
            case 9:
            case 10:
                DottingRecorder.report(ExtKeys.extKey1.get("006"));
                UmengEventManager.getInstance().recordEvent(this.context, "SearchUrlbar_keyword");
                if (pageType == 12 && type == 10) {
                    CrashLogger.debug("SuggestionsSearchAdapter", "on click envent --> SearchPage_History");
                    UmengEventManager.getInstance().recordEvent(this.context, "SearchPage_History");
                }
                return;
            case 8:
                if (item.getSearchKey().equals("ticket")) {
                    UmengEventManager.getInstance().recordEvent(this.context, "tickets_directonclick");
                } else {
                    UmengEventManager.getInstance().recordEvent(this.context, "SearchUrlbar_nonstop");
                }
                DottingRecorder.report(ExtKeys.extKey1.get("005"));
                return;
            default:
                return;
        }
    }

    /**
     * Re-reads the engine type on each call, so a settings change applies to the next click. The
     * query is URL-encoded before formatting, e.g. "a b" becomes "a+b".
     */
    public String buildSearchUrl(String query) {
        suggestType = BrowserSettings.getInstance().getSearchEngineType();
        return StringUtils.formatUrl(this.context, URLEncoder.encode(query), suggestType, 2);
    }

    /**
     * Notifies once after clearing and again after refilling. The ticket check runs after the new
     * suggestions are in, so a matching ticket row ends up at index 0.
     */
    public void setItems(List<SuggestionItem> suggestions) {
        items.clear();
        notifyDataSetChanged();
        items.addAll(suggestions);
        appendTicketSuggestion(keyword);
        notifyDataSetChanged();
    }

    /**
     * Skips the notify when the list is already empty.
     */
    public void clearItems() {
        if (items != null && items.size() != 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Can remove up to two rows from the top. First the local ticket row goes, if it is at index
     * 0. Then the new first row goes if it is a softbox, novel_free or video row. Example:
     * [ticket, video, x] becomes [x].
     */
    final void removeTicketItem() {
        if (items != null && items.size() != 0 && items.get(0) != null && items.get(0).equals(ticketItem)) {
            items.remove(ticketItem);
            notifyDataSetChanged();
        }
        if (hasTicketItem()) {
            SuggestionItem firstItem = items.get(0);
            items.remove(firstItem);
            notifyDataSetChanged();
        }
    }

    /**
     * True when the first row has a non-null search key that isSpecialType accepts; "ticket" is
     * not one of those keys.
     */
    private boolean hasTicketItem() {
        return items != null && items.size() != 0 && items.get(0) != null && items.get(0).getSearchKey() != null && isSpecialType();
    }

    /**
     * Does not notify directly. It posts message 1001 to the handler, and only when something was
     * actually cleared.
     */
    final void clearAndRefresh() {
        if (items != null && items.size() != 0) {
            items.clear();
            if (handler != null) {
                handler.sendEmptyMessage(1001);
            }
        }
    }

    /**
     * Expects a non-empty list with a non-null key at index 0, which hasTicketItem checks before
     * calling.
     */
    private boolean isSpecialType() {
        String key = items.get(0).getSearchKey();
        if (key.equals("softbox")) {
            return true;
        }
        if (key.equals("novel_free")) {
            return true;
        }
        if (key.equals("video")) {
            return true;
        }
        return false;
    }

    /**
     * Removing pending messages with the same code first means at most one payload per code is
     * waiting at any time.
     */
    void sendHandlerMessage(int what, Object obj) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * Marks a request as in flight and fills the suggest URL template with the trimmed,
     * URL-encoded query. SuggestHttpListener checks the reply against searchKey before using it.
     */
    final void fetchSuggest(String query) {
        requesting = true;
        NetClient.getInstance().executeGetRequest(String.format(SearchManager.getInstance().getSuggestUrl(), URLEncoder.encode(query.trim())), null, null, new SuggestHttpListener(this));
    }

    /**
     * An empty or null query sends no request.
     */
    final void fetchTicketInfo(String query) {
        if (!TextUtils.isEmpty(query)) {
            NetClient.getInstance().executeGetRequest(String.format(SearchManager.getInstance().getOneboxUrl(), URLEncoder.encode(query.trim())), null, null, new SuggestNewHttpListener(this));
        }
    }

    /**
     * Sets plain text only; the match position decides no styling. The sole change is for type 13,
     * where text over 20 characters is cut to 20 plus an ellipsis, e.g. 25 characters show as 20
     * and "…". indexOf runs first, so highlighted must not be null.
     */
    private void setHighlightText(TextView textView, String text, String highlighted, int type) {
        int startPos = text.indexOf(highlighted);
        int endPos = highlighted.length() + startPos;
        if (-1 != startPos && highlighted.length() != 0) {
            if (text.length() > 20 && type == 13) {
                textView.setText(text.substring(0, 20) + "…");
            } else {
                textView.setText(text);
            }
        } else if (text.length() > 20 && type == 13) {
            textView.setText(text.substring(0, 20) + "…");
        } else {
            textView.setText(text);
        }
    }

    /**
     * Binds the text first, then sets the thumbnail to the application icon from the package info
     * ShareUtil2 returns for the item's url. Any exception leaves the image that bindItemViews
     * set.
     */
    private void bindAppIcon(NewsHolder holder, SuggestionItem suggestItem) {
        if (holder != null && suggestItem != null) {
            bindItemViews(holder, suggestItem, 0);
            holder.thumbImage.setVisibility(View.VISIBLE);
            try {
                holder.thumbImage.setImageDrawable(ShareUtil2.getPackageInfo(this.context, suggestItem.getUrl()).applicationInfo.loadIcon(this.context.getPackageManager()));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Flips between merging ticketItems into items and taking them out through the store, then
     * refreshes the list.
     */
    void toggleExpand(NewsHolder holder, SuggestionItem suggestItem) {
        if (holder != null && suggestItem != null) {
            if (!expanded) {
                expanded = true;
                store.insertItems(items, ticketItems);
            } else {
                expanded = false;
                store.removeItems(items, ticketItems);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one row in this order: text, icon, tags and listeners, the layout for app (13) and
     * header (14) rows, and finally the theme colors. Types 9 and 10 bypass setHighlightText and
     * decide subtitle visibility themselves. Other types use the visibility the caller passes.
     */
    private void bindItemViews(NewsHolder holder, SuggestionItem suggestItem, int visibility) {
        if (suggestItem.getType() != 9 && suggestItem.getType() != 10) {
            if (suggestItem != null && suggestItem.getTitle() != null) {
                setHighlightText(holder.titleText, suggestItem.getTitle(), keyword, suggestItem.getType());
            }
            if (suggestItem != null && suggestItem.getSubtitle() != null && visibility != 8) {
                setHighlightText(holder.timeText, suggestItem.getSubtitle(), keyword, suggestItem.getType());
            }
            holder.timeText.setVisibility(visibility);
        } else if (suggestItem != null && suggestItem.getTitle() != null) {
            holder.titleText.setText(suggestItem.getTitle());
            if (suggestItem.getSubtitle() != null) {
                holder.timeText.setText(suggestItem.getSubtitle());
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else if (suggestItem != null && suggestItem.getSubtitle() != null) {
            holder.titleText.setText(suggestItem.getSubtitle());
            holder.timeText.setVisibility(View.GONE);
        }
        if (iconResource != -1) {
            holder.thumbImage.setImageResource(iconResource);
            holder.thumbImage.setVisibility(View.VISIBLE);
        }
        // The item goes into the view tags so the shared listeners can tell which row was tapped.
        // SuggestRowClickListener reads the row layout's tag under the item_order key.
        holder.itemLayout.setTag(R.id.item_order, suggestItem);
        holder.avatarImage.setTag(suggestItem);
        holder.button.setTag(suggestItem);
        holder.itemLayout.setOnClickListener(new SuggestRowClickListener(this, holder, suggestItem));
        holder.avatarImage.setOnClickListener(new SuggestFillClickListener(this));
        holder.button.setOnClickListener(new SuggestOpenClickListener(this));
        // Both modes give sourceText a height of 40dp. Compact only switches badgeImage from
        // INVISIBLE, which keeps its space, to GONE.
        if (this.compact) {
            holder.badgeImage.setVisibility(View.GONE);
            holder.sourceText.setHeight(DisplayUtils.dpToPx(this.context, 40.0f));
        } else {
            holder.badgeImage.setVisibility(View.INVISIBLE);
            holder.sourceText.setHeight(DisplayUtils.dpToPx(this.context, 40.0f));
        }
        // App rows show the open button instead of avatarImage and use a 45dp sourceText.
        if (suggestItem.getType() == 13) {
            holder.avatarImage.setVisibility(View.GONE);
            holder.button.setVisibility(View.VISIBLE);
            holder.timeText.setText(R.string.search_suggest_time_text);
            holder.timeText.setVisibility(View.GONE);
            holder.sourceText.setHeight(DisplayUtils.dpToPx(this.context, 45.0f));
        } else {
            holder.button.setVisibility(View.GONE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.sourceText.setHeight(DisplayUtils.dpToPx(this.context, 40.0f));
        }
        // The header row shows either the expanded label or a count of ticketItems, plus an arrow
        // that matches expanded.
        if (suggestItem.getType() == 14) {
            holder.footerLayout.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.VISIBLE);
            if (ticketItems != null) {
                if (expanded) {
                    countText = this.context.getString(R.string.search_suggest_bind_item_views_count_text_2);
                } else {
                    countText = String.format(this.context.getString(R.string.search_suggest_bind_item_views_count_text), ticketItems.size());
                }
                holder.countText.setText(countText);
            }
            holder.iconImage.setImageResource(expanded ? R.drawable.search_suggest_icon_image_icon_on : R.drawable.search_suggest_icon_image_icon);
        } else {
            holder.footerLayout.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.GONE);
        }
        // Colors are applied on every bind, so rows bound after onThemeModeChanged pick up the new
        // theme.
        holder.titleText.setTextColor(titleColor);
        holder.timeText.setTextColor(subtitleColor);
        holder.button.setTextColor(buttonTextColor);
        holder.button.setBackgroundResource(buttonBackground);
    }

    /**
     * A recycled view brings its holder in its tag. A new view is inflated without a parent, so
     * the root layout attributes in the XML are not applied.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder;
        View view;
        if (convertView == null) {
            holder = new NewsHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.search_suggest_view, null);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            holder.titleText = (TextView) view.findViewById(R.id.news_title);
            holder.timeText = (TextView) view.findViewById(R.id.news_time);
            holder.sourceText = (TextView) view.findViewById(R.id.news_source);
            holder.countText = (TextView) view.findViewById(R.id.text);
            holder.thumbImage = (ImageView) view.findViewById(R.id.news_image);
            holder.badgeImage = (ImageView) view.findViewById(R.id.source);
            holder.flagImage = (ImageView) view.findViewById(R.id.flag);
            holder.iconImage = (ImageView) view.findViewById(R.id.icon);
            holder.avatarImage = (ImageView) view.findViewById(R.id.channel_icon);
            holder.button = (Button) view.findViewById(R.id.follow_action);
            holder.headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
            holder.footerLayout = (RelativeLayout) view.findViewById(R.id.footer_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NewsHolder) convertView.getTag();
        }
        if (holder != null) {
            bindRowIcon(holder, position);
            holder.itemLayout.setBackgroundResource(backgroundResource);
        }
        // Runs after binding and overrides the avatar visibility it set: type 8 hides avatarImage,
        // and type 13 keeps the binding's choice.
        SuggestionItem suggestItem = getSuggestion(position);
        if (suggestItem != null) {
            if (suggestItem != null && suggestItem.getType() == 8 && holder != null) {
                holder.avatarImage.setVisibility(View.GONE);
            } else if (suggestItem.getType() != 13) {
                holder.avatarImage.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Recomputes the theme values without refreshing the list, so visible rows change only when
     * they are next bound.
     */
    public void onThemeModeChanged(boolean nightMode, int mode, String css) {
        this.nightMode = nightMode;
        if (this.context != null) {
            titleColor = this.context.getResources().getColor(this.nightMode ? R.color.on_theme_mode_changed_title_view_text_color : R.color.scene_description_text_color);
            subtitleColor = this.context.getResources().getColor(this.nightMode ? R.color.subtitle_color_night : R.color.subtitle_color);
            backgroundResource = this.nightMode ? R.drawable.search_suggest_background_night : R.drawable.search_suggest_background;
            buttonTextColor = this.context.getResources().getColor(this.nightMode ? R.color.button_text_color_night : R.color.draw_text_text_color);
            buttonBackground = this.nightMode ? R.drawable.search_suggest_button_background_night : R.drawable.search_suggest_button_background;
        }
    }

    /**
     * Pins the shared ticket row to index 0 when the keyword is a prefix of a ticket keyword. An
     * empty list gets just the ticket row, a ticket row found elsewhere moves to the top, and one
     * already first stays. It does not notify the list.
     */
    final void appendTicketSuggestion(String keyword) {
        if (items != null && !TextUtils.isEmpty(keyword)) {
            // Example: "HCP" lowercases to "hcp", which matches the entry "hcp", so the ticket row
            // is pinned.
            String lowerCase = keyword.toLowerCase();
            int i = 0;
            while (i < ticketKeywords.length) {
                if (ticketKeywords[i].startsWith(lowerCase)) {
                    if (ticketItem == null) {
                        ticketItem = new SuggestionItem();
                        ticketItem.setTitle(context.getString(R.string.search_suggest_ticket_item_title));
                        ticketItem.setSubtitle(context.getString(R.string.navigation_ticket_card));
                        ticketItem.setSearchKey("ticket");
                        ticketItem.setType(8);
                    }
                    if (items.isEmpty()) {
                        items.add(0, ticketItem);
                        return;
                    } else if (!items.get(0).equals(ticketItem)) {
                        items.remove(ticketItem);
                        items.add(0, ticketItem);
                        return;
                    } else {
                        return;
                    }
                } else {
                    i++;
                }
            }
        }
    }
}
