/*
 * Binds a list of news models to rows that show a title, view count, source, a cached thumbnail
 * and a read or unread title color. Read state lives in stateModel, taken from AppConfigState and
 * indexed by the same positions as newsList. A tap marks a position as read, and updateReadState
 * saves the model on a new thread after each change. getView records one ImageView per image URL
 * in imageViews, exposed through getImageViews, and shows a bitmap only while bitmapCache still
 * holds it. Theme changes update the colors and background used by later binds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.component.update.models.TopNewsModel;
import com.qihoo.browser.component.update.models.TopNewsStateModel;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import com.qihoo.browser.R;

public class TopNewsAdapter extends BaseAdapter
        implements ThemeModeListener {
    private final int visibleState = 1, hiddenState = 0;
    List<TopNewsModel> newsList;
    Context context = null;
    ActionListener actionHandler;
    /**
     * 长按弹出menu需要用到的
     */
    NavigationCardActions menuController;
    private int defaultBackground = -1;
    private int textColor = -1;
    /**
     * Maps each image URL to the first thumbnail view bound for it; later rows with the same URL
     * do not replace it, and setNewsList clears the map.
     */
    private HashMap<String, ImageView> imageViews;
    /**
     * Supplied from outside; soft references can be cleared by the garbage collector, and a
     * cleared or missing entry shows the placeholder image.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;
    private String category;
    private Random random;
    private boolean expanded;
    /**
     * Looked up once in the constructor and may be null; every read-state access below checks for
     * that.
     */
    TopNewsStateModel stateModel;

    public TopNewsAdapter(Context context, List<TopNewsModel> newsModels) {
        super();
        this.context = context;
        this.newsList = newsModels;
        this.imageViews = new HashMap<String, ImageView>();
        this.defaultBackground = ThemeManager.getInstance().isNightMode() ? R.drawable.nav_news_container_bg1
                : R.drawable.nav_news_container_bg;
        this.textColor = context.getResources()
                .getColor(
                        ThemeManager.getInstance()
                                .isNightMode() ? R.color.night_theme_color_black : R.color.white);

        stateModel = (TopNewsStateModel) AppConfigState.primaryModel.models.get("nav_item_state");

        this.random = new Random();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNewsItem(position);
    }

    public TopNewsModel getNewsItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        // A new row is inflated and its views cached in a NewsViewHolder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.nav_news_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.title = (TextView) convertView.findViewById(R.id.text_title);
            holder.viewCount = (TextView) convertView.findViewById(R.id.text_view_count);
            holder.source = (TextView) convertView.findViewById(R.id.text_source);
            holder.thumb = (ImageView) convertView.findViewById(R.id.image_thumb);
            holder.badge = (ImageView) convertView.findViewById(R.id.badge);
            convertView.setTag(holder);

        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        if (holder != null && newsList != null) {

            String view_num = newsList.get(position).getView_num();
            holder.title.setText(newsList.get(position).getTitle());
            // An empty view_num shows a random figure: nextInt(22) gives 0 to 21, and adding 8
            // gives 8 to 29, so the text can change on every rebind.
            holder.viewCount.setText((TextUtils.isEmpty(view_num) ? String.valueOf(random.nextInt(22) + 8) + "万" : view_num) + "人看过");
            holder.source.setText(newsList.get(position).getSrc());
            // Set first so rows bound without any state still get the theme color.
            holder.title.setTextColor(textColor);
            // 处理下read_state,给0或者1
            if (stateModel != null && stateModel.getStateList() != null) {
                // The state list must hold an entry for every position in newsList; a read state
                // of 1 shows the read color.
                TopNewsStateModel.TopNewsState state = stateModel.getStateList().get(position);
                if (state.getReadState() == 1) {
                    holder.title.setTextColor(context.getResources().getColor(R.color.news_card_read_color));
                } else {
                    holder.title.setTextColor(textColor);
                }
            }

            if (imageViews != null && !TextUtils.isEmpty(newsList.get(position).getImg())) {
                if (!imageViews.containsKey(newsList.get(position).getImg())) {
                    imageViews.put(newsList.get(position).getImg(), holder.thumb);
                }
            }

            if (bitmapCache == null || bitmapCache.size() == 0 || bitmapCache.get(newsList.get(position).getImg()) == null
                    || bitmapCache.get(newsList.get(position).getImg()).get() == null) {
                holder.thumb.setImageResource(ThemeManager.getInstance().isNightMode() ?
                        R.drawable.home_no_image_c : R.drawable.home_no_image_b);
            } else {
                holder.thumb.setImageBitmap(bitmapCache.get(newsList.get(position).getImg()).get());
            }

            holder.badge.setBackgroundColor(ThemeManager.getInstance().isNightMode() ?
                    context.getResources().getColor(R.color.news_card_divider_night) :
                    context.getResources().getColor(R.color.news_card_divider_day));
            // Tablets and large screens use their own day background instead of defaultBackground.
            if (DeviceUtils.isTablet() || DeviceUtils.isLargeScreen()) {
                holder.container.setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                        R.drawable.nav_news_container_bg1 : R.drawable.home_top_news_item_padding);
            } else {
                holder.container.setBackgroundResource(defaultBackground);
            }
            // New listeners are made on each bind so they capture this row's current position and
            // holder.
            holder.container.setOnClickListener(new NewsClickListener(this, position, holder));
            holder.container.setOnLongClickListener(new NewsLongClickListener(this, position, holder));
        }
        return convertView;
    }

    /**
     * Only updates the stored color and background; rows change when they are next bound, since
     * nothing here refreshes the list.
     */
    @Override
    public void onThemeModeChanged(boolean isNightMode, int mainColor, String name) {
        defaultBackground = isNightMode ? R.drawable.nav_news_container_bg1 : R.drawable.nav_news_container_bg;
        textColor = context.getResources().getColor(isNightMode ? R.color.night_theme_color_black : R.color.white);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setActionHandler(ActionListener actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setMenuController(NavigationCardActions menuController) {
        this.menuController = menuController;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Replacing the list clears the URL-to-view map and marks every state unread, which also saves
     * the state.
     */
    public void setNewsList(List<TopNewsModel> newsList) {
        this.newsList = newsList;
        imageViews.clear();
        updateReadState(-1);
    }

    public HashMap<String, ImageView> getImageViews() {
        return imageViews;
    }

    public void setBitmapCache(HashMap<String, SoftReference<Bitmap>> bitmaps) {
        bitmapCache = bitmaps;
    }

    public HashMap<String, SoftReference<Bitmap>> getBitmapCache() {
        return bitmapCache;
    }

    /**
     * 更新已读状态
     *
     * @param position -1 设置所有模块为未读
     */
    final void updateReadState(final int position) {
        // -1 resets every entry to 0; any other value must be a valid index into the state list.
        if (position == -1) {
            for (int i = 0; stateModel != null && stateModel.getStateList() != null && i < stateModel.getStateList().size(); i++) {
                stateModel.getStateList().get(i).setReadState(0);
            }
        } else {
            List<TopNewsStateModel.TopNewsState> newses = stateModel == null ? null : stateModel.getStateList();
            if (newses != null) {
                newses.get(position).setReadState(1);
            }
        }

        // A save thread starts on every call, even when stateModel is null or nothing changed.
        new Thread(new StateSaveTask(this)).start();
    }
}
