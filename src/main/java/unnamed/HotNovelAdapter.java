/*
 * Binds a list of novel models to card rows that show the latest chapter, a cover and a themed
 * card background. A cover comes from the bitmap cache supplied from outside through
 * setBitmapCache, and a cover with no live bitmap there shows the theme's default image. Each bind
 * records the cover's ImageView in coverViews, which getCoverViews hands out. It also attaches
 * touch, click and long-click listeners that hold this adapter and the row position, and
 * NovelClickListener reads the adapter's novels, actionListener and context fields directly. Theme
 * values are kept in fields refreshed by onThemeModeChanged.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.component.update.models.HotNovelModel;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import com.qihoo.browser.R;

/**
 * Novel cards. setNovels must be called before the list asks for its count. Theme values are read
 * at construction and on theme changes; rows already bound keep the old values until rebound.
 */
public class HotNovelAdapter extends BaseAdapter implements ThemeModeListener {
    List<HotNovelModel> novels;
    Context context = null;
    ActionListener actionListener;
    ContextMenuListener menuListener;
    private int cardBackgroundRes = -1;
    private int titleColor = -1;
    private int chapterTextColor = -1;
    boolean scrollable = false;
    /**
     * Maps a cover string to the first ImageView bound for it. Views are recycled, so one
     * ImageView can appear under several covers. The map is cleared on each setNovels.
     */
    private HashMap<String, ImageView> coverViews;
    /**
     * Supplied from outside. A cover without an entry here shows the theme's default image.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;

    public HotNovelAdapter(Context context2) {
        context = context2;
        coverViews = new HashMap<>();
        // Night mode picks the night card background; any other mode gets the paper one.
        cardBackgroundRes = ThemeManager.getInstance().isNightMode() ? R.drawable.ic_hot_novel_night_card_bg : R.drawable.ic_hot_novel_paper_card_bg;
        titleColor = context.getResources().getColor(ThemeManager.getInstance().isNightMode() ? R.color.new_navi_text_color_night : R.color.new_navi_text_color_paper);
        // The chapter text uses the same gray in both modes.
        chapterTextColor = context.getResources().getColor(R.color.navi_title_gray);
    }

    @Override
    public int getCount() {
        // The list is the caller's own object, so items the caller adds or removes show up here at
        // once.
        return novels.size();
    }

    @Override
    public Object getItem(int position) {
        return getNovel(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to a particular novel.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NovelViewHolder holder;

        // Only a null view is inflated; a recycled view must carry a NovelViewHolder tag.
        if (convertView == null) {
            holder = new NovelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.navi_hot_novel_item, null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.card_layout);
            holder.titleText = (TextView) convertView.findViewById(R.id.novel_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.novel_subtitle);
            holder.chapterText = (TextView) convertView.findViewById(R.id.novel_sub_title);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.novel_image);
            convertView.setTag(holder);
        } else {
            holder = (NovelViewHolder) convertView.getTag();
        }

        // The holder is null only when a recycled view carries no tag, and then the row is
        // returned unbound.
        if (holder != null) {
            // Title and subtitle are always hidden, so a card shows only the chapter text and the
            // cover.
            holder.titleText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.GONE);
            holder.chapterText.setText(novels.get(position).getLatest_chapter());
            holder.chapterText.setTextColor(chapterTextColor);

            // Empty cover strings are skipped, and a cover already mapped keeps its first view. If
            // two rows share cover "a", the second bind leaves the entry pointing at the first
            // row's ImageView.
            if (coverViews != null && !TextUtils.isEmpty(novels.get(position).getCover()) && !coverViews.containsKey(novels.get(position).getCover()))
                coverViews.put(novels.get(position).getCover(), holder.coverImage);

            // A null cache, a missing entry, or a soft reference whose bitmap has been collected
            // all give null here.
            Bitmap coverBitmap = bitmapCache == null || bitmapCache.get(novels.get(position).getCover()) == null ? null : bitmapCache.get(novels.get(position).getCover()).get();
            if (coverBitmap == null) {
                // The default image follows the theme mode at bind time, not the cached fields.
                holder.coverImage.setImageResource(ThemeManager.getInstance().isNightMode() ? R.drawable.ic_hot_novel_image_night_default_bg : R.drawable.ic_hot_novel_image_paper_default_bg);
            } else {
                holder.coverImage.setImageBitmap(coverBitmap);
            }

            // This uses the value from construction or from the last theme change.
            holder.cardLayout.setBackgroundResource(cardBackgroundRes);
            // New listeners are set on every bind so that they hold this row's position.
            holder.rootLayout.setOnTouchListener(new NovelTouchListener(this, holder));
            holder.rootLayout.setOnClickListener(new NovelClickListener(this, position));
            holder.rootLayout.setOnLongClickListener(new NovelLongClickListener(this, position));
        }
        return convertView;
    }

    public HotNovelModel getNovel(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return novels.get(position);
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int fontSizeValue, String mode) {
        cardBackgroundRes = isNightMode ? R.drawable.ic_hot_novel_night_card_bg : R.drawable.ic_hot_novel_paper_card_bg;
        titleColor = context.getResources().getColor(isNightMode ? R.color.new_navi_text_color_night : R.color.new_navi_text_color_paper);
        chapterTextColor = context.getResources().getColor(R.color.navi_title_gray);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMenuListener(ContextMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setNovels(List<HotNovelModel> novels) {
        this.novels = novels;
        // The map is cleared in place rather than replaced, so a map already taken from
        // getCoverViews loses its old entries too.
        coverViews.clear();
    }

    public HashMap<String, ImageView> getCoverViews() {
        // This returns the live map, so the caller sees every later bind and clear.
        return coverViews;
    }

    public void setBitmapCache(HashMap<String, SoftReference<Bitmap>> bitmapCache) {
        // Only the reference is stored, so entries the owner adds later are used on the next bind.
        this.bitmapCache = bitmapCache;
    }

    public HashMap<String, SoftReference<Bitmap>> getBitmapCache() {
        return bitmapCache;
    }
}
