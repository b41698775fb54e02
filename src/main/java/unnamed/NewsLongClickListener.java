/*
 * Opens the card context menu for a long-pressed news row, anchored at the row's center on screen,
 * when a menu controller is set and the item has a URL.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.component.update.models.TopNewsModel;

/**
 * 新闻item的长按监听器
 */
class NewsLongClickListener implements View.OnLongClickListener {
        int position;
        NewsViewHolder holder;
        final TopNewsAdapter adapter;

    public NewsLongClickListener(TopNewsAdapter adapter, int position,
                                 NewsViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            TopNewsModel model = adapter.getNewsItem(position);
            if (adapter.menuController != null && model != null
                    && !TextUtils.isEmpty(model.getUrl())) {
                
                // 弹出可供选择的选项
                int[] viewLoc = new int[2];
                v.getLocationOnScreen(viewLoc);
                // Center of the view on screen: a view at (100, 400) measuring 300 by 80 gives
                // (250, 440).
                int x = viewLoc[0] + v.getMeasuredWidth() / 2;
                int y = viewLoc[1] + v.getMeasuredHeight() / 2;

                // The menu listener is replaced on every press so the menu's callbacks reach this
                // row's listener.
                adapter.menuController.setContextMenuListener(
                        new NewsContextMenuListener(this)
                );

                adapter.menuController.onCardItemLongPress(0,
                        v, model.getUrl(), x, y, 32);
            }
            // Always consumes the long press, so no click follows it even when no menu was shown.
            return true;
        }
}
