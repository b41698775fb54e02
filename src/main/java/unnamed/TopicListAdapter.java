/*
 * Binds topic text links to rows that show a title and an optional hot flag image loaded through
 * NetClient. The background, title color and thumbnail background color are worked out from the
 * theme in the constructor and again in onThemeModeChanged, then applied on every bind. Each bound
 * row gets click and long-click listeners holding its link. This is how callers reach the model,
 * since getItem returns null and getItemId returns 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.component.update.models.TopicListModel.TopicTextLinkModel;
import com.qihoo.volley.net.NetClient;

import java.util.List;
import com.qihoo.browser.R;

public class TopicListAdapter extends BaseAdapter
        implements ThemeModeListener {
    ActionListener actionHandler;
    Context context = null;
    /**
     * 长按弹出menu的控制器
     */
    ContextMenuListener menuController;
    /**
     * May be null; getCount treats a null list as empty, so getView is never asked for a row in
     * that case.
     */
    private List<TopicTextLinkModel> linkList;
    private int normalBackground = -1;
    private int titleColor = -1;
    private int dividerColor = -1;

    public TopicListAdapter(Context context, List<TopicTextLinkModel> model) {
        super();
        this.context = context;
        linkList = model;

        boolean isNightMode = ThemeManager.
                getInstance().
                isNightMode();

        normalBackground = isNightMode ? R.drawable.nav_topic_container_bg1
                : R.drawable.nav_topic_container_bg;
        titleColor = this.context.getResources()
                .getColor(
                        isNightMode ?
                                R.color.night_theme_color_gray :
                                R.color.white_alpha_90
                );
        dividerColor = this.context.getResources()
                .getColor(
                        isNightMode ?
                                R.color.news_card_divider_night :
                                R.color.news_card_divider_day
                );
    }

    @Override
    public int getCount() {
        return linkList == null ? 0 : linkList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder = null;
        if (convertView == null) {
            // Rows are inflated once and their views kept in a TopicViewHolder tag for reuse.
            convertView = View.inflate(context, R.layout.nav_topic_item, null);
            holder = new TopicViewHolder(this);
            convertView.setTag(holder);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.topic_container);
            holder.title = (TextView) convertView.findViewById(R.id.topic_title);
            holder.thumb = (ImageView) convertView.findViewById(R.id.topic_thumb);
            holder.flag = (ImageView) convertView.findViewById(R.id.hot_flag);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        // Theme colors are applied on every bind, so a recycled row picks up a theme change made
        // since it was last drawn.
        holder.container.setBackgroundResource(normalBackground);
        holder.title.setTextColor(titleColor);
        holder.thumb.setBackgroundColor(dividerColor);

        final TopicTextLinkModel link = linkList.get(position);
        if (link != null) {
            holder.title.setText(link.getTitle());
            // Visibility is set on both branches because a recycled row may still show the
            // previous link's flag.
            if (TextUtils.isEmpty(link.getFlag())) {
                holder.flag.setVisibility(View.GONE);
            } else {
                holder.flag.setVisibility(View.VISIBLE);
                NetClient.getInstance().loadImage(link.
                                getFlag(),
                        holder.flag
                );
            }

            // Listeners are rebuilt on each bind and capture the link rather than the position.
            holder.container.setOnClickListener(new TopicClickListener(this, link));
            holder.container.setOnLongClickListener(new TopicLongClickListener(this, link));
        }
        return convertView;
    }

    /**
     * Only the stored values change; visible rows restyle when they are next bound.
     */
    @Override
    public void onThemeModeChanged(boolean isNightMode, int mainColor, String name) {
        normalBackground = isNightMode ? R.drawable.nav_topic_container_bg1
                : R.drawable.nav_topic_container_bg;
        titleColor = context.getResources().
                getColor(isNightMode ? R.color.night_theme_color_gray : R.color.white_alpha_90);
        dividerColor = this.context.getResources().
                getColor(isNightMode ?
                                R.color.news_card_divider_night :
                                R.color.news_card_divider_day
                );
    }

    public void setActionListener(ActionListener handler) {
        this.actionHandler = handler;
    }

    /**
     * TopicLongClickListener reads this field at press time, so it can be set after rows are
     * bound; while it is null, long presses show no menu.
     */
    public void setContextListener(ContextMenuListener menuController) {
        this.menuController = menuController;
    }
}
