/*
 * Caches a topic row's container, title, flag and thumbnail views for TopicListAdapter, and keeps
 * the adapter given to it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 缓存ViewHolder
    class TopicViewHolder {
        final TopicListAdapter adapter;

        TopicViewHolder(TopicListAdapter adapter) {
            this.adapter = adapter;
        }

        RelativeLayout container;
        TextView title;
        ImageView flag;
        ImageView thumb;
    }
