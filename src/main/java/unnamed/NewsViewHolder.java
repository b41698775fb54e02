/*
 * Caches one news row's views; TopNewsAdapter fills it on inflation and reuses it through the
 * row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 缓存ViewHolder
    class NewsViewHolder {
        RelativeLayout container;
        TextView title;
        TextView viewCount;
        TextView source;
        ImageView thumb;
        ImageView badge;
    }
