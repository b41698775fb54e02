/*
 * Handles a tap on a top-news row: it sends the row's URL to the adapter's action handler, marks
 * the row as read when a network is connected, and reports a click event.
 */
package unnamed;

import android.view.View;
import com.qihoo.browser.R;

/**
 * 顶部新闻的点击事件监听器
 */
class NewsClickListener implements View.OnClickListener {
    private int position;
    private NewsViewHolder holder;
    final TopNewsAdapter adapter;

    public NewsClickListener(TopNewsAdapter adapter, int position, NewsViewHolder
            holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionHandler != null && adapter.newsList != null) {
            adapter.actionHandler.handleAction(65667086,
                    adapter.newsList.get(position).getUrl(),
                    32
            );

            // Taps made while offline still send the action but leave the row unread; the title is
            // recolored here at once because updateReadState only changes and saves state and does
            // not redraw.
            if (NetworkStateUtils.isConnected(adapter.context)) {
                adapter.updateReadState(position);
                holder.title.
                        setTextColor(adapter.context.getResources()
                                .getColor(R.color.news_card_read_color));
            }

            UmengEventManager.getInstance().report(adapter.context, "News_Click");
        }
    }
}
