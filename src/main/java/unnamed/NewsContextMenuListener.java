/*
 * Marks a news row read when the context menu opened by its long press is shown, reaching the
 * adapter, captured position and row holder through the NewsLongClickListener that created this
 * listener, and turning the title to the read colour.
 */
package unnamed;

import com.qihoo.browser.navigation.card.IContextMenuListener;
import com.qihoo.browser.R;

class NewsContextMenuListener implements IContextMenuListener {
        final NewsLongClickListener longClickListener;

        NewsContextMenuListener(NewsLongClickListener listener) {
          longClickListener = listener;
        }

        @Override
        public void onContextMenuShowed(String category, Object... param) {
          // Same rule as a click: mark read only when a network is connected, and only for the
          // "nav_top_news" menu.
          if (NetworkStateUtils.isConnected(longClickListener
                  .adapter.context)
                  && category.equals("nav_top_news")) {
            // updateReadState also starts a background save of the read states, so the mark
            // persists and not only the title colour changes.
            longClickListener.
                    adapter.updateReadState(longClickListener.position);
            longClickListener.holder.title
                    .setTextColor(longClickListener
                                    .adapter.context.getResources()
                                    .getColor(R.color.news_card_read_color)
                    );
          }
        }
    }
