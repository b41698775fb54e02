/*
 * Supplies list rows for hot videos; each row shows a cover, a shortened name, an intro and a
 * state line. getView binds a VideoViewHolder per row and attaches new touch, click and long-press
 * listener objects. Those listeners read this adapter's package-visible fields, so those fields
 * are the state shared with them. Covers come from a caller-supplied cache of soft references
 * keyed by cover URL. Each row with a cover URL also registers its ImageView in pendingImages,
 * which other code reads through getPendingImages. setVideos must receive a non-null list before
 * the list asks for counts.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.component.update.models.HotVideoModel;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import com.qihoo.browser.R;

public class HotVideoAdapter extends BaseAdapter implements ThemeModeListener {

    /**
     * Used for inflating rows, reading resources and animations, and by VideoClickListener for
     * event logging.
     */
    Context context = null;

    /**
     * Holds a drawable resource id, not a color. It is set from the theme here and in
     * onThemeModeChanged.
     */
    private int itemBackground = -1;
    private int titleColor = -1;
    private int intrColor = -1;

    /**
     * Read by VideoTouchListener; when false, touches send the scroll lock and unlock actions.
     */
    boolean scrollable = false;

    ActionListener actionListener;
    ContextMenuListener longPressListener;

    List<HotVideoModel > videos;

    /**
     * Keyed by cover URL and set from outside. While it is null, every row shows the default
     * poster.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;

    /**
     * Maps a cover URL to the first ImageView bound with it; setVideos clears it.
     */
    private HashMap<String, ImageView> pendingImages;

    public HotVideoAdapter(Context context) {
        this.context = context;
        pendingImages = new HashMap<String, ImageView>();

        itemBackground = (ThemeManager.getInstance().isNightMode() ? R.drawable.night_bg_hot_video_item : R.drawable.bg_hot_video_item);
        titleColor = context.getResources().getColor(ThemeManager.getInstance().isNightMode() ? R.color.c304 : R.color.c403);
        intrColor = context.getResources().getColor(R.color.c236);
    }

    @Override
    public int getCount() {
        // Reads the list directly, so it depends on setVideos having supplied one.
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    public HotVideoModel getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: a new view stores its holder in its tag, and a recycled view returns it
        // from there.
        VideoViewHolder holder = null;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hv_video_element, null);
            holder.clickArea = (LinearLayout) convertView.findViewById(R.id.video_element_click);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.hv_container);
            holder.nameView = (TextView) convertView.findViewById(R.id.element_name);
            holder.introView = (TextView) convertView.findViewById(R.id.element_intro);
            holder.stateView = (TextView) convertView.findViewById(R.id.video_state);
            holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder)convertView.getTag();
        }

        if (holder != null) {
            holder.nameView.setText(videos.get(position).getName());
            holder.introView.setText(videos.get(position).getIntr());
            holder.stateView.setText(videos.get(position).getLatest_state());

            holder.nameView.setTextColor(titleColor);
            holder.stateView.setTextColor(intrColor);

            // Names longer than 6 characters are cut, e.g. an 8-character name shows its first 6
            // plus "...".
            if (!TextUtils.isEmpty(videos.get(position).getName()) && videos.get(position).getName().length() > 6)
                holder.nameView.setText(videos.get(position).getName().substring(0, 6) + "...");
            // Visibility is reset on each bind because a recycled row may have hidden the intro.
            // An empty intro hides it, and one over 7 characters is cut to 7 plus dots.
            holder.introView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(videos.get(position).getIntr())){
                holder.introView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(videos.get(position).getIntr()) && videos.get(position).getIntr().length() > 7){
                holder.introView.setText(videos.get(position).getIntr().substring(0, 7) + "...");
            }
            //没有latest_state使用score字段
            if (TextUtils.isEmpty(videos.get(position).getLatest_state())) {
                holder.stateView.setText(videos.get(position).getScore());
            }

            // Only the first row bound with a given URL is recorded; later rows with the same
            // cover are not registered.
            if (pendingImages != null && !TextUtils.isEmpty(videos.get(position).getCover())) {
                    if (!pendingImages.containsKey(videos.get(position).getCover()))
                        pendingImages.put(videos.get(position).getCover(), holder.coverView);
            }

            // The soft reference may already be cleared, so a cached key can still yield null and
            // fall through to the default poster.
            Bitmap cachedCover = (bitmapCache != null && bitmapCache.get(videos.get(position).getCover()) != null)
                    ? bitmapCache.get(videos.get(position).getCover()).get() : null;
            if (cachedCover != null) {
                holder.coverView.setImageBitmap(cachedCover);
                holder.coverView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            } else {
                holder.coverView.setImageResource(ThemeManager.getInstance().isNightMode() ? R.drawable.night_tv_home_default_poff : R.drawable.tv_home_default_poff);
            }

            holder.container.setBackgroundResource(itemBackground);

            // New listener objects are built on each bind, so they carry this row's current holder
            // and position.
            holder.clickArea.setOnTouchListener(new VideoTouchListener(this, holder));
            holder.clickArea.setOnClickListener(new VideoClickListener(this, position));
            holder.clickArea.setOnLongClickListener(new VideoLongPressListener(this, position));
        }

        return convertView;
    }

    @Override
    public void onThemeModeChanged(boolean night, int dummy, String skin) {
        // Only the stored values change; rows pick them up the next time getView binds them.
        itemBackground = (night ? R.drawable.night_bg_hot_video_item : R.drawable.bg_hot_video_item);
        titleColor = context.getResources().getColor(night ? R.color.c304 : R.color.c403);
        intrColor = context.getResources().getColor(R.color.c236);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLongPressListener(ContextMenuListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setVideos(List<HotVideoModel> videos) {
        this.videos = videos;
        // Registered views were bound to the previous list, so they are dropped.
        pendingImages.clear();
    }


    public HashMap<String, ImageView> getPendingImages() {
        return pendingImages;
    }

    public void setBitmapCache(HashMap<String, SoftReference<Bitmap>> bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    public HashMap<String, SoftReference<Bitmap>> getBitmapCache() {
        return bitmapCache;
    }
}
